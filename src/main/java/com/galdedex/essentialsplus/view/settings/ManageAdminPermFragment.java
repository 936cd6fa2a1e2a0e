package com.galdedex.essentialsplus.view.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;

/**
 * Asks the system to activate the app's device administrator and removes itself once it is active.
 * The host must implement OnFragmentInteractionListener.
 */
public class ManageAdminPermFragment extends Fragment {

    /**
     * The app's device-admin receiver (the one the other screens activate), named here so that the
     * permission pages do not depend on that class.
     */
    private static final String ADMIN_RECEIVER = "com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver";

    private OnFragmentInteractionListener mListener;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_perm, container, false);
        ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(R.string.device_admin_needed);
        view.findViewById(R.id.btn_grant_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(addAdminIntent(getContext()));
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN));
                }
            }
        });
        return view;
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
