package com.galdedex.essentialsplus.entity.applocker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of AppListMain: its package name and whether it is locked.
 */
public class AppList {

    @Expose
    @SerializedName("package_name")
    private String packageName;

    @Expose
    @SerializedName("lock_status")
    private boolean lockStatus;

    public String getPackageName() {
        return packageName;
    }

    public boolean isLockStatus() {
        return lockStatus;
    }
}
