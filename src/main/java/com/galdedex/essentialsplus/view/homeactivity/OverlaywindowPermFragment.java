package com.galdedex.essentialsplus.view.homeactivity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;

/**
 * Page 4 of the permission pager in HomeFragmentPermActivity: drawing over other apps.
 */
public class OverlaywindowPermFragment extends PermissionPageFragment {

    public OverlaywindowPermFragment() {

    }

    @Override
    protected int pagePosition() {
        return 4;
    }

    @Override
    protected int messageRes() {
        return R.string.overlay_permission_needed;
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

    public interface OnFragmentInteractionListener extends PermissionPageFragment.OnFragmentInteractionListener {
    }
}
