package com.brinovio.applock.applist;

import android.graphics.drawable.Drawable;

/**
 * One installed app as AllAppsAdapter shows it: its label and icon.
 */
public class Applicationhelper {

    private final String name;
    private final Drawable icon;

    public Applicationhelper(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
