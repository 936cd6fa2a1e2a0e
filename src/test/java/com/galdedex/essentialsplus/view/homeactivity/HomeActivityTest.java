package com.galdedex.essentialsplus.view.homeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.SplashScreenActivity;
import com.galdedex.essentialsplus.view.devicelocker.DeviceLockActivity;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubDevicesMainActivity;
import com.galdedex.essentialsplus.view.notification_controller.NotificationControllerActivity;
import com.galdedex.essentialsplus.view.settings.SettingsActivity;
import com.galdedex.essentialsplus.view.wifisecurity.WiFiSecurityHomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Feature cells of the grid and the screen each one opens. */
    private static final int[] FEATURE_POSITIONS = {3, 4, 5, 6, 7, 8, 9, 15, 16, 17, 21, 22, 23, 24, 30, 31, 32};
    private static final String[] FEATURE_SCREENS = {"AntiTheftActivity", "VulnerabilityScanningActivity",
            "AppLockerActivity", "BoosterActivity", "DuplicateFilesFinderNewActivity", "EncryptionActivity",
            "PrivateBrowserActivity", "contactbackup.BackupContacts", "TrackingAndRecoveryActivity",
            "DeviceControllerActivity", "ManageSubDevicesMainActivity", "DeviceLockActivity",
            "WebControllerActivity", "AppsMonitorActivity", "NotificationManagerActivity",
            "AppsAnalyserActivity", "ProtectionActivity"};

    private Application app;
    private GaldeDexStubServer server;

    @Before
    public void loggedInUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = GaldeDexStubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MyApplication.SERVER_BASE_URL, server.getBaseUrl()).commit();
        SharedPrefsUtils.setBooleanPreference(app, "language_selected", true);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.IS_LOGGED_IN, true);
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_EMAIL, "user@example.com");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_IMEI, "123456789012345");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.DAYS_LEFT, "3");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private HomeActivity home() {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("from_previous_activity", "yes");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private View cell(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.home_menu_recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void splashOpensHomeWithTheWarningRowsAndTheGrid() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_antitheft_wm_home_frag).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_scan_time_wm_home_frag).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.licence_wm_tv_home_frag)).getText().toString().endsWith("- 3"));
        assertEquals(33, ((RecyclerView) home.findViewById(R.id.home_menu_recycler_view)).getAdapter().getItemCount());
        assertEquals(home.getString(R.string.anti_theft),
                ((TextView) cell(home, 3).findViewById(R.id.text_view_menu_name)).getText().toString());
    }

    @Test
    public void aScanAndADatabaseUpdateFifteenDaysOldAreWarnedOf() {
        Date old = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15));
        // as ScannerActivity and SettingsActivity write them
        SharedPrefsUtils.setStringPreference(app, "last_scan_time", DateFormat.getInstance().format(old));
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.THREAT_DB_DATE, new SimpleDateFormat("MM/dd/yyyy HH:mm").format(old));
        HomeActivity home = home();

        assertEquals(home.getString(R.string.scan_not_performed_in) + " 15 " + home.getString(R.string.home_frag_scan_days),
                ((TextView) home.findViewById(R.id.scan_time_wm_tv_home_frag)).getText().toString());
        assertTrue(home.findViewById(R.id.ll_db_update_wm_home_frag).isShown());
        assertTrue(((TextView) home.findViewById(R.id.db_update_wm_tv_home_frag)).getText().toString().contains(" 15 "));
    }

    @Test
    public void licensedUserOpensAreaControlAndDeviceLockerByTheirNames() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
        HomeActivity home = home();
        cell(home, 21).findViewById(R.id.text_view_menu_name).performClick();
        assertEquals(ManageSubDevicesMainActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        cell(home, 22).findViewById(R.id.text_view_menu_name).performClick();
        assertEquals(DeviceLockActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unlicensedFeatureOpensThePaidDialogWhoseKeyAndSubscriptionAreRefused() throws Exception {
        HomeActivity home = home();
        cell(home, 3).findViewById(R.id.text_view_menu_name).performClick();
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.paid_feature),
                ((TextView) paid.findViewById(R.id.custom_dialogue_title)).getText().toString());

        paid.findViewById(R.id.custom_dialog_btn_1).performClick();
        LicenceKeyDialog keyDialog = (LicenceKeyDialog) ShadowDialog.getLatestDialog();
        ((EditText) keyDialog.findViewById(R.id.edit_password)).setText("abcd-1234");
        keyDialog.findViewById(R.id.license_dialog_next_btn).performClick();
        for (int i = 0; i < 100 && keyDialog.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(keyDialog.isShowing());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false));

        cell(home, 4).findViewById(R.id.text_view_menu_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false));
    }

    @Test
    public void licensedUserOpensEveryFeatureAndMenuScreen() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
        HomeActivity home = home();
        for (int i = 0; i < FEATURE_POSITIONS.length; i++) {
            cell(home, FEATURE_POSITIONS[i]).findViewById(R.id.image_view_menu_icon).performClick();
            Intent started = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
            assertTrue(FEATURE_SCREENS[i], started.getComponent().getClassName().endsWith("." + FEATURE_SCREENS[i]));
        }

        Shadows.shadowOf(home).clickMenuItem(R.id.action_home_settings);
        assertEquals(SettingsActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Shadows.shadowOf(home).clickMenuItem(R.id.action_home_notification_controller);
        assertEquals(NotificationControllerActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Shadows.shadowOf(home).clickMenuItem(R.id.action_home_wifi_security);
        assertEquals(WiFiSecurityHomeScreen.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A screen opened from home hands its result back through request code 10.
        HomeActivity.PASSWORD_ENTERED = false;
        home.onActivityResult(SlidingUpAdapter.ACTIVITY_RESULT_CODE, Activity.RESULT_OK, new Intent().putExtra("MyData", ""));
        assertTrue(HomeActivity.PASSWORD_ENTERED);
    }
}
