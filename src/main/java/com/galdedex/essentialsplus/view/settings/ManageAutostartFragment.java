package com.galdedex.essentialsplus.view.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
 * Sends the user to the maker's autostart page (Xiaomi, Oppo, Vivo; the app details page elsewhere).
 * No API tells whether autostart is on, so the fragment records that it was asked and removes itself
 * when the user comes back. The host must implement OnFragmentInteractionListener.
 */
public class ManageAutostartFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private boolean mSettingsOpened = false;

    public ManageAutostartFragment() {

    }

    /**
     * The autostart page of the phone's maker, the same pages ManagePermissionsActivity opens.
     */
    public static Intent autostartIntent(Context context) {
        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent();
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        return intent;
    }

    /**
     * Opens the page, or this app's details page when the maker's page is missing.
     */
    public static void openSettingsPage(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_perm, container, false);
        ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(R.string.autostart_needed);
        view.findViewById(R.id.btn_grant_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.AUTOSTART_PERMISSION_ASKED, true);
                mSettingsOpened = true;
                openSettingsPage(getContext(), autostartIntent(getContext()));
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse(SharedPrefsUtils.AUTOSTART_PERMISSION_ASKED));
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
