package com.galdedex.essentialsplus.model.licencekey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of keyregistration.php. "msg" is a code from "#000" (key accepted) to "#006"; "days" is
 * the licence's day count as a String, negative once it has ended.
 */
public class LicenceKeyModel {

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("days")
    private String days;

    public String getMsg() {
        return msg;
    }

    public String getDays() {
        return days;
    }
}
