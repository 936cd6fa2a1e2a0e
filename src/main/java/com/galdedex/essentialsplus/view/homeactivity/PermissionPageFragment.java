package com.galdedex.essentialsplus.view.homeactivity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentialsplus.R;

/**
 * One page of the permission pager in HomeFragmentPermActivity: a message and a button that asks for the
 * permission. Once granted the button says so; Next turns the host's pager to the following page. The host
 * must implement OnFragmentInteractionListener.
 */
public abstract class PermissionPageFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private Button mGrantButton;

    /** The page's place in the pager. */
    protected abstract int pagePosition();

    protected abstract int messageRes();

    /** Opens the page that grants the permission and returns the uri told to the host. */
    protected abstract Uri requestPermission();

    protected abstract boolean isGranted();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_perm_page, container, false);
        ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(messageRes());
        mGrantButton = view.findViewById(R.id.btn_grant_permission);
        mGrantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = requestPermission();
                if (mListener != null) {
                    mListener.onFragmentInteraction(uri);
                }
            }
        });
        view.findViewById(R.id.tv_perm_page_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager pager = getActivity().findViewById(R.id.viewPager);
                if (pager != null) {
                    pager.setCurrentItem(pagePosition() + 1, true);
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
        if (isGranted()) {
            mGrantButton.setText(R.string.permission_granted);
            mGrantButton.setEnabled(false);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
