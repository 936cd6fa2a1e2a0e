/*
 * Contract for sending updated device health data.
 */
package com.galdedex.essentialsplus.presenter.devicehealthcheck;

import com.galdedex.essentialsplus.api.DeviceHealthUpdateResponse;

public interface DeviceHealthCheckPresenter {

    void updateDeviceHealthInfo(DeviceHealthUpdateResponse deviceHealthUpdateResponse);
}
