package com.galdedex.essentialsplus.receivers.smsreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.services.cloud.LostNoticeService;
import com.galdedex.essentialsplus.services.protectionplus.RingerService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.cloud.LostNoticeTest;
import com.galdedex.essentialsplus.view.cloud.LostNoticeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registeredPurchasedUser() {
        SharedPrefsUtils.setStringPreference(app, "user_mobile_number", "9876543210");
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_PASSWORD, "1234");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void lostNoticeFromTheRegisteredNumberIsShownUntilTheAppPassword() {
        sms("+919876543210", "LOST NOTICE please call");

        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(LostNoticeService.class.getName(), command.getComponent().getClassName());
        ActivityController<LostNoticeView> notice = LostNoticeTest.showNotice(app, command);
        View shown = LostNoticeTest.overlay(app);
        assertEquals("please call", ((TextView) shown.findViewById(R.id.message)).getText().toString().trim());

        ((EditText) shown.findViewById(R.id.password)).setText("1234");
        shown.findViewById(R.id.button2).performClick();
        assertTrue(notice.get().isFinishing());
    }

    @Test
    public void startAlarmRingsAndTheStopActionStopsIt() {
        sms("+919876543210", "START ALARM");

        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals(RingerService.class.getName(), ring.getComponent().getClassName());
        ServiceController<RingerService> ringer = Robolectric.buildService(RingerService.class, ring).create().startCommand(0, 1);
        assertEquals(WarningSoungService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification shown = shadowOf(ringer.get()).getLastForegroundNotification();
        assertNotNull(shown);

        Intent stop = shadowOf(shown.contentIntent).getSavedIntent();
        ringer.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(ringer.get()).isStoppedBySelf());
        assertTrue(shadowOf(ringer.get()).isForegroundStopped());
        assertTrue(!((MyApplication) app).isRinging());
    }

    @Test
    public void commandsFromAnotherNumberOrSwitchedOffOnTheDeviceControllerDoNothing() {
        sms("+919123456789", "START ALARM");
        sms("+919123456789", "LOST NOTICE please call");
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.DEVICE_CONTROLLER_RING_DEVICE, false);
        sms("+919876543210", "START ALARM");

        assertNull(shadowOf(app).getNextStartedService());
    }

    private void sms(String from, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu(from, body)});
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU from an international number, text in UCS-2. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x52, 0x10, 0x11, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
