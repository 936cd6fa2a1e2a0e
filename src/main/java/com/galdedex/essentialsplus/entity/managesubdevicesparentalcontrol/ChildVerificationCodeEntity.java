/*
 * Realm-stored record of four strings: a pin, a user name, an IMEI and a password. They are set
 * either through the four-argument constructor or one by one through setters.
 */
package com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Also implements Serializable, so an instance can go wherever Java serialization is accepted,
 * such as an Android Bundle.
 */
public class ChildVerificationCodeEntity extends RealmObject implements Serializable {

    private String mPin;
    private String mUserName;
    private String mImei;

    private String mPassword;

    public String getmPin() {
        return mPin;
    }

    public void setmPin(String mPin) {
        this.mPin = mPin;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    /**
     * Public no-argument constructor that Realm requires.
     */
    public ChildVerificationCodeEntity() {
    }

    public String getmImei() {
        return mImei;
    }

    public void setmImei(String mImei) {
        this.mImei = mImei;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    /**
     * Parameter order is pin, user name, IMEI, then password; all four are Strings, so a swapped
     * pair still compiles.
     */
    public ChildVerificationCodeEntity(String mPin, String mUserName, String mImei, String mPassword) {
        this.mPin = mPin;
        this.mUserName = mUserName;
        this.mImei = mImei;
        this.mPassword = mPassword;
    }
}
