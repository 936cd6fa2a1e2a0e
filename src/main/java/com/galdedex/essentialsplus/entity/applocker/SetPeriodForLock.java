/*
 * Realm object for a lock period: start and end times kept as strings, the AppListWithTime entries
 * it applies to, and an ID plus string-valued checked and device-locked flags. Realm stores each
 * private field, and callers read and change them through the getters and setters.
 */
package com.galdedex.essentialsplus.entity.applocker;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SetPeriodForLock extends RealmObject {


    private String mStartTime,mEndTime;

    /**
     * RealmList, so the linked entries are stored as related Realm objects.
     */
    private RealmList<AppListWithTime> apps;

    private String isChecked;

    /**
     * ID, isChecked and deviceLockedStatus stay null until their setters are called.
     */
    public SetPeriodForLock(String mStartTime, String mEndTime, RealmList<AppListWithTime> apps) {
        this.mStartTime=mStartTime;
        this.mEndTime=mEndTime;
        this.apps=apps;
    }

    /**
     * Realm needs a no-argument constructor to create instances when it reads them back.
     */
    public SetPeriodForLock() {
        // Empty
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public RealmList<AppListWithTime> getApps() {
        return apps;
    }

    public void setApps(RealmList<AppListWithTime> apps) {
        this.apps = apps;
    }

    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String status) {
        this.isChecked = status;
    }

    public String getDeviceLockedStatus() {
        return deviceLockedStatus;
    }

    public void setDeviceLockedStatus(String devicelockedstatus) {
        this.deviceLockedStatus= devicelockedstatus;
    }

    private String deviceLockedStatus;



}
