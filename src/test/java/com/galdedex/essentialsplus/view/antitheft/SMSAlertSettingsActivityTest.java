package com.galdedex.essentialsplus.view.antitheft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.antitheft.smssettings.SMSAlertSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SMSAlertSettingsActivityTest {

    @Test
    public void savesOnlyANumberOfTenToFifteenCharacters() {
        SMSAlertSettingsActivity activity = Robolectric.setupActivity(SMSAlertSettingsActivity.class);
        EditText number = activity.findViewById(R.id.user_mobile_sms_alert_settings_et);

        number.setText("12345");
        activity.findViewById(R.id.save_sms_settings_tv).performClick();
        assertNull(SharedPrefsUtils.getStringPreference(activity, "user_mobile_number"));

        number.setText("+491701234567");
        activity.findViewById(R.id.save_sms_settings_tv).performClick();
        assertEquals("+491701234567", SharedPrefsUtils.getStringPreference(activity, "user_mobile_number"));
    }

    @Test
    public void theTestSmsAsksForTheSmsPermissionBeforeSending() {
        SMSAlertSettingsActivity activity = Robolectric.setupActivity(SMSAlertSettingsActivity.class);
        ((EditText) activity.findViewById(R.id.user_mobile_sms_alert_settings_et)).setText("+491701234567");

        activity.findViewById(R.id.test_sms_settings_tv).performClick();
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS},
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        activity.findViewById(R.id.test_sms_settings_tv).performClick();
        assertEquals("+491701234567", Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void switchingAntiTheftOnOffersTheSmsAlertNumber() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AntiTheftActivity screen = Robolectric.buildActivity(AntiTheftActivity.class,
                new Intent(app, AntiTheftActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        screen.findViewById(R.id.checkbox_anti_theft_alert_activity_anti_theft).performClick();
        ShadowLooper.idleMainLooper();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SMSAlertSettingsActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
