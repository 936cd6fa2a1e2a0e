package com.galdedex.essentialsplus.view.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;

/**
 * Asks for the draw-over-other-apps permission through the system overlay settings page and removes itself
 * once it is granted. The host must implement OnFragmentInteractionListener.
 */
public class CheckOverlayFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public CheckOverlayFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_overlay, container, false);
        view.findViewById(R.id.btn_grant_overlay_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getContext().getPackageName())));
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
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
        if (Settings.canDrawOverlays(getContext())) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
