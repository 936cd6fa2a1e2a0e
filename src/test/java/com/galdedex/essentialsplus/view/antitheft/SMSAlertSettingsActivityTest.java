package com.galdedex.essentialsplus.view.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.antitheft.smssettings.SMSAlertSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
