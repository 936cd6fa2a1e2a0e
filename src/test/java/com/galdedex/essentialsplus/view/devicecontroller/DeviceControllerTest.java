package com.galdedex.essentialsplus.view.devicecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.protectionplus.RingerService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CheckBox ringSwitch() {
        return Robolectric.buildActivity(DeviceControllerActivity.class,
                new Intent(app, DeviceControllerActivity.class).putExtra("from_previous_activity", "yes"))
                .setup().get().findViewById(R.id.device_controller_check_box_ring_device);
    }

    /** "START ALARM" by SMS from the registered number 9876543210 (GSM deliver PDU, UCS-2 text). */
    private void startAlarmBySms() {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x0C, (byte) 0x91, 0x19, (byte) 0x89, 0x67, 0x45, 0x23, 0x01, 0x00, 0x08,
                0x52, 0x10, 0x11, 0x21, 0x43, 0x00, 0x00};
        byte[] text = "START ALARM".getBytes(StandardCharsets.UTF_16BE);
        pdu.write(head, 0, head.length);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchesAreReadBackByTheSmsCommandHandler() {
        SharedPrefsUtils.setStringPreference(app, "user_mobile_number", "9876543210");
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);

        ringSwitch().setChecked(false);
        startAlarmBySms();
        assertNull(shadowOf(app).getNextStartedService());

        CheckBox ring = ringSwitch();
        assertEquals(false, ring.isChecked());
        ring.setChecked(true);
        startAlarmBySms();
        assertEquals(RingerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
