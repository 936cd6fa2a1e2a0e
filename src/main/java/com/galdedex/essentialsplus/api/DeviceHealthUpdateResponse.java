/*
 * Holds an imei, an action and updateInfo, sent as the request body of
 * controllerActionResponseUpdate; the empty constructor leaves all three null.
 */
package com.galdedex.essentialsplus.api;

public class DeviceHealthUpdateResponse {
    String imei;
    String action;
    String updateInfo;

    public DeviceHealthUpdateResponse() {
    }

    public DeviceHealthUpdateResponse(String imei, String action, String updateInfo) {
        this.imei = imei;
        this.action = action;
        this.updateInfo = updateInfo;

    }
}
