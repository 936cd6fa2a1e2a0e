/*
 * Shows a permission screen that asks only for phone-state access when the IS_LOGGED_IN preference
 * is false, and for phone-state, contacts and external-storage access when it is true. The Next
 * button calls requestPermission, which sets the perm flag. When the system dialog closes,
 * onResume removes the fragment once the needed set is granted. If the set is still incomplete and
 * a request was made, onResume runs permissioncheck, which shows a warning when the system will no
 * longer prompt. onStart hides the cards for permissions already held, and onAttach throws unless
 * the host implements OnFragmentInteractionListener.
 */
package com.galdedex.essentialsplus.view.homeactivity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;

public class HomePermissionFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root view set in onCreateView; onStart looks up the cards in it, and the fragment lifecycle
     * runs onCreateView before onStart.
     */
    private View view;

    private String mParam1;
    private String mParam2;

    /**
     * showrational holds the rationale result computed in permissioncheck. perm turns true once
     * requestPermission has run and is never reset in this class, so every later onResume with a
     * missing permission runs permissioncheck again.
     */
    private boolean showrational, perm = false;

    /**
     * Host activity cast in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;
    private TextView qplunoteTextView;

    public HomePermissionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomePermissionFragment.
     */
    public static HomePermissionFragment newInstance(String param1, String param2) {
        // The values go into an arguments Bundle rather than fields, so the framework can restore
        // them when it recreates the fragment through the empty constructor.
        HomePermissionFragment fragment = new HomePermissionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_permission, container, false);
        // This is a process-wide AppCompat switch that allows vector drawables to be loaded from
        // resources on older platform versions, and it affects every later inflation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ImageView ivCall = view.findViewById(R.id.ivcall);
        ImageView ivContact = view.findViewById(R.id.ivcontact);
        ImageView ivStorage = view.findViewById(R.id.ivstorage);
        TextView tvnext = view.findViewById(R.id.btnnext4);
        qplunoteTextView = view.findViewById(R.id.qplusnote_tv);
        // The note is shown only on Android 10 (API 29) and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            qplunoteTextView.setVisibility(View.VISIBLE);
        else
            qplunoteTextView.setVisibility(View.GONE);
        tvnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click requests permissions only when at least one of these five is missing,
                // whatever the login state; with all five granted it does nothing.
                // requestPermission then picks the subset, so a logged-out user with phone access
                // but no contacts access is asked for phone access again.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                ) {

                    requestPermission();

                }
            }
        });
        TextView rlskip = view.findViewById(R.id.tv_skip_permission_btn4);
        rlskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Forwards a URI to the host through the listener and does nothing while the fragment is
     * detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means later listener calls never need a type check.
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
        // Dropping the reference keeps a detached fragment from holding on to the old activity.
        mListener = null;
    }

    /**
     * Builds the request from IS_LOGGED_IN: one entry, READ_PHONE_STATE, when it is false, and
     * five when it is true. getContext() is cast to AppCompatActivity, so the host must be one.
     * Because the request goes through the activity with code 100, the result reaches the
     * activity's callback rather than this fragment's, and this fragment reacts in onResume after
     * the system dialog closes. perm records that a request has happened.
     */
    private void requestPermission() {

        if (!SharedPrefsUtils.getBooleanPreference(getContext(), SharedPrefsUtils.IS_LOGGED_IN, false)) {
            String[] permissionsPhone = {
                    (Manifest.permission.READ_PHONE_STATE)
            };
            ActivityCompat.requestPermissions((AppCompatActivity) getContext(), permissionsPhone, 100);
            perm = true;
        } else {
            String[] permissionsPhone = {
                    (Manifest.permission.READ_PHONE_STATE)
                    ,
                    (Manifest.permission.READ_CONTACTS)
                    ,
                    (Manifest.permission.WRITE_CONTACTS)
                    ,
                    (Manifest.permission.READ_EXTERNAL_STORAGE)
                    ,
                    (Manifest.permission.WRITE_EXTERNAL_STORAGE)
            };
            ActivityCompat.requestPermissions((AppCompatActivity) getContext(), permissionsPhone, 100);
            perm = true;
        }

    }

    @Override
    public void onStart() {
        super.onStart();


        // The cards are looked up here, so their visibility is recomputed each time the fragment
        // starts again, such as after the user returns from another screen.
        CardView cardPermissioncall = view.findViewById(R.id.cardPermissioncall);
        CardView cardPermissioncontact = view.findViewById(R.id.cardPermissioncontact);
        CardView cardPermissionstorage = view.findViewById(R.id.cardPermissionstorage);

        // When logged out, only the phone card is shown, whatever is granted.
        if (!SharedPrefsUtils.getBooleanPreference(getContext(), SharedPrefsUtils.IS_LOGGED_IN, false)) {

            cardPermissioncall.setVisibility(View.VISIBLE);
            cardPermissioncontact.setVisibility(View.GONE);
            cardPermissionstorage.setVisibility(View.GONE);

        } else {


            // When logged in, each card is hidden once all of its permissions are granted. This
            // branch never sets a card back to visible, so a card keeps whatever visibility it
            // already had.
            if (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED)) {
                cardPermissioncall.setVisibility(View.GONE);
            }
            // The contacts card disappears only when read and write are both granted; the storage
            // card below follows the same rule.
            if ((!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) && (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED))
            )) {
                cardPermissioncontact.setVisibility(View.GONE);
            }
            if ((!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) && (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED))
            )) {
                cardPermissionstorage.setVisibility(View.GONE);
            }
        }



    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onResume() {

        super.onResume();

        // This runs on first display and again when the system permission dialog closes. When
        // logged out, the fragment leaves as soon as READ_PHONE_STATE is granted.
        if (!SharedPrefsUtils.getBooleanPreference(getContext(), SharedPrefsUtils.IS_LOGGED_IN, false)) {

            if ((!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED))
            ) {
                //remove this fragment
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            } else {
                //keep this fragment visible because device doesn't have granted permission.
                if (perm) {
                    permissioncheck();
                }
            }

        } else {


            // When logged in, the fragment leaves only when all five permissions are granted.
            if ((!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) && (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED)) && (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED)) && (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) && (!(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED))
            )) {
                //remove this fragment
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            } else {
                //keep this fragment visible because device doesn't have granted permission.
                if (perm) {
                    permissioncheck();
                }
            }


        }
    }




    /**
     * Decides whether to show the don't-ask-again warning. shouldShowRequestPermissionRationale
     * returns true after a plain denial and false once the user has chosen don't ask again. A
     * false result after a request therefore means that asking again would bring up no system
     * prompt.
     */
    public void permissioncheck() {

        if (!SharedPrefsUtils.getBooleanPreference(getContext(), SharedPrefsUtils.IS_LOGGED_IN, false)) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                showrational = true;
            }
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                showrational = true;
            }
            String[] permissionsRequired = {
                    (Manifest.permission.READ_PHONE_STATE)
            };
            // Only this rationale result decides the dialog. For READ_PHONE_STATE denied with
            // don't ask again it is false and the warning appears; after a plain denial it is true
            // and nothing is shown.
            showrational = shouldShowRequestPermissionRationale(permissionsRequired[0]);

            if (!showrational) {
                CommonMethods.showCustomDialog(getContext(), getResources().getString(R.string.cancel), getResources().getString(R.string.ok), getString(R.string.warning), getString(R.string.permission_dont_ask_again), "Permission");
            }
        } else {

            if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            ) {
                // Logs under the tag defined by AntiTheftActivity.
                Log.i(AntiTheftActivity.TAG, "permissioncheck: permission deny for antitheft");
                showrational = true;
            }
            if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_DENIED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS)
                    == PackageManager.PERMISSION_DENIED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_DENIED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED)
            ) {
                showrational = true;
            }
            // The order differs from requestPermission: index 0 is READ_PHONE_STATE, 2 is
            // READ_CONTACTS, 3 is WRITE_EXTERNAL_STORAGE and 4 is READ_EXTERNAL_STORAGE, and these
            // are the four picked out below.
            String[] permissionsRequired = {
                    (Manifest.permission.READ_PHONE_STATE),
                    (Manifest.permission.WRITE_CONTACTS),
                    (Manifest.permission.READ_CONTACTS),
                    (Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    (Manifest.permission.READ_EXTERNAL_STORAGE)
            };
            String permissionstorage = permissionsRequired[4];
            String permissionstorage1 = permissionsRequired[3];
            String permissioncontact = permissionsRequired[2];
            String permissionphone = permissionsRequired[0];
            // The log makes its own rationale call for READ_EXTERNAL_STORAGE and has no effect on
            // the result.
            Log.d(AntiTheftActivity.TAG, "permissioncheck: permission home" + shouldShowRequestPermissionRationale(permissionstorage));
            // The dialog appears only when all of these calls return false. WRITE_CONTACTS is
            // not part of this check.
            showrational = shouldShowRequestPermissionRationale(permissionstorage) || shouldShowRequestPermissionRationale(permissionstorage1) ||
                    shouldShowRequestPermissionRationale(permissioncontact) || shouldShowRequestPermissionRationale(permissionphone);
            // Worked case: contacts are denied with don't ask again while phone and storage are
            // granted. Each rationale call returns false, because granted permissions also return
            // false, so the warning appears. If storage had instead been denied only once, its
            // call would return true and no dialog would show.
            if (!showrational) {
                CommonMethods.showCustomDialog(getContext(), getResources().getString(R.string.cancel), getResources().getString(R.string.ok), getString(R.string.warning), getString(R.string.permission_dont_ask_again), "Permission");

            }

        }
    }

}
