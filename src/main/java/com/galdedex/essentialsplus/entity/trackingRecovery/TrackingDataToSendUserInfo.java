package com.galdedex.essentialsplus.entity.trackingRecovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "user_info" part of TrackingDataToSend: whose device the tracking_list belongs to.
 */
public class TrackingDataToSendUserInfo {

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("imei")
    private String imei;

    public TrackingDataToSendUserInfo(String email, String imei) {
        this.email = email;
        this.imei = imei;
    }
}
