package com.galdedex.essentialsplus.view.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;

/**
 * Asks at run time for the local permissions (phone, contacts, storage, location, camera) and removes
 * itself once all of them are granted. The host must implement OnFragmentInteractionListener.
 */
public class ManageCheckLocalPermFragment extends Fragment {

    private static final int LOCAL_PERMISSION_REQUEST_CODE = 44;

    /**
     * The permissions ManagePermissionsActivity checks for its local permissions box.
     */
    static final String[] LOCAL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};

    private OnFragmentInteractionListener mListener;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_perm, container, false);
        ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(R.string.local_permissions_needed);
        view.findViewById(R.id.btn_grant_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(LOCAL_PERMISSIONS, LOCAL_PERMISSION_REQUEST_CODE);
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse("package:" + getContext().getPackageName()));
                }
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCAL_PERMISSION_REQUEST_CODE && isAdded() && isGranted(getContext())) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGranted(getContext())) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
