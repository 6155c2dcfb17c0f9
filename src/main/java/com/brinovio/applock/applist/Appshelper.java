/*
 * Holds one installed application's ApplicationInfo with a selection flag, both set and read
 * through plain accessors; the flag starts false.
 */
package com.brinovio.applock.applist;

import android.content.pm.ApplicationInfo;

public class Appshelper {

    protected ApplicationInfo data;
    private boolean isSelected;

    public ApplicationInfo getData() {
        return data;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setData(ApplicationInfo data) {
        this.data = data;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
