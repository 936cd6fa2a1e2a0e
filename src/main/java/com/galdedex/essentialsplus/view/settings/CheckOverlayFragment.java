package com.galdedex.essentialsplus.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;

/**
 * Asks for the draw-over-other-apps permission through the system overlay settings page and removes itself
 * once it is granted. The host must implement OnFragmentInteractionListener.
 */
public class CheckOverlayFragment extends PermissionRequestFragment {

    public CheckOverlayFragment() {

    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_check_overlay;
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
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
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
