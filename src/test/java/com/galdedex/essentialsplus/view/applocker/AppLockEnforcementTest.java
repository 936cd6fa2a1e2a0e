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
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockEnforcementTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static void bringToFront(Context context, String packageName) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usageStatsManager).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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

        bringToFront(app, "com.example.photos");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), lock.getComponent().getClassName());
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class, lock).setup().get();
        assertEquals(View.GONE, locker.findViewById(R.id.password).getVisibility());

        Patterns.draw(locker.findViewById(R.id.pattern), "1596");
        assertFalse(locker.isFinishing());
        Patterns.draw(locker.findViewById(R.id.pattern), "1235");
        assertTrue(locker.isFinishing());

        // Back in the unlocked app: no second lock until another app has been in front.
        bringToFront(app, "com.example.photos");
        assertNull(shadowOf(app).getNextStartedActivity());
        bringToFront(app, "com.example.browser");
        bringToFront(app, "com.example.photos");
        assertEquals(LockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
