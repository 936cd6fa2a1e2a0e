/*
 * Realm-persisted pair of a permission string and a checkbox state, created either empty or
 * through the two-argument constructor and then read or changed through its accessors.
 */
package com.galdedex.essentialsplus.entity.appsmonitor;

import io.realm.RealmObject;

public class AppMonitorPermissionRealmEntity extends RealmObject {

    private String appsMonitorPermissionList;
    /**
     * Boxed Boolean, so a stored row can hold null as well as true or false.
     */
    private Boolean checkBoxCheckedStatus;

    public String getAppsMonitorPermissionList() {
        return appsMonitorPermissionList;
    }

    public void setAppsMonitorPermissionList(String appsMonitorPermissionList) {
        this.appsMonitorPermissionList = appsMonitorPermissionList;
    }

    public Boolean getCheckBoxCheckedStatus() {
        return checkBoxCheckedStatus;
    }

    public void setCheckBoxCheckedStatus(Boolean checkBoxCheckedStatus) {
        this.checkBoxCheckedStatus = checkBoxCheckedStatus;
    }

    public AppMonitorPermissionRealmEntity(String appsMonitorPermissionList, Boolean checkBoxCheckedStatus) {
        this.appsMonitorPermissionList = appsMonitorPermissionList;
        this.checkBoxCheckedStatus = checkBoxCheckedStatus;
    }

    /**
     * Public no-argument constructor that Realm needs to create instances when it reads rows.
     */
    public AppMonitorPermissionRealmEntity() {
    }
}
