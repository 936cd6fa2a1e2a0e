package com.galdedex.essentialsplus.view.homeactivity;

import android.net.Uri;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.settings.ManageAdminPermFragment;

/**
 * Page 0 of the permission pager in HomeFragmentPermActivity: activating the app's device administrator.
 */
public class DeviceAdminPermFragment extends PermissionPageFragment {

    public DeviceAdminPermFragment() {

    }

    @Override
    protected int pagePosition() {
        return 0;
    }

    @Override
    protected int messageRes() {
        return R.string.device_admin_needed;
    }

    @Override
    protected Uri requestPermission() {
        startActivity(ManageAdminPermFragment.addAdminIntent(getContext()));
        return Uri.parse(ManageAdminPermFragment.adminComponent(getContext()).flattenToString());
    }

    @Override
    protected boolean isGranted() {
        return ManageAdminPermFragment.isGranted(getContext());
    }

    public interface OnFragmentInteractionListener extends PermissionPageFragment.OnFragmentInteractionListener {
    }
}
