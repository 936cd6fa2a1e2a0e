package com.galdedex.essentialsplus.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Overlay permission for devices whose overlay switch sits on the app details page (chosen by Build.MODEL
 * in ProtectionActivity). Removes itself once the permission is granted. The host must implement
 * OnFragmentInteractionListener.
 */
public class ManageOverlayFragment extends CheckOverlayFragment {

    public ManageOverlayFragment() {

    }

    @Override
    protected Uri requestPermission() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getContext().getPackageName())));
        return Uri.parse(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
