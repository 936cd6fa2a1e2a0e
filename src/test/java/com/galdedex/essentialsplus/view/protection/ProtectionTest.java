package com.galdedex.essentialsplus.view.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.protection.SIMInfoContainer;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.receivers.protection.SIMChangedReceiver;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.antitheft.smssettings.SMSAlertSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    private static final String OLD_SERIAL = "8991000900000000001";
    private static final String NEW_SERIAL = "8991000900000000002";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_PASSWORD, "secret1");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(tm).setSimSerialNumber(NEW_SERIAL);
        Shadows.shadowOf(tm).setSimOperatorName("Airtel");
    }

    @After
    public void closeRealm() {
        RealmController controller = RealmController.getInstance();
        if (controller != null) {
            controller.getRealm().close();
        }
    }

    private ProtectionActivity startProtection() {
        Intent intent = new Intent(app, ProtectionActivity.class).putExtra("from_previous_activity", "yes");
        return Robolectric.buildActivity(ProtectionActivity.class, intent).setup().get();
    }

    private static void click(Dialog dialog, int id) {
        ShadowLooper.idleMainLooper();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static SIMInfoContainer sim(String serial, String name) {
        SIMInfoContainer sim = new SIMInfoContainer();
        sim.setSIMId(serial);
        sim.setSIMSerialNo(serial);
        sim.setSIMOperator(name);
        return sim;
    }

    /** The overlay window the lock screens add through the WindowManager. */
    private View lockWindow() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.view_uninstall_lock_submit) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void uninstallProtectionAsksForDeviceAdminAndShowsOnOnceGranted() {
        ProtectionActivity activity = startProtection();
        TextView box = activity.findViewById(R.id.checkbox_uninstall_protection_activity_protection);
        box.performClick();

        click(ShadowDialog.getLatestDialog(), R.id.custom_dialog_btn_1);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(GaldeDexEssentialPlusDeviceAdminReceiver.class.getName(), admin.getClassName());

        // The system makes the app an admin (onEnabled), then returns RESULT_OK.
        Shadows.shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        new GaldeDexEssentialPlusDeviceAdminReceiver().onEnabled(app, new Intent());
        Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        assertTrue(((android.widget.CheckBox) box).isChecked());
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, "admin_permitted", false));
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false));

        // Protection on, the SMS alert number is offered.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SMSAlertSettingsActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currentSimIsAddedToTheTrustedListUnderTheGivenName() {
        SharedPrefsUtils.setBooleanPreference(app, "admin_permitted", true);
        ProtectionActivity activity = startProtection();
        activity.findViewById(R.id.checkbox_sim_card_security_activity_protection).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialog_enter_sim_card_name_edittext);
        assertEquals("Airtel", name.getText().toString());
        name.setText("Work SIM");
        click(dialog, R.id.custom_dialog_btn_1);

        assertEquals("Work SIM", RealmController.with(app).ifSIMAlreadyExistINDatabase(NEW_SERIAL).getSIMOperator());
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sim_list_activity_protection).getVisibility());
    }

    @Test
    public void simSecurityGoesOnOnceThePhoneStatePermissionIsGranted() {
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SharedPrefsUtils.setBooleanPreference(app, "admin_permitted", true);
        ProtectionActivity activity = startProtection();
        activity.findViewById(R.id.checkbox_sim_card_security_activity_protection).performClick();

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter_sim_card_name_edittext);
        assertNotNull(name);
        assertEquals("Airtel", name.getText().toString());
    }

    @Test
    public void cancellingTheAdminDisclosureLeavesUninstallProtectionOff() {
        ProtectionActivity activity = startProtection();
        activity.findViewById(R.id.checkbox_uninstall_protection_activity_protection).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.custom_dialog_btn_2);

        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false));
    }

    @Test
    public void deletingATrustedSimRemovesThatSimOnly() {
        RealmController.with(app).insertSIMEntryIntoDatabase(sim(OLD_SERIAL, "Home"));
        RealmController.with(app).insertSIMEntryIntoDatabase(sim(NEW_SERIAL, "Work"));
        ProtectionActivity activity = startProtection();
        activity.findViewById(R.id.tv_simlist_activity_protection).performClick();

        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.trusted_sim_list_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        assertEquals(OLD_SERIAL, ((TextView) list.getChildAt(0).findViewById(R.id.SIM_Serial_Number_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.delete_action_btn).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.custom_dialog_btn_1);

        assertNull(RealmController.with(app).ifSIMAlreadyExistINDatabase(OLD_SERIAL));
        assertNotNull(RealmController.with(app).ifSIMAlreadyExistINDatabase(NEW_SERIAL));
    }

    @Test
    public void changedSimBringsUpTheSimLockWhichTakesTheAppPasswordAndStoresTheNewSim() {
        RealmController.with(app).insertSIMEntryIntoDatabase(sim(OLD_SERIAL, "Home"));
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, true);
        new SIMChangedReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SIMCardSecurityLockView.class.getName(), started.getComponent().getClassName());
        SIMCardSecurityLockView lock = Robolectric.buildActivity(SIMCardSecurityLockView.class, started).setup().get();
        View window = lockWindow();

        ((EditText) window.findViewById(R.id.view_uninstall_lock_password_edit_text)).setText("wrong");
        window.findViewById(R.id.view_uninstall_lock_submit).performClick();
        assertEquals(View.GONE, window.findViewById(R.id.et_SIMName1).getVisibility());

        ((EditText) window.findViewById(R.id.view_uninstall_lock_password_edit_text)).setText("secret1");
        window.findViewById(R.id.view_uninstall_lock_submit).performClick();
        EditText name = window.findViewById(R.id.et_SIMName1);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Travel");
        window.findViewById(R.id.SIM_name_ok_tv).performClick();

        assertEquals("Travel", RealmController.with(app).ifSIMAlreadyExistINDatabase(NEW_SERIAL).getSIMOperator());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, true));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void trustedSimOrNoSimDoesNotLock() {
        RealmController.with(app).insertSIMEntryIntoDatabase(sim(NEW_SERIAL, "Work"));
        RealmController.with(app).insertSIMEntryIntoDatabase(sim(app.getString(R.string.serial_no), "No SIM"));
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, true);
        new SIMChangedReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(null);
        new SIMChangedReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false));
    }

    @Test
    public void disablingDeviceAdminBringsUpTheUninstallLockWhichTheAppPasswordCloses() {
        new GaldeDexEssentialPlusDeviceAdminReceiver().onDisabled(app, new Intent());

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(UninstallProtectionLockScreen.class.getName(), started.getComponent().getClassName());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, "admin_permitted", true));

        UninstallProtectionLockScreen lock = Robolectric.buildActivity(UninstallProtectionLockScreen.class, started).setup().get();
        View window = lockWindow();
        ((EditText) window.findViewById(R.id.view_uninstall_lock_password_edit_text)).setText("secret1");
        window.findViewById(R.id.view_uninstall_lock_submit).performClick();

        assertTrue(lock.isFinishing());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.LOCK_SHOWN_STATUS, true));
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ADMIN_REMOVED, true));
    }
}
