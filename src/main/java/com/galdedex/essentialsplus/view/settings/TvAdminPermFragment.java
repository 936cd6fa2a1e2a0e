package com.galdedex.essentialsplus.view.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;

/**
 * Opened from the device-administrators row: sends the user to the system list of device
 * administrators (the security settings where that list is missing) and removes itself once the app's
 * administrator is active. The host must implement OnFragmentInteractionListener.
 */
public class TvAdminPermFragment extends PermissionRequestFragment {

    public TvAdminPermFragment() {

    }

    @Override
    protected int messageRes() {
        return R.string.device_admin_list_needed;
    }

    @Override
    protected Uri requestPermission() {
        try {
            startActivity(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings")));
        } catch (ActivityNotFoundException | SecurityException e) {
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        }
        return Uri.parse(Settings.ACTION_SECURITY_SETTINGS);
    }

    @Override
    protected boolean isGranted() {
        return ManageAdminPermFragment.isGranted(getContext());
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
