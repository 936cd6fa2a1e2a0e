package com.galdedex.essentialsplus.view.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName, String label) throws Exception {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userSetsAPatternPicksTwoAppsAndTheyAreLocked() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.photos", "Photos");

        AppLockerActivity chooser = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        chooser.findViewById(R.id.activity_app_locker_selection_pattern).performClick();
        SetPatternActivity setPattern = Robolectric.buildActivity(SetPatternActivity.class, nextStarted()).setup().get();
        Patterns.draw(setPattern.findViewById(R.id.pattern), "1235");
        Patterns.draw(setPattern.findViewById(R.id.pattern), "1235");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        AppListActivity appList = Robolectric.buildActivity(AppListActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = appList.findViewById(R.id.activity_app_list_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int position = 0; position < 2; position++) {
            list.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.single_row_app_lock_checkbox).performClick();
        }
        assertEquals(Arrays.asList("com.example.mail", "com.example.photos"), new AppLockedListDAO(app).getAllLockedApps());

        Robolectric.buildService(AppLockService.class).create();
        AppLockEnforcementTest.assertOnlyRightPatternOpens(app, "com.example.mail", "123", "1235");
    }

    @Test
    public void lockerSettingsOpenOnlyAfterThePatternOrThePin() {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.APP_LOCK_PATTERN, "1235");
        InitialPatternLockActivity patternGate = Robolectric.buildActivity(InitialPatternLockActivity.class).setup().get();
        Patterns.draw(patternGate.findViewById(R.id.pattern), "7415");
        assertNull(nextStarted());
        Patterns.draw(patternGate.findViewById(R.id.pattern), "1235");
        assertEquals(AppListActivity.class.getName(), nextStarted().getComponent().getClassName());

        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION, "2468");
        InitialPasswordLockActivity pinGate = Robolectric.buildActivity(InitialPasswordLockActivity.class).setup().get();
        for (int key : new int[]{R.id.activity_set_password_two, R.id.activity_set_password_four,
                R.id.activity_set_password_six, R.id.activity_set_password_nine, R.id.activity_set_password_submit}) {
            pinGate.findViewById(key).performClick();
        }
        assertNull(nextStarted());
        for (int key : new int[]{R.id.activity_set_password_two, R.id.activity_set_password_four,
                R.id.activity_set_password_six, R.id.activity_set_password_eight, R.id.activity_set_password_submit}) {
            pinGate.findViewById(key).performClick();
        }
        assertEquals(AppListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
