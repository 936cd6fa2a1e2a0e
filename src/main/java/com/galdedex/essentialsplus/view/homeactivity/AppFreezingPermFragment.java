package com.galdedex.essentialsplus.view.homeactivity;

import android.net.Uri;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.settings.ManageAppFreezingFragment;
import com.galdedex.essentialsplus.view.settings.ManageAutostartFragment;

/**
 * Page 2 of the permission pager in HomeFragmentPermActivity: the maker's battery-saver page, so the app is not frozen
 * (no API tells the setting, so the page counts as done once it was opened).
 */
public class AppFreezingPermFragment extends PermissionPageFragment {

    public AppFreezingPermFragment() {

    }

    @Override
    protected int pagePosition() {
        return 2;
    }

    @Override
    protected int messageRes() {
        return R.string.app_freezing_needed;
    }

    @Override
    protected Uri requestPermission() {
        SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.FREEZE_PERMISSION_ASKED, true);
        ManageAutostartFragment.openSettingsPage(getContext(), ManageAppFreezingFragment.freezingIntent());
        return Uri.parse(SharedPrefsUtils.FREEZE_PERMISSION_ASKED);
    }

    @Override
    protected boolean isGranted() {
        return SharedPrefsUtils.getBooleanPreference(getContext(), SharedPrefsUtils.FREEZE_PERMISSION_ASKED, false);
    }

    public interface OnFragmentInteractionListener extends PermissionPageFragment.OnFragmentInteractionListener {
    }
}
