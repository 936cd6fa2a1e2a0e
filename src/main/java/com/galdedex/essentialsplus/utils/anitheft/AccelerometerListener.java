package com.galdedex.essentialsplus.utils.anitheft;

/**
 * listener for accelerometer events.
 */
public interface AccelerometerListener {

    /**
     * called when the device has been shaken hard enough to exceed threshold value.
     *
     * @param force force of shaking
     */
    public void onShake(float force);

    /**
     * called when the accelerometer measuring values have changed.
     *
     * @param x coordinate x
     * @param y coordinate y
     * @param z coordinate z
     */
    public void onAccelerationChanged(float x, float y, float z);
}
