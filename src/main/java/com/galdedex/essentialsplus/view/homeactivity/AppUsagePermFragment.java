package com.galdedex.essentialsplus.view.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.settings.ManageAppUsageFragment;

/**
 * Page 3 of the permission pager in HomeFragmentPermActivity: usage access.
 * Once granted the button says so; Next turns the host's pager to the following page. The host
 * must implement OnFragmentInteractionListener.
 */
public class AppUsagePermFragment extends Fragment {

    private static final int PAGE_POSITION = 3;

    private OnFragmentInteractionListener mListener;
    private Button mGrantButton;

    public AppUsagePermFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_perm_page, container, false);
        ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(R.string.usage_access_needed);
        mGrantButton = view.findViewById(R.id.btn_grant_permission);
        mGrantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse(Settings.ACTION_USAGE_ACCESS_SETTINGS));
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
        if (ManageAppUsageFragment.isGranted(getContext())) {
            mGrantButton.setText(R.string.permission_granted);
            mGrantButton.setEnabled(false);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
