/*
 * Passes a device health update to ApiClient, and the reply comes back as a
 * DeviceHealthResponsePOJO through the callback given at construction. The method returns nothing,
 * so callers learn the result only from that callback. The one callback is reused for every update
 * sent by this instance.
 */
package com.galdedex.essentialsplus.model.devicehealthcheck;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.api.DeviceHealthUpdateResponse;
import com.galdedex.essentialsplus.entity.healthcheck.DeviceHealthResponsePOJO;

public class DeviceHealthCheckModelImp implements DeviceHealthCheckModel {

    private final APIClientCallback<DeviceHealthResponsePOJO>  deviceHealthResponsePOJOAPIClientCallback;

    private final ApiClient client;

    public DeviceHealthCheckModelImp(ApiClient apiClientInstance, APIClientCallback<DeviceHealthResponsePOJO>  deviceHealthResponsePOJOAPIClientCallback){

        this.client = apiClientInstance;
        this.deviceHealthResponsePOJOAPIClientCallback = deviceHealthResponsePOJOAPIClientCallback;
    }


    @Override
    public void updateDeviceHealthInfo(DeviceHealthUpdateResponse deviceHealthUpdateResponse) {

        // Unlike the app-locker and login client calls, this one takes the request object first
        // and the callback second.
        client.deviceHealthCheckResponse(deviceHealthUpdateResponse , deviceHealthResponsePOJOAPIClientCallback);
    }
}
