package com.galdedex.essentialsplus.view.antitheft.smssettings;

/**
 * Only named as a class literal in AntiTheftActivity's getSystemService(SensorActivity.class),
 * which finds no such system service and returns null.
 */
public class SensorActivity {
}
