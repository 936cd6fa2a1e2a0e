package com.galdedex.essentialsplus.entity.applocker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of update_details.php and app_locker.php: the lock state of each app, under the same
 * "AppList" key that AppListPojo sends.
 */
public class AppListMain {

    @Expose
    @SerializedName("AppList")
    private List<AppList> appList;

    public List<AppList> getAppList() {
        return appList;
    }
}
