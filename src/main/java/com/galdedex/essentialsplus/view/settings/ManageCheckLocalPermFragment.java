package com.galdedex.essentialsplus.view.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.galdedex.essentialsplus.R;

/**
 * Asks at run time for the local permissions (phone, contacts, storage, location, camera) and removes
 * itself once all of them are granted. The host must implement OnFragmentInteractionListener.
 */
public class ManageCheckLocalPermFragment extends PermissionRequestFragment {

    private static final int LOCAL_PERMISSION_REQUEST_CODE = 44;

    /**
     * The permissions ManagePermissionsActivity checks for its local permissions box.
     */
    static final String[] LOCAL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};

    public ManageCheckLocalPermFragment() {

    }

    static boolean isGranted(Context context) {
        for (String permission : LOCAL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int messageRes() {
        return R.string.local_permissions_needed;
    }

    @Override
    protected Uri requestPermission() {
        requestPermissions(LOCAL_PERMISSIONS, LOCAL_PERMISSION_REQUEST_CODE);
        return Uri.parse("package:" + getContext().getPackageName());
    }

    @Override
    protected boolean isGranted() {
        return isGranted(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCAL_PERMISSION_REQUEST_CODE && isAdded() && isGranted(getContext())) {
            removeSelf();
        }
    }

    public interface OnFragmentInteractionListener extends PermissionRequestFragment.OnFragmentInteractionListener {
    }
}
