package com.galdedex.essentialsplus.receivers.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    private String startedService() {
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void chargerUnplugStartsAlarmOnlyWhenSwitchIsOn() {
        new PowerConnectionReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(startedService());

        SharedPrefsUtils.setBooleanPreference(app, "unplugged_charger_alert", true);
        new PowerConnectionReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(startedService());

        // The system's broadcast reaches the receiver through its manifest filter.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WarningSoungService.class.getName(), startedService());
    }

    @Test
    public void usbConnectionStartsAlarmOnlyWhenSwitchIsOn() {
        Intent usb = new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true);
        new USBConnectionReceiver().onReceive(app, usb);
        assertNull(startedService());

        SharedPrefsUtils.setBooleanPreference(app, "usb_alert_switch", true);
        new USBConnectionReceiver().onReceive(app, usb);
        assertEquals(WarningSoungService.class.getName(), startedService());
    }
}
