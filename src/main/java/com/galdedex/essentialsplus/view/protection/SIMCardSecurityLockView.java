/*
 * Shows a password screen as a system overlay window and, once the password or a fingerprint
 * broadcast succeeds, turns the same overlay into a form for naming the current SIM and stores its
 * serial number as trusted. onCreate builds the window parameters, inflates the layout into
 * mWrapperView, attaches it through WindowManager, and then inflateLayout wires the click handlers
 * and loads the known SIMs into three parallel lists. onClick routes taps by view id: submit
 * checks the stored password, forgot-password toggles a recovery panel, confirm-email reveals the
 * full address, and ok runs editAndSaveSIM. The preference flags "simlockisunlocked" and
 * SIM_SECURITY_LOCK_SHOWN record the lock state for other code, and killActivity removes the
 * overlay and finishes.
 */
package com.galdedex.essentialsplus.view.protection;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.protection.SIMInfoContainer;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.biometricauth.FingerprintActivityHandler;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The visible UI is not set with setContentView; it lives in mWrapperView, which is added straight
 * to WindowManager, so every view reference is looked up inside that wrapper.
 */
public class SIMCardSecurityLockView extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = SIMCardSecurityLockView.class.getSimpleName();
    /**
     * ButterKnife.bind in onCreate is given mWrapperView rather than this activity, so these
     * annotated fields are actually filled by the explicit findViewById calls there.
     */
    @BindView(R.id.SIM_name_ok_tv)
    TextView ok;

    @BindView(R.id.et_confirmEMail)
    EditText et_confirm_email;

    @BindView(R.id.view_uninstall_lock_forgot_password)
    TextView mForgotPasswordClick;
    @BindView(R.id.view_uninstall_lock_forgot_password_layout)
    LinearLayout mPasswordResetLayout;
    @BindView(R.id.password_layout)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.view_uninstall_lock_password_edit_text)
    EditText mPasswordInputText;
    @BindView(R.id.view_uninstall_lock_submit)
    TextView mSubmit;
    @BindView(R.id.view_uninstall_protection_title)
    TextView mLockScreenTitle;
    @BindView(R.id.et_SIMName1)
    TextView SIM_Name_ET;
    @BindView(R.id.lay_confirm_email)
    LinearLayout mConfirmEmailLayout;

    @BindView(R.id.fingerprint_ib)
    TextView mTextViewFingerprint;


    @BindView(R.id.uninstall_protection_lock_note_view)
    TextView mFirstView;
    /**
     * Hidden in both onCreate and inflateLayout and never shown again in this class.
     */
    TextView mRemoveProtection;
    /**
     * Found by the same id as mTextViewFingerprint, so both fields point at one view: the
     * fingerprint trigger, which is hidden after unlock.
     */
    private TextView imageButton;

    @BindView(R.id.imei_for_recovering)
    TextView mRecoveryIMEI;
    @BindView(R.id.email_for_recovering)
    TextView mRecoveryEmail;

    TextInputLayout mLayoutPassword;

    private LinearLayout bottomLayout;

    private WindowManager mWinManager;

    private LinearLayout mWrapperView;

    /**
     * Tracks whether the recovery panel is open, so each tap on forgot-password flips between
     * showing and hiding it.
     */
    private boolean passwordShown;

    /**
     * The three lists are filled in step by readSIMEntries, so index i in each describes the same
     * stored SIM; editAndSaveSIM checks serial and name membership against them.
     */
    private ArrayList<SIMInfoContainer> mSIMEntries;
    private ArrayList<String> mSIMNameList;
    private ArrayList<String> mSIMSerialNoList;

    private TelephonyManager mTelephonyManager;

    /**
     * Built in showForgotPasswordDetails; the first loop pass overwrites it, so an earlier value
     * does not carry into a rebuild.
     */
    private String encodedEmail;

    /**
     * Set on each submit, but the comparison reads the stored preference again rather than using
     * this field.
     */
    private String mSavedPassword;

    private Context context;
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Receives the local "com.galdedex.action.close" broadcast, which the fingerprint flow uses to
     * signal success, and handles it exactly like a correct typed password.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.galdedex.action.close"))
            {
                onCorrectPassword();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        final WindowManager.LayoutParams params;

        // From Android O the overlay uses TYPE_APPLICATION_OVERLAY with show-when-locked and
        // keyguard flags; older releases use TYPE_SYSTEM_ERROR with flags that keep and turn the
        // screen on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params = new WindowManager.LayoutParams(

                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT);
        else
        {
            params = new WindowManager.LayoutParams(

                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
        }






        // The application context's WindowManager holds a view that is not tied to this activity's
        // window, so it must be removed explicitly, as killActivity and onDestroy do.
        mWinManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWrapperView = new LinearLayout(getBaseContext());
        // The same parameters are applied to the activity's own window as well as to the overlay.
        getWindow().setAttributes(params);
        View.inflate(this, R.layout.view_uninstall_lock_screen, mWrapperView);
        ButterKnife.bind(mWrapperView);
        mTextViewFingerprint=mWrapperView.findViewById(R.id.fingerprint_ib);
        mSubmit = mWrapperView.findViewById(R.id.view_uninstall_lock_submit);

        mRecoveryEmail = mWrapperView.findViewById(R.id.email_for_recovering);
        mRecoveryIMEI = mWrapperView.findViewById(R.id.imei_for_recovering);

        mForgotPasswordClick = mWrapperView.findViewById(R.id.view_uninstall_lock_forgot_password);
        mFirstView = mWrapperView.findViewById(R.id.uninstall_protection_lock_note_view);
        mPasswordInputText = mWrapperView.findViewById(R.id.view_uninstall_lock_password_edit_text);

        ok=mWrapperView.findViewById(R.id.SIM_name_ok_tv);
        SIM_Name_ET=mWrapperView.findViewById(R.id.et_SIMName1);
        mConfirmEmailLayout=mWrapperView.findViewById(R.id.lay_confirm_email);
        mPasswordResetLayout = mWrapperView.findViewById(R.id.view_uninstall_lock_forgot_password_layout);
        et_confirm_email=mWrapperView.findViewById(R.id.et_confirmEMail);
        mLockScreenTitle = mWrapperView.findViewById(R.id.view_uninstall_protection_title);
        mLayoutPassword = mWrapperView.findViewById(R.id.password_layout);
        bottomLayout=mWrapperView.findViewById(R.id.bottom_layout);
        mRemoveProtection=mWrapperView.findViewById(R.id.view_uninstall_lock_reactivate);
        imageButton=mWrapperView.findViewById(R.id.fingerprint_ib);
        mRemoveProtection.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        // Adding an overlay window of these types requires the draw-over-other-apps permission;
        // without it this call throws and onCreate stops here.
        mWinManager.addView(mWrapperView, params);
        // The lists must exist before inflateLayout, because it calls readSIMEntries, which
        // appends to them.
        mSIMEntries=new ArrayList<SIMInfoContainer>();
        mSIMNameList=new ArrayList<String>();
        mSIMSerialNoList=new ArrayList<String>();
        inflateLayout();

        // Without a sensor the fingerprint view is hidden and no broadcast receiver is registered.
        if(CommonMethods.isFingerprintSensorAvialable(this))
            initFingerprintUnlock();
        else
            mTextViewFingerprint.setVisibility(View.GONE);
    }



    /**
     * Sets the title and click handlers, gets the TelephonyManager used later by onCorrectPassword
     * and editAndSaveSIM, and loads the trusted SIM lists.
     */
    private void inflateLayout() {

        String message = getString(R.string.sim_lock_title);
        mLockScreenTitle.setText(message);
        mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mForgotPasswordClick.setOnClickListener(this);
        mPasswordInputText.setOnClickListener(this);
        // If loading fails, the exception is only printed, and the lists keep whatever was
        // appended before the failure.
        try {
            readSIMEntries();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Android N added the flags argument to Html.fromHtml; older releases take the path that
        // uses the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mForgotPasswordClick.setText(Html.fromHtml(getResources().getString(R.string.forgot_password), Html.FROM_HTML_MODE_LEGACY));
            Log.d(TAG, "initialise: "+Html.fromHtml(getResources().getString(R.string.forgot_password), Html.FROM_HTML_MODE_LEGACY));

        } else {
            //noinspection deprecation
            mForgotPasswordClick.setText(Html.fromHtml(getResources().getString(R.string.forgot_password)));
            SpannableString content = new SpannableString(getResources().getString(R.string.forgot_password));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            String text = content + "";
            mForgotPasswordClick.setText(text);
            Log.d(TAG, "initialise: "+text);

        }
        mForgotPasswordClick.setOnClickListener(this);
        ok.setOnClickListener(this);
        mWrapperView.findViewById(R.id.confirm_email_onLockView_btn).setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        String buttonText = getString(R.string.submit);
        mSubmit.setText(buttonText+"");
        mRemoveProtection.setVisibility(View.GONE);
    }

    /**
     * Tapping the fingerprint view hands this activity to FingerprintActivityHandler; the result
     * comes back only through the local broadcast registered below.
     */
    private void initFingerprintUnlock() {

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerprintActivityHandler fingerprintActivityHandler = new FingerprintActivityHandler();
                fingerprintActivityHandler.ActivityHandler(SIMCardSecurityLockView.this);
            }
        });

        // Any exception from this call, such as the receiver not being registered, is caught and
        // printed so that registration still proceeds.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Register Broadcast to listen fingerprint status
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(SIMCardSecurityLockView.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdedex.action.close");
        // Registered with the local manager, and released in onDestroy only when
        // mLocalBroadcastManager was set here.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }



    @Override
    public void onClick(View view) {


        switch(view.getId())
        {
            case R.id.SIM_name_ok_tv:

                try {


                    editAndSaveSIM();
                    // After a save attempt, clears the "sim_popup_shown" flag if it was set; any
                    // exception in this block is logged and printed.
                    if(SharedPrefsUtils.getBooleanPreference(this,"sim_popup_shown",false))
                    {
                        SharedPrefsUtils.setBooleanPreference(this,"sim_popup_shown",false);
                        Log.d(TAG, "onClick: dismiss dialog");
                    }
                }
                catch (Exception e)
                {
                    Log.d(TAG, "onClick:ok clicked ");
                    e.printStackTrace();
                }
                break;

            case R.id.confirm_email_onLockView_btn:
                // Case-sensitive exact match against the stored email; on a match, the confirm
                // form is hidden and the full address is appended to the recovery text.
                if(SharedPrefsUtils.getStringPreference(this,SharedPrefsUtils.USER_EMAIL).equals(et_confirm_email.getText().toString()))
                {
                    mConfirmEmailLayout.setVisibility(View.GONE);
                    mRecoveryEmail.append(SharedPrefsUtils.getStringPreference(this,SharedPrefsUtils.USER_EMAIL));
                    mPasswordResetLayout.setVisibility(View.VISIBLE);

                }
                else
                    et_confirm_email.setError(getResources().getString(R.string.invalid_email_id));

                break;

            // Opening the panel also fills in the masked email and IMEI tail; closing it only
            // hides the panel.
            case R.id.view_uninstall_lock_forgot_password:
                if (passwordShown) {
                    passwordShown = false;
                    mPasswordResetLayout.setVisibility(View.GONE);
                } else {
                    passwordShown = true;
                    mPasswordResetLayout.setVisibility(View.VISIBLE);
                    showForgotPasswordDetails();
                }
                break;
            case R.id.view_uninstall_lock_submit:
                mSavedPassword = SharedPrefsUtils.getStringPreference(this,SharedPrefsUtils.USER_PASSWORD);

                try
                {
                    // An empty entry shows an error but is not counted as a wrong attempt and
                    // changes no flags.
                    if (mPasswordInputText.getText().toString().length() == 0){
                        mLayoutPassword.setError(getString(R.string.error_blank_field));
                    }

                    else{
                        // Plain string equality with the stored password; on success the counter
                        // hook runs before the overlay switches to the naming form.
                        if (mPasswordInputText.getText().toString().equals(SharedPrefsUtils.getStringPreference(this,SharedPrefsUtils.USER_PASSWORD))) {
                            CommonMethods.onGaldedexPasswordSucceed(this);
                            onCorrectPassword();
                        }
                        else {
                            Log.d(TAG, "onClick: incorrect");
                            mLayoutPassword.setError(getString(R.string.incorrect_password));
                            // A wrong entry reports the attempt and sets the flags to locked and
                            // shown, so the lock state stays active.
                            CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());
                            SharedPrefsUtils.setBooleanPreference(this,"simlockisunlocked",false);
                            SharedPrefsUtils.setBooleanPreference(this,SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN,true);

                        }}

                }
                catch (Exception e)
                {
                    Log.d(TAG, "onClick: "+e.getMessage());
                }
                break;
        }

    }

    /**
     * Every branch marks the lock as unlocked and not shown. On Android M and later without
     * READ_PHONE_STATE, the overlay closes at once, because editAndSaveSIM could not read the
     * serial anyway. Otherwise the password controls are hidden and the SIM-name field and ok
     * button appear. Before M there are no runtime permissions, so that branch repeats the granted
     * path.
     */
    private void onCorrectPassword() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                SharedPrefsUtils.setBooleanPreference(this, "simlockisunlocked", true);
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                killActivity();
            } else {
                Log.d(TAG, "onClick: password matched");
                SharedPrefsUtils.setBooleanPreference(this, "simlockisunlocked", true);
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                // Reads the flag back only to log it.
                boolean status = SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                Log.d(TAG, "onClick: check lockshownstatus= " + status);
                // A non-empty operator name pre-fills the SIM-name field; with an empty name the
                // field is shown without being given new text.
                if (!mTelephonyManager.getSimOperatorName().equals("")) {
                    String telephonyOperatorName;
                    mConfirmEmailLayout.setVisibility(View.GONE);
                    mPasswordInputText.setVisibility(View.GONE);
                    mSubmit.setVisibility(View.GONE);
                    imageButton.setVisibility(View.GONE);
                    SIM_Name_ET.setVisibility(View.VISIBLE);
                    mLayoutPassword.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    ok.setVisibility(View.VISIBLE);

                    telephonyOperatorName = mTelephonyManager.getSimOperatorName();
                    SIM_Name_ET.setText(telephonyOperatorName);
                    SIM_Name_ET.setFocusable(true);
                    mForgotPasswordClick.setVisibility(View.GONE);
                } else {
                    mConfirmEmailLayout.setVisibility(View.GONE);
                    mPasswordInputText.setVisibility(View.GONE);
                    mSubmit.setVisibility(View.GONE);
                    imageButton.setVisibility(View.GONE);
                    SIM_Name_ET.setVisibility(View.VISIBLE);
                    mLayoutPassword.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    ok.setVisibility(View.VISIBLE);
                    SIM_Name_ET.setFocusable(true);
                    mForgotPasswordClick.setVisibility(View.GONE);
                }
            }
        }
        else {
            Log.d(TAG, "onClick: password matched");
            SharedPrefsUtils.setBooleanPreference(this, "simlockisunlocked", true);
            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
            boolean status = SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
            Log.d(TAG, "onClick: check lockshownstatus= " + status);
            if (!mTelephonyManager.getSimOperatorName().equals("")) {
                String telephonyOperatorName;
                mConfirmEmailLayout.setVisibility(View.GONE);
                mPasswordInputText.setVisibility(View.GONE);
                mSubmit.setVisibility(View.GONE);
                imageButton.setVisibility(View.GONE);
                SIM_Name_ET.setVisibility(View.VISIBLE);
                mLayoutPassword.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);

                telephonyOperatorName = mTelephonyManager.getSimOperatorName();
                SIM_Name_ET.setText(telephonyOperatorName);
                SIM_Name_ET.setFocusable(true);
                mForgotPasswordClick.setVisibility(View.GONE);
            } else {
                mConfirmEmailLayout.setVisibility(View.GONE);
                mPasswordInputText.setVisibility(View.GONE);
                mSubmit.setVisibility(View.GONE);
                imageButton.setVisibility(View.GONE);
                SIM_Name_ET.setVisibility(View.VISIBLE);
                mLayoutPassword.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                SIM_Name_ET.setFocusable(true);
                mForgotPasswordClick.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a serial not in mSIMSerialNoList and a name not in mSIMNameList and not blank, a new
     * record with a random UUID is stored and the overlay closes. For example, with stored serial
     * "A" named "Work" and current serial "B", the name "Work" gets the duplicate-name error while
     * "Home" is saved. A known serial closes the overlay without saving anything.
     */
    private void editAndSaveSIM() {
        try {
            String SIM_operator_name = mTelephonyManager.getSimOperatorName();

            // Without the permission this returns silently, leaving the naming form on screen.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "editAndSaveSIM: 1");
                return;
            }
            String SIM_serial_no = mTelephonyManager.getSimSerialNumber();
            Log.d("editAndSaveSIM SIMCard"," Addnew list method called  "+SIM_operator_name+SIM_serial_no);

            // A null serial, as with no SIM, is replaced by a string resource, so the checks below
            // compare that placeholder instead.
            if(SIM_serial_no == null){
                Log.d(TAG, "editAndSaveSIM: no sim");
                SIM_serial_no = getString(R.string.serial_no);
                String NO_SIM = getString(R.string.no_sim);
                CommonMethods.showCustomToast(context, getString(R.string.sim_removed), "normal");
            }

            if (!(mSIMSerialNoList.contains(SIM_serial_no))) {
                if (mSIMNameList.contains(SIM_Name_ET.getText().toString())) {
                    Log.d(TAG, "editAndSaveSIM: 2");
                    if(mSIMSerialNoList.contains(SIM_serial_no))
                    {
                        Log.d(TAG, "editAndSaveSIM: 101");
                        finish();
                        int duration = Toast.LENGTH_SHORT;
                        Toast toast = Toast.makeText(this, getResources().getString(R.string.unlocked_msg)+"", duration);
                        toast.show();
                    }
                    Log.d("editAndSaveSIM SIMCard"," SIM edit matched "+SIM_Name_ET.getText().toString() );
                    SIM_Name_ET.setError(getResources().getString(R.string.SIMNAME_already_Present));
                }
                else {
                    Log.d("editAndSaveSIM SIMCard", " SIM edit Not matched " + SIM_Name_ET.getText().toString());
                    if (SIM_Name_ET.getText().toString().trim().equalsIgnoreCase("")) {
                        SIM_Name_ET.setError(getResources().getString(R.string.error_blank_field));
                        Log.d(TAG, "editAndSaveSIM: empty");
                    } else {
                        try {
                            Log.d(TAG, "editAndSaveSIM: uuid");
                            String uuid = UUID.randomUUID().toString();
                            SIMInfoContainer simInfoContainer = new SIMInfoContainer();
                            simInfoContainer.setSIMId(uuid);
                            simInfoContainer.setSIMOperator(SIM_Name_ET.getText().toString());
                            simInfoContainer.setSIMSerialNo(SIM_serial_no);

                            // Inserts only when the database has no row for this serial, so a
                            // stale in-memory list cannot create a duplicate row.
                            if(RealmController.with(this).ifSIMAlreadyExistINDatabase(SIM_serial_no)==null) {
                                RealmController.with(this).insertSIMEntryIntoDatabase(simInfoContainer);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "editAndSaveSIM: excep ", e);
                            e.printStackTrace();
                        }
                        Log.d(TAG, "editAndSaveSIM: last");
                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_CHANGED_STATUS, false);
                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                        killActivity();
                    }
                }




                TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                // This state check runs after either outcome of the new-serial branch, including
                // after killActivity; only an absent SIM produces a visible toast, and the other
                // states are only logged.
                int simState = mTelephonyManager.getSimState();
                switch (simState) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                        Log.d(TAG, "editAndSaveSIM: absent sim");
                        CommonMethods.showCustomToast(context, getString(R.string.sim_absent), "warning");

                        break;
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        Log.d(TAG, "editAndSaveSIM: network sim");
                        break;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        Log.d(TAG, "editAndSaveSIM: required sim");
                        break;
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        Log.d(TAG, "editAndSaveSIM: puk sim");
                        break;
                    case TelephonyManager.SIM_STATE_READY:
                        Log.d(TAG, "editAndSaveSIM: ready sim");
                        break;
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        Log.d(TAG, "editAndSaveSIM: unknown sim");
                        break;
                }


            }
            else
            {
                // The serial is already trusted, so the flags are reset and the overlay is removed
                // without asking for a name.
                Log.d(TAG, "editAndSaveSIM: else contains already");
                finish();
                killActivity();
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_CHANGED_STATUS, false);
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            killActivity();
            CommonMethods.showCustomToast(this,getString(R.string.sim_removed),"success");

        }
    }

    /**
     * finish() runs only when removeView succeeds, because both calls share one try block;
     * removing a view that is not attached throws and is caught here.
     */
    private void killActivity() {
        try {
            mWinManager.removeView(mWrapperView);
            Log.d(TAG, "killActivity: ");
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG, "killActivity: exception");
        }
    }
    /**
     * The window-token check skips removal when killActivity has already detached the overlay, so
     * the view is not removed twice.
     */
    @Override
    protected void onDestroy() {
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        if (mWrapperView != null && mWrapperView.getWindowToken() != null)
            mWinManager.removeView(mWrapperView);
        super.onDestroy();
    }

    /**
     * Nothing is added when the store reports empty; otherwise each trusted SIM adds its object,
     * operator name and serial to the three lists in the same order.
     */
    private void readSIMEntries() {

        if(!(RealmController.with(this).isSIMSTorageEmpty())) {
            for (SIMInfoContainer simInfoContainer : RealmController.with(this).getTrustedSIMList()) {
                mSIMEntries.add(simInfoContainer);
                mSIMNameList.add(simInfoContainer.getSIMOperator());
                mSIMSerialNoList.add(simInfoContainer.getSIMSerialNo());
                // Logs the first entry on every pass, not the one just added.
                Log.d(TAG, "readSIMEntries: "+mSIMEntries.get(0)+""+mSIMSerialNoList.get(0));
            }
            Log.d(TAG, "readSIMEntries:__ "+mSIMNameList.isEmpty());
        }
        else Log.d(TAG, "readSIMEntries: database empty");

    }
    public void showForgotPasswordDetails() {
        String emailID = SharedPrefsUtils.getStringPreference(this,SharedPrefsUtils.USER_EMAIL);
        String[] tempEmailID = emailID.split("@");
        for (int i = 0; i < tempEmailID[0].length(); i++) {
            if (i == 0)
                encodedEmail = String.valueOf(tempEmailID[0].charAt(0));
            else if (i == tempEmailID[0].length() - 1)
                encodedEmail += tempEmailID[0].charAt(i);
            else encodedEmail += "*";
        }
        encodedEmail += "@" + tempEmailID[1];

        // Skips appending once the field holds 8 or more characters, which limits repeat appends
        // when the panel is reopened.
        if(mRecoveryEmail.getText().toString().length()<8)
        mRecoveryEmail.append(" " + encodedEmail);

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method returns before adding the IMEI part; a null manager
        // lets it continue.
        if (telephonyManager != null && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String identifier = SharedPrefsUtils.getStringPreference(this,SharedPrefsUtils.USER_IMEI);
        Log.d(TAG, "showForgotPasswordDetails: identifier"+identifier);
        String imeicode = "";
        // Keeps the characters from index 7 onward. For example, a 15-digit "123456789012345"
        // becomes "89012345" (indices 7 to 14).
        for (int t = 0; t < identifier.length(); t++) {
            if (t > 6)
                imeicode += identifier.charAt(t);
        }
        // The under-15 length check limits repeat appends in the same way as the email field.
        if (mRecoveryIMEI.getText().toString().length() < 15)
            mRecoveryIMEI.append(" " + imeicode);
    }


}
