package com.galdedex.essentialsplus.view.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * Sends the user to the maker's autostart page (Xiaomi, Oppo, Vivo; the app details page elsewhere).
 * No API tells whether autostart is on, so the fragment records that it was asked and removes itself
 * when the user comes back. The host must implement OnFragmentInteractionListener.
 */
public class ManageAutostartFragment extends PermissionRequestFragment {

    private static final String STATE_SETTINGS_OPENED = "settings_opened";

    private boolean mSettingsOpened = false;

    public ManageAutostartFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mSettingsOpened = savedInstanceState.getBoolean(STATE_SETTINGS_OPENED, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SETTINGS_OPENED, mSettingsOpened);
    }

    /**
     * The autostart page of the phone's maker, the same pages ManagePermissionsActivity opens.
     */
    public static Intent autostartIntent(Context context) {
        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent();
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        return intent;
    }

    /**
     * Opens the page, or this app's details page when the maker's page is missing.
     */
    public static void openSettingsPage(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())));
        }
    }

    @Override
    protected int messageRes() {
        return R.string.autostart_needed;
    }

    @Override
    protected Uri requestPermission() {
        SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.AUTOSTART_PERMISSION_ASKED, true);
        mSettingsOpened = true;
        openSettingsPage(getContext(), autostartIntent(getContext()));
        return Uri.parse(SharedPrefsUtils.AUTOSTART_PERMISSION_ASKED);
    }

    @Override
    protected boolean isGranted() {
        return mSettingsOpened;
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
