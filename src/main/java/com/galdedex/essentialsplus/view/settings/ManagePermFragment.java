package com.galdedex.essentialsplus.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;

/**
 * Sends the user to this app's details page in the system settings, where its permissions are
 * switched on, and removes itself once the local permissions are all granted. The host must
 * implement OnFragmentInteractionListener.
 */
public class ManagePermFragment extends PermissionRequestFragment {

    public ManagePermFragment() {

    }

    @Override
    protected int messageRes() {
        return R.string.app_permissions_needed;
    }

    @Override
    protected Uri requestPermission() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getContext().getPackageName())));
        return Uri.parse(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    @Override
    protected boolean isGranted() {
        return ManageCheckLocalPermFragment.isGranted(getContext());
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
