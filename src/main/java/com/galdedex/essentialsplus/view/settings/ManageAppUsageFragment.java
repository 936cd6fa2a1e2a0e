package com.galdedex.essentialsplus.view.settings;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.galdedex.essentialsplus.R;

/**
 * Asks for usage access through the system usage-access page and removes itself once it is granted.
 * The host must implement OnFragmentInteractionListener.
 */
public class ManageAppUsageFragment extends PermissionRequestFragment {

    public ManageAppUsageFragment() {

    }

    public static boolean isGranted(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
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
        return isGranted(getContext());
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
