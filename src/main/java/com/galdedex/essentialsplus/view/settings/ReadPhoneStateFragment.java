/*
 * Shows a card asking for the READ_PHONE_STATE permission and removes itself once that permission
 * is granted. A click on the button view requests the permission through the host activity and
 * sets perm. When the fragment resumes after that request and the permission is still missing,
 * permissioncheck runs and shows a warning dialog if the system will no longer explain or prompt.
 * The host must implement OnFragmentInteractionListener, which is held only between attach and
 * detach.
 */
package com.galdedex.essentialsplus.view.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;

public class ReadPhoneStateFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private View view;
    private String mParam2;
    /**
     * Set once a request has been sent, so onResume checks the outcome only after the user has
     * actually been asked; cleared again when the don't-ask-again dialog is shown.
     */
    private boolean perm=false;

    private boolean showrational;

    private OnFragmentInteractionListener mListener;

    public ReadPhoneStateFragment() {

    }

    public static ReadPhoneStateFragment newInstance(String param1, String param2) {
        ReadPhoneStateFragment fragment = new ReadPhoneStateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in the field because onStart later finds the card through it.
        view= inflater.inflate(R.layout.fragment_read_phone_state, container, false);
        TextView textView=view.findViewById(R.id.btnnext4);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the permission is already granted does nothing.
                int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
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
        // Attaching to a context that does not implement the listener throws, so only hosts that
        // implement it can hold this fragment.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    private void requestPermission() {
        String permission[] = {Manifest.permission.READ_PHONE_STATE};
        // The request goes through the host activity with request code 100, so its result arrives
        // in that activity's onRequestPermissionsResult, not here; the context must be an
        // AppCompatActivity or the cast throws.
        ActivityCompat.requestPermissions((AppCompatActivity) getContext(), permission, 100);
        perm=true;

    }

    @Override
    public void onStart() {
        super.onStart();

        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        // Hides the request card when the permission was already granted before the fragment
        // starts.
        if (permissionCheck==PackageManager.PERMISSION_GRANTED)
        {
            CardView cardView=view.findViewById(R.id.cardPermissioncall);
            cardView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck==PackageManager.PERMISSION_GRANTED)
        {

            // The system permission prompt pauses the activity, so this resume check also catches
            // a grant the user just made and removes the fragment.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

        }else {
            if (perm){
                permissioncheck();
            }
        }
    }

    public void permissioncheck() {

        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.i(AntiTheftActivity.TAG, "permissioncheck: permission deny for antitheft");
            showrational=true;
        }

        if(ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_DENIED)
        {
            showrational=true;
        }

        String permission[] = {Manifest.permission.READ_PHONE_STATE};
        String p =permission[0];
        Log.d(AntiTheftActivity.TAG, "permissioncheck: permission home"+ shouldShowRequestPermissionRationale(p));
        // After a denial this flag is true while the system will still prompt, and false once the
        // user chose not to be asked again; in that case the dialog below is shown.
        showrational=shouldShowRequestPermissionRationale(p);
        if (!showrational) {
            // Clearing perm stops the dialog from reappearing on every later resume until the
            // button is pressed again.
            perm=false;
            CommonMethods.showCustomDialog(getContext(),this.getResources().getString(R.string.cancel),this.getResources().getString(R.string.ok),getString(R.string.warning),getString(R.string.permission_dont_ask_again),"Permission");
        }

    }


}
