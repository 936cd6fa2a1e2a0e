/*
 * Gson body for a fencing update. Ten string fields are each tied to a snake_case JSON key through
 * @SerializedName, set all at once by the constructor, and afterwards readable or replaceable one
 * at a time. Identifiers, coordinates and radius are all kept as text, so nothing here checks
 * their format or range. There is no no-argument constructor, so the constructor is the only way
 * this code builds a complete instance.
 */
package com.galdedex.essentialsplus.entity.childcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateFencingEntity {

    /**
     * Only field missing from FencingListResponse, which carries date instead; the other nine keys
     * match between the two classes.
     */
    @Expose
    @SerializedName("status")
    private String status;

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
     * Kept as text like every other field, so callers must parse the value before any arithmetic.
     */
    @Expose
    @SerializedName("child_lat")
    private String childLat;

    @Expose
    @SerializedName("child_long")
    private String childLong;

    /**
     * Also a string, with no unit fixed by this class.
     */
    @Expose
    @SerializedName("circle_radius")
    private String circleRadius;

    @Expose
    @SerializedName("child_address")
    private String childAddress;

    /**
     * Takes all ten values positionally in field order, status first and childAddress last.
     * Because every parameter is a String, swapping two arguments still compiles, so check the
     * order whenever a field is added.
     */
    public UpdateFencingEntity(String status, String id, String parentImei, String parentEmail, String parentMobile, String childImei, String childLat, String childLong, String circleRadius, String childAddress) {
        this.status = status;
        this.id = id;
        this.parentImei = parentImei;
        this.parentEmail = parentEmail;
        this.parentMobile = parentMobile;
        this.childImei = childImei;
        this.childLat = childLat;
        this.childLong = childLong;
        this.circleRadius = circleRadius;
        this.childAddress = childAddress;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

}
