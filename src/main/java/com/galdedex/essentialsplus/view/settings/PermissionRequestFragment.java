package com.galdedex.essentialsplus.view.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;

/**
 * A message and a button that asks for one permission; the fragment removes itself once the permission
 * is granted. The host must implement OnFragmentInteractionListener.
 */
public abstract class PermissionRequestFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    /** The message shown above the button, or 0 when the layout carries its own. */
    protected abstract int messageRes();

    /** Asks for the permission and returns the uri told to the host. */
    protected abstract Uri requestPermission();

    protected abstract boolean isGranted();

    protected int layoutRes() {
        return R.layout.fragment_manage_perm;
    }

    protected int grantButtonId() {
        return R.id.btn_grant_permission;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes(), container, false);
        if (messageRes() != 0) {
            ((TextView) view.findViewById(R.id.tv_perm_request_msg)).setText(messageRes());
        }
        view.findViewById(grantButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = requestPermission();
                if (mListener != null) {
                    mListener.onFragmentInteraction(uri);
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
            removeSelf();
        }
    }

    protected void removeSelf() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
