package com.galdedex.essentialsplus.view.homeactivity;

import android.net.Uri;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.settings.ManageAutostartFragment;

/**
 * Page 1 of the permission pager in HomeFragmentPermActivity: the maker's autostart page (no API tells the setting, so
 * the page counts as done once it was opened).
 */
public class AutostartPermFragment extends PermissionPageFragment {

    public AutostartPermFragment() {

    }

    @Override
    protected int pagePosition() {
        return 1;
    }

    @Override
    protected int messageRes() {
        return R.string.autostart_needed;
    }

    @Override
    protected Uri requestPermission() {
        SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.AUTOSTART_FRAGMENT, true);
        ManageAutostartFragment.openSettingsPage(getContext(), ManageAutostartFragment.autostartIntent(getContext()));
        return Uri.parse(SharedPrefsUtils.AUTOSTART_FRAGMENT);
    }

    @Override
    protected boolean isGranted() {
        return SharedPrefsUtils.getBooleanPreference(getContext(), SharedPrefsUtils.AUTOSTART_FRAGMENT, false);
    }

    public interface OnFragmentInteractionListener extends PermissionPageFragment.OnFragmentInteractionListener {
    }
}
