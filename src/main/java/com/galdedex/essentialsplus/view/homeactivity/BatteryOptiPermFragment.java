package com.galdedex.essentialsplus.view.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentialsplus.R;

/**
 * Page 5 of the permission pager in HomeFragmentPermActivity: leaving the app out of battery optimization.
 * Once granted the button says so; Next turns the host's pager to the following page. The host
 * must implement OnFragmentInteractionListener.
 */
public class BatteryOptiPermFragment extends Fragment {

    private static final int PAGE_POSITION = 5;

    private OnFragmentInteractionListener mListener;
    private Button mGrantButton;

    public BatteryOptiPermFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_perm_page, container, false);
        ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(R.string.battery_optimization_needed);
        mGrantButton = view.findViewById(R.id.btn_grant_permission);
        mGrantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + getContext().getPackageName())));
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));
                }
            }
        });
        view.findViewById(R.id.tv_perm_page_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager pager = getActivity().findViewById(R.id.viewPager);
                if (pager != null) {
                    pager.setCurrentItem(PAGE_POSITION + 1, true);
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
        if (((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            mGrantButton.setText(R.string.permission_granted);
            mGrantButton.setEnabled(false);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
