package com.galdedex.essentialsplus.view.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * Sends the user to the maker's battery-saver page (Oppo, Vivo; the battery-optimization list
 * elsewhere) so the app is not frozen in the background. No API tells the maker's setting, so the
 * fragment records that it was asked and removes itself when the user comes back. The host must
 * implement OnFragmentInteractionListener.
 */
public class ManageAppFreezingFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private boolean mSettingsOpened = false;

    public ManageAppFreezingFragment() {

    }

    /**
     * The battery-saver page of the phone's maker, the same pages ManagePermissionsActivity opens.
     */
    public static Intent freezingIntent() {
        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent();
        if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            intent.setClassName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity");
        } else {
            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_perm, container, false);
        ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(R.string.app_freezing_needed);
        view.findViewById(R.id.btn_grant_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.FREEZE_PERMISSION_ASKED, true);
                mSettingsOpened = true;
                ManageAutostartFragment.openSettingsPage(getContext(), freezingIntent());
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse(SharedPrefsUtils.FREEZE_PERMISSION_ASKED));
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
        if (mSettingsOpened) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
