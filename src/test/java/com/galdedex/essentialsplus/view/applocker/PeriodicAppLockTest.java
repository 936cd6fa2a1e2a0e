package com.galdedex.essentialsplus.view.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.services.applocker.AppLockService;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PeriodicAppLockTest {

    private static final long HOUR = 3600 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    private void saveWindow(long startOffset, long endOffset, String packageName) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        SetPeriodForLock period = realm.createObject(SetPeriodForLock.class);
        period.setID(packageName);
        period.setmStartTime(format.format(now + startOffset));
        period.setmEndTime(format.format(now + endOffset));
        period.setDeviceLockedStatus("on");
        period.getApps().add(new AppListWithTime(packageName, packageName, ""));
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void appOfATimeWindowIsLockedInsideTheWindowOnly() {
        saveWindow(-HOUR, HOUR, "com.example.games");
        saveWindow(2 * HOUR, 3 * HOUR, "com.example.video");
        Robolectric.buildService(AppLockService.class).create();

        AppLockEnforcementTest.bringToFront(app, "com.example.video");
        assertNull(shadowOf(app).getNextStartedActivity());

        AppLockEnforcementTest.bringToFront(app, "com.example.games");
        assertEquals("com.example.games", shadowOf(app).getNextStartedActivity()
                .getStringExtra(LockerActivity.EXTRA_PACKAGE_NAME));
    }
}
