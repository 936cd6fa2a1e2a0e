/*
 * Shows a storage-permission screen that asks for read and write external storage access and
 * removes itself once both are granted. Its view creation, its onResume and its permissioncheck
 * set the static PASSWORD_ENTERED flag of four other activities to true. The next button calls
 * requestPermission, which records in perm that a request was made. The following onResume then
 * removes the fragment when both permissions are granted; otherwise it runs permissioncheck, which
 * shows a warning dialog when the system will no longer show its own prompt. The host must
 * implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.galdedex.essentialsplus.view.encryption;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;
import com.galdedex.essentialsplus.view.duplicatefinder.DuplicateFilesFinderNewActivity;
import com.galdedex.essentialsplus.view.settings.SettingsActivity;
import com.galdedex.essentialsplus.view.vulnerabilityscanning.VulnerabilityScanningActivity;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ExternalStoragePermissionFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ExternalStoragePermissionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class ExternalStoragePermissionFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle key for the second argument, paired with ARG_PARAM1 in newInstance and in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Kept so that onStart can find the storage card after onCreateView has inflated it.
     */
    private View view;
    /**
     * True after the next button has asked for permissions. onResume runs permissioncheck only
     * while it is true, and permissioncheck clears it when the rationale check returns false.
     */
    private boolean perm;
    private String mParam1;
    private String mParam2;

    /**
     * The host activity, held between onAttach and onDetach and null outside that window.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Kept empty so the framework can recreate the fragment; arguments travel through the Bundle
     * that newInstance sets.
     */
    public ExternalStoragePermissionFragment() {
        // Required empty public constructor
    }



    /**
     * Stores both strings in the arguments Bundle so they survive recreation, which constructor
     * parameters would not.
     */
    public static ExternalStoragePermissionFragment newInstance(String param1, String param2) {
        ExternalStoragePermissionFragment fragment = new ExternalStoragePermissionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the bare constructor was used, and the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        EncryptionActivity.PASSWORD_ENTERED = true;
        SettingsActivity.PASSWORD_ENTERED = true;
        DuplicateFilesFinderNewActivity.PASSWORD_ENTERED = true;
        VulnerabilityScanningActivity.PASSWORD_ENTERED = true;

        view = inflater.inflate(R.layout.fragment_external_storage_permission, container, false);
        // A process-wide switch that allows vector drawables loaded from resources on older
        // platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ImageView iv;
        iv = view.findViewById(R.id.ivstorage);

        TextView next =view.findViewById(R.id.btnnext4);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests only while at least one of the two permissions is missing; once both
                // are granted, the button does nothing.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                }
            }


        });

        TextView skip=view.findViewById(R.id.tv_skip_permission_btn4);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Forwards the uri to the host while attached, and does nothing after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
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





    /**
     * Asks for both storage permissions in one system dialog with request code 100. Because the
     * request goes through the activity, which must be an AppCompatActivity for the cast, the
     * result is delivered to the activity's callback and not to this fragment's. Setting perm lets
     * the next onResume follow up.
     */
    private void requestPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};


        ActivityCompat.requestPermissions((AppCompatActivity) getContext(),
                permissions, 100);
        perm =true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the storage card once both permissions are granted; view comes from onCreateView,
        // which runs before onStart.
        if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {

            CardView stroage =view.findViewById(R.id.cardPermissionstorage);
            stroage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EncryptionActivity.PASSWORD_ENTERED = true;
        SettingsActivity.PASSWORD_ENTERED = true;
        DuplicateFilesFinderNewActivity.PASSWORD_ENTERED = true;
        VulnerabilityScanningActivity.PASSWORD_ENTERED = true;

        // With both permissions granted, the fragment removes itself; commit is asynchronous, so
        // the removal happens after this method returns.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this).commit();
        }else if(perm) {
            permissioncheck();

        }
    }





    /**
     * Runs after a request that left a permission missing. The first two checks set the four flags
     * when either permission is missing. The last step asks shouldShowRequestPermissionRationale
     * for READ_EXTERNAL_STORAGE. A false answer, as after a "don't ask again" denial, shows a
     * warning dialog with the permission_dont_ask_again message and clears perm, so the dialog
     * appears once per request.
     */
    public void permissioncheck() {
        if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
               ||(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            Log.i(AntiTheftActivity.TAG, "permissioncheck: permission deny for antitheft");

            EncryptionActivity.PASSWORD_ENTERED = true;
            SettingsActivity.PASSWORD_ENTERED = true;
            DuplicateFilesFinderNewActivity.PASSWORD_ENTERED = true;
            VulnerabilityScanningActivity.PASSWORD_ENTERED = true;
        }


        if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {
            EncryptionActivity.PASSWORD_ENTERED = true;
            SettingsActivity.PASSWORD_ENTERED = true;
            DuplicateFilesFinderNewActivity.PASSWORD_ENTERED = true;
            VulnerabilityScanningActivity.PASSWORD_ENTERED = true;
        }

        // The order is WRITE then READ, so index 1 is READ_EXTERNAL_STORAGE.
        String[] Perminssion_group = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
               };


        Log.d(AntiTheftActivity.TAG, "permissioncheck: permission external storage" + shouldShowRequestPermissionRationale(Perminssion_group[1]));
        if (!shouldShowRequestPermissionRationale(Perminssion_group[1])) {

            CommonMethods.showCustomDialog(getContext(), getResources().getString(R.string.cancel), getResources().getString(R.string.ok), getString(R.string.warning), getString(R.string.permission_dont_ask_again), "Permission");

            EncryptionActivity.PASSWORD_ENTERED = true;
            SettingsActivity.PASSWORD_ENTERED = true;
            DuplicateFilesFinderNewActivity.PASSWORD_ENTERED = true;
            VulnerabilityScanningActivity.PASSWORD_ENTERED = true;
            perm = false;
        }

    }

    /**
     * Callback the host activity must implement; onButtonPressed passes its uri through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
