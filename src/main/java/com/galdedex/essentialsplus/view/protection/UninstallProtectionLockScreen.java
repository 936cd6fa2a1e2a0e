package com.galdedex.essentialsplus.view.protection;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.biometricauth.FingerprintActivityHandler;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

public class UninstallProtectionLockScreen extends AppCompatActivity implements View.OnClickListener {

    public static boolean UninstallprotectionShown = false;
    private static final String TAG = UninstallProtectionLockScreen.class.getSimpleName();
    private static final int ACTIVATION_REQUEST = 10;
    LocalBroadcastManager mLocalBroadcastManager;
    @BindView(R.id.view_uninstall_lock_submit)
    TextView submit;
    @BindView(R.id.view_uninstall_lock_reactivate)
    TextView reactivate;
    @BindView(R.id.view_uninstall_lock_forgot_password_layout)
    LinearLayout passwordResetLayout;
    @BindView(R.id.email_for_recovering)
    TextView email_recovering;
    @BindView(R.id.imei_for_recovering)
    TextView recovering_imei;
    @BindView(R.id.view_uninstall_lock_forgot_password)
    TextView forgotPasswordClick;
    @BindView(R.id.uninstall_protection_lock_note_view)
    TextView firstView;
    private String mSavedPassword;
    private DevicePolicyManager devicePolicyManager;
    private String encodedEmail;
    private boolean
            forgotPasswordLinkShown;
    private ComponentName mParentalDeviceAdmin;
    @BindView(R.id.view_uninstall_lock_password_edit_text)
    EditText passwordInputText;
    private WindowManager mWinManager;
    private LinearLayout mWrapperView;
    @BindView(R.id.password_layout)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.fingerprint_ib)
    TextView mTextViewFingerprint;
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galdedex.action.close")) {
                try {
                    mLocalBroadcastManager.unregisterReceiver(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                deviceAdmincall();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: uninstall");
        UninstallprotectionShown = true;
        WindowManager.LayoutParams localLayoutParams = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

        } else {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

        }

        try {
            mWinManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            mWrapperView = new LinearLayout(getBaseContext());

            getWindow().setAttributes(localLayoutParams);
            View.inflate(this, R.layout.view_uninstall_lock_screen, mWrapperView);
            ButterKnife.bind(this, mWrapperView);
            if (CommonMethods.isFingerprintSensorAvialable(this)) {
                initFingerprintUnlock();
            } else {
                mTextViewFingerprint = mWrapperView.findViewById(R.id.fingerprint_ib);

            }
            mTextViewFingerprint.setVisibility(View.GONE);
            passwordInputText = mWrapperView.findViewById(R.id.view_uninstall_lock_password_edit_text);
            submit = mWrapperView.findViewById(R.id.view_uninstall_lock_submit);
            reactivate = mWrapperView.findViewById(R.id.view_uninstall_lock_reactivate);
            passwordResetLayout = mWrapperView.findViewById(R.id.view_uninstall_lock_forgot_password_layout);
            email_recovering = mWrapperView.findViewById(R.id.email_for_recovering);
            recovering_imei = mWrapperView.findViewById(R.id.imei_for_recovering);
            forgotPasswordClick = mWrapperView.findViewById(R.id.view_uninstall_lock_forgot_password);
            firstView = mWrapperView.findViewById(R.id.uninstall_protection_lock_note_view);
            mPasswordLayout = mWrapperView.findViewById(R.id.password_layout);
            passwordInputText.setOnClickListener(this);
            forgotPasswordClick.setOnClickListener(this);
            submit.setOnClickListener(this);
            reactivate.setOnClickListener(this);
            mWinManager.addView(mWrapperView, localLayoutParams);
        } catch (Exception e) {
            Log.d(TAG, "onCreate: " + e.getMessage());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && reactivate != null) {
            reactivate.setVisibility(View.GONE);
        }
        if (reactivate != null && getDeviceName().contains("OPPO")) {
            Log.d(TAG, "run: " + getDeviceName());
            reactivate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        FingerprintActivityHandler fingerprintActivityHandler = new FingerprintActivityHandler();
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.galdedex.action.close");
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFingerprintUnlock() {
        ((TextView) mWrapperView.findViewById(R.id.fingerprint_ib)).setOnClickListener(view -> {
            FingerprintActivityHandler fingerprintActivityHandler = new FingerprintActivityHandler();
            fingerprintActivityHandler.ActivityHandler(this);
        });
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdedex.action.close");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);


    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_uninstall_lock_forgot_password:
                Log.d(TAG, "onClick: forgot");
                if (forgotPasswordLinkShown) {
                    forgotPasswordLinkShown = false;
                    passwordResetLayout.setVisibility(View.GONE);
                } else {
                    forgotPasswordLinkShown = true;
                    passwordResetLayout.setVisibility(View.VISIBLE);
                    if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL).length() >= 2) {
                        showForgotPasswordDetails();
                    }
                }
                break;

            case R.id.view_uninstall_lock_password_edit_text:
                Log.d(TAG, "onClick: password");
                passwordInputText.setFocusable(true);
                passwordInputText.setClickable(true);
                passwordInputText.setFocusableInTouchMode(true);
                break;
            case R.id.view_uninstall_lock_reactivate:
                Log.d(TAG, "onClick: Reactivate");

                mSavedPassword = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD);
                if (passwordInputText.getText().toString().length() == 0) {
                    mPasswordLayout.setError(getString(R.string.error_blank_field));
                    CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());
                } else if (passwordInputText.getText().toString().equals(mSavedPassword)) {
                    CommonMethods.onGaldedexPasswordSucceed(getApplicationContext());
                    Log.d(TAG, "onClick: checkUninstallProtection false");
                    deviceAdmincall();
                    Log.d(TAG, "killActivity: ");
                } else {
                    mPasswordLayout.setError(getString(R.string.incorrect_password_error));
                    CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());

                }
                break;
            case R.id.view_uninstall_lock_submit:

                mSavedPassword = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD);
                Log.d(TAG, "onClick: submit");
                if (passwordInputText.getText().toString().length() == 0) {
                    mPasswordLayout.setError(getString(R.string.error_blank_field));
                    CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());
                } else if (passwordInputText.getText().toString().equals(mSavedPassword)) {
                    CommonMethods.onGaldedexPasswordSucceed(getApplicationContext());
                    Log.d(TAG, "onClick: checkUninstallProtection false");
                    SharedPrefsUtils.setBooleanPreference(UninstallProtectionLockScreen.this, SharedPrefsUtils.LOCK_SHOWN_STATUS, false);
                    SharedPrefsUtils.setBooleanPreference(UninstallProtectionLockScreen.this, SharedPrefsUtils.ADMIN_REMOVED, false);
                    finish();
                    try {
                        mWinManager.removeView(mWrapperView);
                    } catch (Exception e) {
                    }
                    Log.d(TAG, "killActivity: ");
                    killActivity();
                    finish();
                } else {
                    mPasswordLayout.setError(getString(R.string.incorrect_password_error));
                    CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());

                }
                break;

        }
    }

    private void deviceAdmincall() {
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        Log.d(TAG, "deviceAdmincall: uninstall");
        Intent deviceAdminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        deviceAdminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                mParentalDeviceAdmin);
        deviceAdminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "ic_admin");
        startActivityForResult(deviceAdminIntent, ACTIVATION_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: --");
        if (requestCode == ACTIVATION_REQUEST && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "onActivityResult: ");

            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.LOCK_SHOWN_STATUS, false);
            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.ADMIN_REMOVED, false);
            SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", true);
            finish();
            if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, forgotPasswordLinkShown)) {
                startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            killActivity();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: ");
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.i("TAG", "Press Home");
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow: ");
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onAttachedToWindow();
    }

    private void killActivity() {

        // The submit path has already removed the overlay.
        try {
            mWinManager.removeView(mWrapperView);
        } catch (Exception e) {
        }

        Log.d(TAG, "killActivity: ");
        finish();
    }

    public void showForgotPasswordDetails() {

        String checkemail = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL);
        String string = checkemail;
        // Mask the local part of the e-mail, keeping its first and last characters
        String[] sub = string.split("@");
        for (int i = 0; i < sub[0].length(); i++) {
            if (i == 0) {
                encodedEmail = String.valueOf(sub[0].charAt(0));
            } else if (i == sub[0].length() - 1) {
                encodedEmail += sub[0].charAt(i);
            } else {
                encodedEmail += "*";
            }

        }
        encodedEmail += "@" + sub[1];


        if (email_recovering.getText().toString().length() < 8)
            email_recovering.append(" " + encodedEmail);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {

        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;

        }

        String identifier = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_IMEI);
        Log.d(TAG, "showForgotPasswordDetails:checkIMei " + identifier);
        Log.d(TAG, "showForgotPasswordDetails:identifier " + identifier);
        if (identifier == null || identifier.length() == 0) {
            identifier = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_IMEI);
        }
        String imei = "";
        for (int i = 0; i < identifier.length(); i++) {
            imei = identifier.substring(identifier.length() - 8);
        }
        if (recovering_imei.getText().toString().length() < 15)
            recovering_imei.setText(getString(R.string.code) + " " + imei);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }
}
