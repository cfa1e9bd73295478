/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad, EaseInCubic }
}
