package com.galdedex.essentialsplus.view.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.database.AppLockedListDAO;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;
import io.realm.RealmResults;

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
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void pickTime(View field, int hour) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Adds a window for the first listed app through the periodic-lock dialog. */
    private static void addWindow(SetTimerActivity timer, int startHour, int endHour) throws InterruptedException {
        timer.findViewById(R.id.fab_periodic_app_locker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView apps = dialog.findViewById(R.id.dialog_set_timer_recycler_view);
        for (int i = 0; i < 100 && apps.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        laidOut(apps).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.single_row_app_lock_checkbox).performClick();
        pickTime(dialog.findViewById(R.id.edit_start_time), startHour);
        pickTime(dialog.findViewById(R.id.edit_end_time), endHour);
        dialog.findViewById(R.id.password_dialog_done_btn1).performClick();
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
        RecyclerView list = laidOut(appList.findViewById(R.id.activity_app_list_recycler_view));
        for (int position = 0; position < 2; position++) {
            list.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.single_row_app_lock_checkbox).performClick();
        }
        assertEquals(Arrays.asList("com.example.mail", "com.example.photos"), new AppLockedListDAO(app).getAllLockedApps());

        Robolectric.buildService(AppLockService.class).create();
        AppLockEnforcementTest.assertOnlyRightPatternOpens(app, "com.example.mail", "123", "1235");
    }

    @Test
    public void theAppListStopsListeningForLockChangesOnceClosed() {
        Robolectric.buildActivity(AppListActivity.class).setup().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("app_lock")).isEmpty());
    }

    @Test
    public void lockerSettingsOpenOnlyAfterThePattern() {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.APP_LOCK_PATTERN, "1235");
        InitialPatternLockActivity patternGate = Robolectric.buildActivity(InitialPatternLockActivity.class).setup().get();
        Patterns.draw(patternGate.findViewById(R.id.pattern), "7415");
        assertNull(nextStarted());
        Patterns.draw(patternGate.findViewById(R.id.pattern), "1235");
        assertEquals(AppListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aTimeWindowIsSavedAndAnOverlappingOneRefused() throws Exception {
        install("com.example.mail", "Mail");
        SetTimerActivity timer = Robolectric.buildActivity(SetTimerActivity.class,
                new Intent(app, SetTimerActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        addWindow(timer, 9, 11);
        addWindow(timer, 10, 12);

        RealmResults<SetPeriodForLock> windows = Realm.getInstance(app).where(SetPeriodForLock.class).findAll();
        assertEquals(1, windows.size());
        assertEquals("09:00 AM", windows.get(0).getmStartTime());
        assertEquals("com.example.mail", windows.get(0).getApps().get(0).getmPackageName());
    }
}
