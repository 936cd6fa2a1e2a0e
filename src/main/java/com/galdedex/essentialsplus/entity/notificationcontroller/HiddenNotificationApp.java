package com.galdedex.essentialsplus.entity.notificationcontroller;

/**
 * Row of the HiddenNotificationApp table (NotiControllerDatabase_Impl): an app whose
 * notifications the listener leaves alone.
 */
public class HiddenNotificationApp {

    private int id;
    private String appName;
    private String packageName;
    private Boolean isHidden;

    public HiddenNotificationApp() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Boolean getHidden() {
        return isHidden;
    }

    public void setHidden(Boolean hidden) {
        isHidden = hidden;
    }
}
