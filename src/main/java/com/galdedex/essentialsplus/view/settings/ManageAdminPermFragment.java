package com.galdedex.essentialsplus.view.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdedex.essentialsplus.R;

/**
 * Asks the system to activate the app's device administrator and removes itself once it is active.
 * The host must implement OnFragmentInteractionListener.
 */
public class ManageAdminPermFragment extends PermissionRequestFragment {

    /**
     * The app's device-admin receiver (the one the other screens activate), named here so that the
     * permission pages do not depend on that class.
     */
    private static final String ADMIN_RECEIVER = "com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver";

    public ManageAdminPermFragment() {

    }

    public static ComponentName adminComponent(Context context) {
        return new ComponentName(context.getPackageName(), ADMIN_RECEIVER);
    }

    public static boolean isGranted(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return devicePolicyManager.isAdminActive(adminComponent(context));
    }

    /**
     * The system request to activate the app's device administrator.
     */
    public static Intent addAdminIntent(Context context) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent(context));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.device_admin_needed));
        return intent;
    }

    @Override
    protected int messageRes() {
        return R.string.device_admin_needed;
    }

    @Override
    protected Uri requestPermission() {
        startActivity(addAdminIntent(getContext()));
        return Uri.parse(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
    }

    @Override
    protected boolean isGranted() {
        return isGranted(getContext());
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
