/*
 * Mutable holder for one application's name, size, package name and permission count. It is filled
 * through setters and read back through getters, and since it has only the default constructor
 * every field starts as null or zero until set.
 */
package com.galdedex.essentialsplus.entity.appsanalyser;

public class AppsAnalyserDataObject {

    private String applicatioNameList;
    /**
     * Holds one double, not a collection; the unit is whatever the caller stores.
     */
    private double applicationSizeList;
    private String pkgName;

    private int appPermissionCount;

    public String getApplicatioNameList() {
        return applicatioNameList;
    }

    public void setApplicatioNameList(String applicatioNameList) {
        this.applicatioNameList = applicatioNameList;
    }

    public double getApplicationSizeList() {
        return applicationSizeList;
    }

    public void setApplicationSizeList(double applicationSizeList) {
        this.applicationSizeList = applicationSizeList;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getAppPermissionCount() {
        return appPermissionCount;
    }

    public void setAppPermissionCount(int appPermissionCount) {
        this.appPermissionCount = appPermissionCount;
    }
}
