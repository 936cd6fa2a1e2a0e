package com.galdedex.essentialsplus.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * Sends the user to the maker's battery-saver page (Oppo, Vivo; the battery-optimization list
 * elsewhere) so the app is not frozen in the background. No API tells the maker's setting, so the
 * fragment records that it was asked and removes itself when the user comes back. The host must
 * implement OnFragmentInteractionListener.
 */
public class ManageAppFreezingFragment extends PermissionRequestFragment {

    private static final String STATE_SETTINGS_OPENED = "settings_opened";

    private boolean mSettingsOpened = false;

    public ManageAppFreezingFragment() {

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
     * The battery-saver page of the phone's maker, the same pages ManagePermissionsActivity opens.
     */
    public static Intent freezingIntent() {
        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent();
        if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            intent.setClassName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity");
        } else {
            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
        return intent;
    }

    @Override
    protected int messageRes() {
        return R.string.app_freezing_needed;
    }

    @Override
    protected Uri requestPermission() {
        SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.FREEZE_PERMISSION_ASKED, true);
        mSettingsOpened = true;
        ManageAutostartFragment.openSettingsPage(getContext(), freezingIntent());
        return Uri.parse(SharedPrefsUtils.FREEZE_PERMISSION_ASKED);
    }

    @Override
    protected boolean isGranted() {
        return mSettingsOpened;
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
