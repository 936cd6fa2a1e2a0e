package com.galdedex.essentialsplus.entity.childcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One child device of the child_list.php reply. The id is sent back to remove the child.
 */
public class ChildDatum {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("child_name")
    private String childName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("imei")
    private String imei;

    public String getId() {
        return id;
    }

    public String getChildName() {
        return childName;
    }

    public String getEmail() {
        return email;
    }

    public String getImei() {
        return imei;
    }
}
