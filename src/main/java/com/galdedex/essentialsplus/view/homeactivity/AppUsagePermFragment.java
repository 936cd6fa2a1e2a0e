package com.galdedex.essentialsplus.view.homeactivity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.settings.ManageAppUsageFragment;

/**
 * Page 3 of the permission pager in HomeFragmentPermActivity: usage access.
 */
public class AppUsagePermFragment extends PermissionPageFragment {

    public AppUsagePermFragment() {

    }

    @Override
    protected int pagePosition() {
        return 3;
    }

    @Override
    protected int messageRes() {
        return R.string.usage_access_needed;
    }

    @Override
    protected Uri requestPermission() {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        return Uri.parse(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    @Override
    protected boolean isGranted() {
        return ManageAppUsageFragment.isGranted(getContext());
    }

    public interface OnFragmentInteractionListener extends PermissionPageFragment.OnFragmentInteractionListener {
    }
}
