/*
 * Realm-stored record of the l, lo and ra strings plus an id_ string. It is created through the
 * four-argument constructor, or empty and then filled by setters.
 */
package com.galdedex.essentialsplus.entity.childcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class FencingDataEntityRealm extends RealmObject {

    private String id_;

    @Expose
    @SerializedName("l")
    private String l;

    @Expose
    @SerializedName("lo")
    private String lo;

    @Expose
    @SerializedName("ra")
    private String ra;

    public FencingDataEntityRealm(String id_, String l, String lo, String ra) {
        this.id_ = id_;
        this.l = l;
        this.lo = lo;
        this.ra = ra;
    }

    /**
     * Public no-argument constructor required by Realm.
     */
    public FencingDataEntityRealm() {
    }

    public String getId_() {
        return id_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getRa() {
        return ra;
    }

    public void setRa(String ra) {
        this.ra = ra;
    }
}
