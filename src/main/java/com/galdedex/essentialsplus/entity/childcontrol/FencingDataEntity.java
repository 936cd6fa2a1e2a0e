/*
 * Gson model mapping the three JSON string keys l, lo and ra to same-named fields with plain
 * accessors. Every value stays a String, so any numeric use needs the caller to parse it.
 */
package com.galdedex.essentialsplus.entity.childcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FencingDataEntity {
    @SerializedName("l")
    @Expose
    private String l;
    @SerializedName("lo")
    @Expose
    private String lo;
    @SerializedName("ra")
    @Expose
    private String ra;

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
