/*
 * Holds one app's display name, package name and icon, all set through the constructor; afterward
 * only the name can be changed.
 */
package com.galdedex.essentialsplus.entity.applocker;

import android.graphics.drawable.Drawable;

public class App {


    private String mAppName;
    private Drawable mAppIcon;

    private String mPackageName;

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    /**
     * Arguments come in the order name, package, icon.
     */
    public App(String mAppName, String mPackageName, Drawable mAppIcon) {
        this.mAppIcon = mAppIcon;
        this.mAppName = mAppName;
        this.mPackageName = mPackageName;
    }

    public String getmAppName() {
        return mAppName;
    }

    public Drawable getmAppIcon() {
        return mAppIcon;
    }

    public String getmPackageName() {
        return mPackageName;
    }
}
