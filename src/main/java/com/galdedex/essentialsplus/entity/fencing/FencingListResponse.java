/*
 * Gson model for one fencing entry as returned by the server, with ten string fields each bound to
 * a snake_case JSON key and exposed through plain getters and setters. It shares nine keys with
 * UpdateFencingEntity but has date where that class has status. Unlike UpdateFencingEntity it
 * keeps the default constructor, so Gson can build it directly and leaves any missing key as null.
 */
package com.galdedex.essentialsplus.entity.fencing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FencingListResponse {

    /**
     * Identifier of the entry as a string; nothing here checks that it is present or unique across
     * a list.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("parent_imei")
    private String parentImei;

    @Expose
    @SerializedName("parent_email")
    private String parentEmail;

    @Expose
    @SerializedName("parent_mobile")
    private String parentMobile;

    @Expose
    @SerializedName("child_imei")
    private String childImei;

    /**
     * child_lat and child_long stay strings, so a caller must parse them before any numeric
     * comparison.
     */
    @Expose
    @SerializedName("child_lat")
    private String childLat;

    @Expose
    @SerializedName("child_long")
    private String childLong;

    @Expose
    @SerializedName("circle_radius")
    private String circleRadius;

    @Expose
    @SerializedName("child_address")
    private String childAddress;

    /**
     * Date stays as the raw string from the JSON; no parsing or time-zone handling happens here.
     */
    @Expose
    @SerializedName("date")
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentImei() {
        return parentImei;
    }

    public void setParentImei(String parentImei) {
        this.parentImei = parentImei;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public String getChildImei() {
        return childImei;
    }

    public void setChildImei(String childImei) {
        this.childImei = childImei;
    }

    public String getChildLat() {
        return childLat;
    }

    public void setChildLat(String childLat) {
        this.childLat = childLat;
    }

    public String getChildLong() {
        return childLong;
    }

    public void setChildLong(String childLong) {
        this.childLong = childLong;
    }

    public String getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(String circleRadius) {
        this.circleRadius = circleRadius;
    }

    public String getChildAddress() {
        return childAddress;
    }

    public void setChildAddress(String childAddress) {
        this.childAddress = childAddress;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
