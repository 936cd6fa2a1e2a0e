/*
 * Callbacks the health-check presenter uses to report server results to its view.
 */
package com.galdedex.essentialsplus.presenter.devicehealthcheck;

import com.galdedex.essentialsplus.entity.healthcheck.DeviceHealthResponsePOJO;

public interface DeviceHealthCheckView {
    void onSuccessControllerAction(DeviceHealthResponsePOJO deviceHealthResponsePOJO);

    void onFailureControllerAction(String errorMessage);
}
