package com.galdedex.essentialsplus.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;

/**
 * Overlay permission for devices whose overlay switch sits on the app details page (chosen by Build.MODEL
 * in ProtectionActivity). Removes itself once the permission is granted. The host must implement
 * OnFragmentInteractionListener.
 */
public class ManageOverlayFragment extends PermissionRequestFragment {

    public ManageOverlayFragment() {

    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_manage_overlay;
    }

    @Override
    protected int grantButtonId() {
        return R.id.btn_grant_overlay_permission;
    }

    @Override
    protected int messageRes() {
        return 0;
    }

    @Override
    protected Uri requestPermission() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getContext().getPackageName())));
        return Uri.parse(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    @Override
    protected boolean isGranted() {
        return Settings.canDrawOverlays(getContext());
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
