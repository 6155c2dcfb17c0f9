/*
 * Holds one list row's data. Only type and advance are public and non-final, so code that sorts or
 * regroups rows can change them after construction, while label, package, flag and icon stay
 * fixed.
 */
package com.brinovio.applock.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists: view type, label, package, system flag, sort group (advance) and icon.
 */
public class ExampleModel {

    public int type;
    public int advance;
    private final String listname;
    private final String list;
    private final boolean systemBool;
    private final Drawable listIcon;

    /**
     * The parameter order differs from the field order: systemBool comes before advance.
     */
    public ExampleModel(int type, String listname, String list, boolean systemBool, int advance, Drawable listIcon) {
        this.type = type;
        this.listname = listname;
        this.list = list;
        this.systemBool = systemBool;
        this.advance = advance;
        this.listIcon = listIcon;
    }

    public int getType() {
        return type;
    }

    public String getListname() {
        return listname;
    }

    public String getList() {
        return list;
    }

    public boolean isSystemBool() {
        return systemBool;
    }

    public int getAdvance() {
        return advance;
    }

    public Drawable getListIcon() {
        return listIcon;
    }
}
