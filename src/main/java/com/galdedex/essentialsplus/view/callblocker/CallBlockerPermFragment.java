/*
 * Gates the call blocker behind six runtime permissions: phone state, call, read and write
 * contacts, and read and write external storage. The next button opens CallBlockerActivity when
 * all six are granted, and otherwise requests all six at once. onStart hides the row and detail
 * text of each permission pair that is already granted. onResume removes this fragment from the
 * host's fragment manager once everything is granted. Both onStart and onResume rely on the view
 * kept by onCreateView, which the fragment lifecycle always runs first.
 */
package com.galdedex.essentialsplus.view.callblocker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;

public class CallBlockerPermFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View view;

    public CallBlockerPermFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle, which the framework keeps across recreation,
     * and onCreate reads them back into the fields.
     */
    public static CallBlockerPermFragment newInstance(String param1, String param2) {
        CallBlockerPermFragment fragment = new CallBlockerPermFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_call_blocker_perm, container, false);
        // The next control is a TextView used as a button, and the layout must contain the id
        // btnnext4.
        TextView nextButton = view.findViewById(R.id.btnnext4);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All six must be granted. If even one is missing, the else branch asks for the
                // full set again, including permissions that are already held.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), CallBlockerActivity.class);
                    startActivity(intent);
                } else {
                    requestPermission();
                }
            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects any host that does not implement the listener, so a misconfigured host fails
        // when the fragment is attached rather than later when onButtonPressed runs.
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
        // Dropping the listener keeps the detached host from being referenced, and onButtonPressed
        // then does nothing.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    private void requestPermission(){
        String permissions[] ={
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE

        };
        // The context is cast to AppCompatActivity, so the host must be one. The result goes to
        // that activity's permission callback with request code 100, not to this fragment.
        ActivityCompat.requestPermissions((AppCompatActivity) getContext(),permissions, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each group is hidden only when both permissions in its pair are granted. Rows are never
        // shown again here, so a permission revoked later leaves its row hidden until the view is
        // rebuilt.
        if (ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED) {
            ((LinearLayout) view.findViewById(R.id.permissionphone)).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.tv_phone_perm_details)).setVisibility(View.GONE);
        }
        if (ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_CONTACTS)== PackageManager.PERMISSION_GRANTED) {
            ((LinearLayout) view.findViewById(R.id.permissioncontact)).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.tv_contact_permdetails)).setVisibility(View.GONE);
        }
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
            ((LinearLayout) view.findViewById(R.id.permissionstorage)).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.tv_storage_perm_detail)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again when the system permission dialog closes, so granting the last permission
        // takes the fragment off screen without another tap.
        if(ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_CONTACTS)== PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)
                {

            // commit is asynchronous, so the fragment stays attached until the transaction runs.
            getActivity().getSupportFragmentManager().beginTransaction().remove(CallBlockerPermFragment.this).commit();

        }
    }
}
