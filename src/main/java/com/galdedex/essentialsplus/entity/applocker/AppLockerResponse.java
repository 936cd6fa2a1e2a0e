/*
 * Gson model for a response that carries one controllerStatus string.
 */
package com.galdedex.essentialsplus.entity.applocker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppLockerResponse {
    @SerializedName("controllerStatus")
    @Expose
    private String controllerStatus;

    public String getControllerStatus() {
        return controllerStatus;
    }

    public void setControllerStatus(String controllerStatus) {
        this.controllerStatus = controllerStatus;
    }

}
