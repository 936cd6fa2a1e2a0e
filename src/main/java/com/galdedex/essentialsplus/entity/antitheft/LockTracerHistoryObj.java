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
}
