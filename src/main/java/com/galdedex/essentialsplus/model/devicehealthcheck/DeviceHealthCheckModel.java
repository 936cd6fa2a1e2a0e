/*
 * Declares the single call by which a model submits a device health update.
 */
package com.galdedex.essentialsplus.model.devicehealthcheck;

import com.galdedex.essentialsplus.api.DeviceHealthUpdateResponse;

public interface DeviceHealthCheckModel {
    void updateDeviceHealthInfo(DeviceHealthUpdateResponse deviceHealthUpdateResponse);
}
