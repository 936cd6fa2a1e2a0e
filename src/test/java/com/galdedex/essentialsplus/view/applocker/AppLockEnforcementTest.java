package com.galdedex.essentialsplus.view.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.database.AppLockedListDAO;
import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockEnforcementTest {

    private static final long HOUR = 3600 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    static void bringToFront(Context context, String packageName) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        shadowOf(usageStatsManager).addEvent(packageName, time, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The service reads events up to the wall clock, which the looper does not move.
        while (System.currentTimeMillis() <= time) {
            Thread.yield();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Brings a locked app to the front; only the right pattern closes the lock screen it brings up. */
    static void assertOnlyRightPatternOpens(Application app, String packageName, String wrong, String right) {
        bringToFront(app, packageName);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), lock.getComponent().getClassName());
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class, lock).setup().get();
        assertEquals(View.GONE, locker.findViewById(R.id.password).getVisibility());
        Patterns.draw(locker.findViewById(R.id.pattern), wrong);
        assertFalse(locker.isFinishing());
        Patterns.draw(locker.findViewById(R.id.pattern), right);
        assertTrue(locker.isFinishing());
    }

    @Test
    public void lockedAppInFrontShowsLockScreenAndOnlyTheRightPatternLetsItThrough() {
        SharedPrefsUtils.setIntegerPreference(app, SharedPrefsUtils.APP_LOCKER_SELECTION, 1);
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.APP_LOCK_PATTERN, "1235");
        new AppLockedListDAO(app).create("com.example.mail");
        new AppLockedListDAO(app).create("com.example.photos");
        Robolectric.buildService(AppLockService.class).create();

        bringToFront(app, "com.example.browser");
        assertNull(shadowOf(app).getNextStartedActivity());

        assertOnlyRightPatternOpens(app, "com.example.photos", "1596", "1235");

        // Back in the unlocked app: no second lock until another app has been in front.
        bringToFront(app, "com.example.photos");
        assertNull(shadowOf(app).getNextStartedActivity());
        bringToFront(app, "com.example.browser");
        bringToFront(app, "com.example.photos");
        assertEquals(LockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void saveWindow(long startOffset, long endOffset, String packageName) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        SetPeriodForLock period = realm.createObject(SetPeriodForLock.class);
        period.setID(packageName);
        period.setmStartTime(format.format(System.currentTimeMillis() + startOffset));
        period.setmEndTime(format.format(System.currentTimeMillis() + endOffset));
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

        bringToFront(app, "com.example.video");
        assertNull(shadowOf(app).getNextStartedActivity());
        bringToFront(app, "com.example.games");
        assertEquals("com.example.games", shadowOf(app).getNextStartedActivity()
                .getStringExtra(LockerActivity.EXTRA_PACKAGE_NAME));
    }
}
