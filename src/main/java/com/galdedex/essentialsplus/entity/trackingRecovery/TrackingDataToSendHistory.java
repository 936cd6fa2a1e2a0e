package com.galdedex.essentialsplus.entity.trackingRecovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of the "tracking_list" of TrackingDataToSend: a location fix and when it was taken.
 */
public class TrackingDataToSendHistory {

    @Expose
    @SerializedName("lat")
    private String lat;

    @Expose
    @SerializedName("long")
    private String lng;

    @Expose
    @SerializedName("time")
    private String time;

    public TrackingDataToSendHistory(String lat, String lng, String time) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
    }
}
