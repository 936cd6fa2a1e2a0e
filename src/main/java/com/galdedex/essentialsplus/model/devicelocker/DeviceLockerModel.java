package com.galdedex.essentialsplus.model.devicelocker;

import io.realm.RealmObject;

/**
 * Realm model for a device-lock period. Times are the picker text, such as "09:05 PM". type is
 * the repeat kind; day, date and the start and end dates go with the weekly, monthly and custom
 * kinds.
 */
public class DeviceLockerModel extends RealmObject {

    private String ID;
    private String startTime;
    private String endTime;
    private String isChecked;
    private String deviceLockedStatus;
    private String type;
    private String day;
    private String date;
    private String startDate;
    private String endDate;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getDeviceLockedStatus() {
        return deviceLockedStatus;
    }

    public void setDeviceLockedStatus(String deviceLockedStatus) {
        this.deviceLockedStatus = deviceLockedStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
