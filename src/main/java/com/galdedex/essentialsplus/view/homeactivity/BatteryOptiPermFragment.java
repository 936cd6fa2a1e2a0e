package com.galdedex.essentialsplus.view.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;

/**
 * Page 5 of the permission pager in HomeFragmentPermActivity: leaving the app out of battery optimization.
 */
public class BatteryOptiPermFragment extends PermissionPageFragment {

    public BatteryOptiPermFragment() {

    }

    @Override
    protected int pagePosition() {
        return 5;
    }

    @Override
    protected int messageRes() {
        return R.string.battery_optimization_needed;
    }

    @Override
    protected Uri requestPermission() {
        startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + getContext().getPackageName())));
        return Uri.parse(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    }

    @Override
    protected boolean isGranted() {
        return ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getContext().getPackageName());
    }

    public interface OnFragmentInteractionListener extends PermissionPageFragment.OnFragmentInteractionListener {
    }
}
