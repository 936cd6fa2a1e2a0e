package com.galdedex.essentialsplus.view.devicecontroller;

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
public class DeviceControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DeviceControllerActivity open() {
        return Robolectric.buildActivity(DeviceControllerActivity.class,
                new Intent(app, DeviceControllerActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
    }

    @Test
    public void switchesAreStoredUnderTheRemoteCommandKeys() {
        DeviceControllerActivity controller = open();
        ((CheckBox) controller.findViewById(R.id.device_controller_check_box_ring_device)).setChecked(false);
        ((CheckBox) controller.findViewById(R.id.device_controller_check_box_factory_reset)).setChecked(false);

        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.DEVICE_CONTROLLER_RING_DEVICE, true));
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, "remote factory reset", true));
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.DEVICE_CONTROLLER_LOST_NOTICE, false));
        assertFalse(((CheckBox) open().findViewById(R.id.device_controller_check_box_ring_device)).isChecked());
    }
}
