/*
 * Presenter that sends device health updates through a model it builds itself, registering itself
 * as that model's callback. Results flow back through onSuccess and onFailure to the view given at
 * construction.
 */
package com.galdedex.essentialsplus.presenter.devicehealthcheck;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.api.DeviceHealthUpdateResponse;
import com.galdedex.essentialsplus.entity.healthcheck.DeviceHealthResponsePOJO;
import com.galdedex.essentialsplus.model.devicehealthcheck.DeviceHealthCheckModelImp;

public class DeviceHealthCheckPresenterImp implements DeviceHealthCheckPresenter, APIClientCallback<DeviceHealthResponsePOJO> {

    private final DeviceHealthCheckView mHealthCheckView;
    private final DeviceHealthCheckModelImp deviceHealthCheckModelImp;

    public DeviceHealthCheckPresenterImp(DeviceHealthCheckView mHealthCheckView, ApiClient apiClient) {
        this.mHealthCheckView = mHealthCheckView;
        deviceHealthCheckModelImp = new DeviceHealthCheckModelImp(apiClient, this);
    }

    @Override
    public void updateDeviceHealthInfo(DeviceHealthUpdateResponse deviceHealthUpdateResponse) {
        deviceHealthCheckModelImp.updateDeviceHealthInfo(deviceHealthUpdateResponse);
    }

    @Override
    public void onSuccess(DeviceHealthResponsePOJO deviceHealthResponsePOJO) {
        // The response object is passed to the view unchanged.
        mHealthCheckView.onSuccessControllerAction(deviceHealthResponsePOJO);
    }

    @Override
    public void onFailure(Exception e) {
        // Only the message text reaches the view, and it can be null when the exception carries
        // none.
        mHealthCheckView.onFailureControllerAction(e.getMessage());
    }
}
