package com.galdedex.essentialsplus.view.notification_controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotiControllerSettingActivityTest {

    @Test
    public void clickingACheckboxStoresItsNewState() {
        NotiControllerSettingActivity activity = Robolectric.setupActivity(NotiControllerSettingActivity.class);
        AppCompatCheckBox saver = activity.findViewById(R.id.checkbox_save_noti_activity_noti_cont_settings);
        assertTrue(saver.isChecked());

        saver.performClick();

        assertFalse(saver.isChecked());
        assertFalse(SharedPrefsUtils.getBooleanPreference(activity, "save_app_notifications", true));
    }
}
