package com.galdedex.essentialsplus.receivers.notificationmanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryLowReceiverTest {

    private int alertsAfterBatteryLow(boolean switchOn) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, switchOn);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void batteryLowPostsAnAlertWhileTheSwitchIsOn() {
        assertEquals(1, alertsAfterBatteryLow(true));
    }

    @Test
    public void noAlertWhenTheSwitchIsOff() {
        assertEquals(0, alertsAfterBatteryLow(false));
    }
}
