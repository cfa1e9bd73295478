package com.galmevik.softwearpad;

import android.graphics.drawable.Drawable;

/**
 * One action of an actionBar: its id, title and icon. A sticky item leaves the popup open when chosen.
 */
public class actionBarItem {
    private int actionId;
    private String title;
    private Drawable icon;
    private boolean sticky;

    public actionBarItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() { return actionId; }

    public String getTitle() { return title; }

    public Drawable getIcon() { return icon; }

    public boolean isSticky() { return sticky; }

    public void setSticky(boolean sticky) { this.sticky = sticky; }
}
