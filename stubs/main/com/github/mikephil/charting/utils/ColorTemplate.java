/* Stand-in for MPAndroidChart (not served): only the members the statistics screens call; it keeps the data it is given and draws it plainly. */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = { 0xFFB0D8F0, 0xFFF0C890, 0xFFA8E0A0, 0xFFF0A8A8, 0xFFD0B8E8 };
    public static final int[] JOYFUL_COLORS = { 0xFFE06080, 0xFFF0A040, 0xFFF0D050, 0xFF70C070, 0xFF4090D0 };
    public static final int[] COLORFUL_COLORS = { 0xFFC03030, 0xFFF08020, 0xFFE0C000, 0xFF40A040, 0xFF2060C0 };
    public static final int[] LIBERTY_COLORS = { 0xFFD0E8F0, 0xFF90C8D8, 0xFF70A8C0, 0xFF407890, 0xFF205060 };
    public static final int[] PASTEL_COLORS = { 0xFF8090B0, 0xFFA07090, 0xFFB0A080, 0xFF80A090, 0xFF9090A0 };
    public static int getHoloBlue() { return 0xFF33B5E5; }
}
