package com.galdedex.essentialsplus.entity.antitheft;

import io.realm.RealmObject;

/**
 * A lock-tracer record: the photo taken, when, and where ("NA" when the location was unknown).
 */
public class LockTracerHistoryObj extends RealmObject {

    private String photoPath;
    private String photoTime;
    private String locLat;
    private String locLong;

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoTime() {
        return photoTime;
    }

    public String getLocLat() {
        return locLat;
    }

    public String getLocLong() {
        return locLong;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoTime(String photoTime) {
        this.photoTime = photoTime;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public void setLocLong(String locLong) {
        this.locLong = locLong;
    }
}
