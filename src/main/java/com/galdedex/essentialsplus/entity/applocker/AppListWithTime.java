package com.galdedex.essentialsplus.entity.applocker;

import io.realm.RealmObject;

/**
 * An app in a timed lock rule: its label, package name and Base64 icon.
 */
public class AppListWithTime extends RealmObject {

    private String mAppName;
    private String mPackageName;
    private String mAppIcon;

    public AppListWithTime() {
    }

    public AppListWithTime(String mAppName, String mPackageName, String mAppIcon) {
        this.mAppName = mAppName;
        this.mPackageName = mPackageName;
        this.mAppIcon = mAppIcon;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getmAppIcon() {
        return mAppIcon;
    }

    public void setmAppIcon(String mAppIcon) {
        this.mAppIcon = mAppIcon;
    }
}
