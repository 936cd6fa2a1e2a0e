package com.galdedex.essentialsplus.view.devicelocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;
import com.galdedex.essentialsplus.services.devicelock.DeviceLockReceiver;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DeviceLockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void pickTime(Dialog dialog, int viewId, Calendar time) {
        dialog.findViewById(viewId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Adds a window from now to now + minutes through the screen's dialog. */
    private static void addWindow(DeviceLockActivity activity, int startMinutes, int endMinutes) {
        activity.findViewById(R.id.fab_device_lock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, startMinutes);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, endMinutes);
        pickTime(dialog, R.id.device_locker_et_start_time, start);
        pickTime(dialog, R.id.device_locker_et_end_time, end);
        dialog.findViewById(R.id.button_device_lock_time_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void windowSavedForNowLocksUntilPasswordAndOverlapIsRefused() {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_PASSWORD, "secret1");
        SharedPrefsUtils.setBooleanPreference(app, "overlay_permission_ask", true);
        ActivityController<DeviceLockActivity> screen = Robolectric.buildActivity(DeviceLockActivity.class,
                new Intent(app, DeviceLockActivity.class).putExtra("from_previous_activity", "yes")).setup();
        DeviceLockActivity activity = screen.get();

        addWindow(activity, -1, 30);
        addWindow(activity, 10, 40);
        RealmResults<DeviceLockerModel> rules = Realm.getInstance(app).where(DeviceLockerModel.class).findAll();
        assertEquals(1, rules.size());
        String id = rules.get(0).getID();

        // Leaving a screen starts the watcher, which brings up the locked screen for that rule.
        screen.pause();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DeviceLockReceiver.class.getName(), service.getComponent().getClassName());
        ServiceController<DeviceLockReceiver> watcher = Robolectric.buildService(DeviceLockReceiver.class).create();
        watcher.get().compareTime();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceLockedActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(id, lock.getStringExtra("ID"));

        DeviceLockedActivity locked = Robolectric.buildActivity(DeviceLockedActivity.class, lock).setup().get();
        watcher.get().compareTime();
        assertNull(shadowOf(app).getNextStartedActivity());
        locked.password.setText("wrong");
        locked.submit.performClick();
        assertFalse(locked.isFinishing());
        locked.password.setText("secret1");
        locked.submit.performClick();
        assertTrue(locked.isFinishing());
        assertEquals("off", Realm.getInstance(app).where(DeviceLockerModel.class)
                .equalTo("ID", id).findFirst().getDeviceLockedStatus());
        watcher.destroy();
    }

    @Test
    public void aWindowEndingWhenItStartsIsNotSaved() {
        SharedPrefsUtils.setBooleanPreference(app, "overlay_permission_ask", true);
        DeviceLockActivity activity = Robolectric.buildActivity(DeviceLockActivity.class,
                new Intent(app, DeviceLockActivity.class).putExtra("from_previous_activity", "yes")).setup().get();

        addWindow(activity, 20, 20);
        assertEquals(0, Realm.getInstance(app).where(DeviceLockerModel.class).findAll().size());
    }

    @Test
    public void lockedScreenClosesOnceNoWindowHolds() {
        DeviceLockedActivity locked = Robolectric.buildActivity(DeviceLockedActivity.class,
                new Intent(app, DeviceLockedActivity.class).putExtra("ID", "gone")).setup().get();
        ServiceController<DeviceLockReceiver> watcher = Robolectric.buildService(DeviceLockReceiver.class).create();
        watcher.get().compareTime();
        ShadowLooper.idleMainLooper();
        assertTrue(locked.isFinishing());
        watcher.destroy();
    }

    @Test
    public void opensWithoutOverlayPermissionAndAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        DeviceLockActivity activity = Robolectric.buildActivity(DeviceLockActivity.class,
                new Intent(app, DeviceLockActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.btn_grant_overlay_permission));
    }
}
