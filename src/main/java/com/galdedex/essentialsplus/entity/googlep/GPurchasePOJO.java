package com.galdedex.essentialsplus.entity.googlep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of register_google_user.php after a Play purchase.
 */
public class GPurchasePOJO {

    @Expose
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
