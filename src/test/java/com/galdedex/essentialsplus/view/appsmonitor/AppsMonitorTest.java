package com.galdedex.essentialsplus.view.appsmonitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchIsStoredInThePrefHomeReads() {
        AppsMonitorActivity monitor = Robolectric.buildActivity(AppsMonitorActivity.class,
                new Intent(app, AppsMonitorActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        CheckBox box = monitor.findViewById(R.id.checkbox_apps_monitor_activity_protection_plus);
        assertTrue(box.isChecked());

        box.setChecked(false);
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.APPS_MONITOR, true));
        box.setChecked(true);
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.APPS_MONITOR, false));
    }
}
