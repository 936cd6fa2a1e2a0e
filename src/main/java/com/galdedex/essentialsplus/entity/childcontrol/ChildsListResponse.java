package com.galdedex.essentialsplus.entity.childcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of child_list.php. "status" is "2" when this device is registered as a parent and "3"
 * when it is registered as a child. "child_data" is null when the key is absent.
 */
public class ChildsListResponse {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("child_data")
    private List<ChildDatum> childData;

    public String getStatus() {
        return status;
    }

    public List<ChildDatum> getChildData() {
        return childData;
    }
}
