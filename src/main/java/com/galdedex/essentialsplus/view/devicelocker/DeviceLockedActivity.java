/*
 * Shows a full-screen lock overlay that is added through WindowManager above other windows and
 * stays until the stored user password is typed or a fingerprint success broadcast arrives.
 * onCreate applies the saved language, sets "device_lock_shown_status" to true, builds the overlay
 * from activity_device_locked and wires the submit button and, when a sensor exists, the
 * fingerprint option. Both unlock paths end in onCorrectPassword, which sets the DeviceLockerModel
 * row named by the "ID" extra to "off" and finishes the task. A broadcast with action "xyz" also
 * closes the screen without touching that row, and onDestroy removes the overlay and clears the
 * shown flag.
 */
package com.galdedex.essentialsplus.view.devicelocker;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.biometricauth.FingerprintActivityHandler;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

public class DeviceLockedActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * True from onStart until onStop; public and static, so it can be read without an instance of
     * this activity.
     */
    public static boolean isLaunched = false;
    /**
     * Primary key of the DeviceLockerModel row this lock belongs to, taken from the launch intent
     * and looked up again in onCorrectPassword.
     */
    String ID;
    Realm mRealm;
    @BindView(R.id.activity_lost_notice_text_input_password)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.fingerprint_ib)
    TextView mTextViewFingerprint;
    LocalBroadcastManager mLocalBroadcastManager;
    private Context context;
    private DevicePolicyManager devicePolicyManager;
    @BindView(R.id.button2)
    Button submit;
    /**
     * Window manager and root view of the overlay; onDestroy removes mWrapperView through it,
     * which takes the lock off the screen.
     */
    private WindowManager mWinManager;
    @BindView(R.id.message)
    TextView messageView;
    @BindView(R.id.password)
    EditText password;
    private ComponentName parentalDeviceAdmin;
    private LinearLayout mWrapperView;
    private String mMessage = "";
    ArrayList<RealmResults<DeviceLockerModel>> deviceLockerModelList = new ArrayList<>();
    String deviceLockStatus = "";

    String TAG = "DeviceLockedActi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the previous value and then sets the flag; it is cleared again on unlock, on the
        // "xyz" broadcast and in onDestroy.
        Log.d(TAG, "DevicelockedStatus" + SharedPrefsUtils.getBooleanPreference(DeviceLockedActivity.this, "device_lock_shown_status", false));
        SharedPrefsUtils.setBooleanPreference(DeviceLockedActivity.this, "device_lock_shown_status", true);
        DeviceLockActivity.PASSWORD_ENTERED = true;
        // Registered on every onCreate and unregistered in onDestroy; RECEIVER_NOT_EXPORTED stops
        // broadcasts from other apps from reaching it.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("xyz"), ContextCompat.RECEIVER_NOT_EXPORTED);

        Resources res = getResources();
        // Falls back to "en" when no language is stored; the preference is read twice, once for
        // the test and once for the value.
        String languageString = SharedPrefsUtils.getStringPreference(DeviceLockedActivity.this,"language")!=null ? SharedPrefsUtils.getStringPreference(DeviceLockedActivity.this,"language") : "en";
        Locale locale = new Locale(languageString);
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        // The locale is applied before the layout is inflated further down, so the overlay's
        // strings come from the chosen language.
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        Realm realm = Realm.getInstance(this);
        RealmResults<DeviceLockerModel> results1 = realm.where(DeviceLockerModel.class).findAll();
        realm.close();


        mMessage = getIntent().getStringExtra("message");
        ID = getIntent().getStringExtra("ID");

        WindowManager.LayoutParams localLayoutParams;

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_SYSTEM_ERROR. The flags are the same in both branches: they keep the screen on,
        // wake it, show the overlay over the keyguard and cover the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT
            );
        }

        mWinManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // Anonymous LinearLayout that hosts the inflated layout; overriding these callbacks lets
        // the overlay see system-dialog closes and key events addressed to it.
        mWrapperView = new LinearLayout(getBaseContext()) {

            @Override
            public void onCloseSystemDialogs(String reason) {
                // For the power-menu reason "globalactions", it fills the admin component and
                // DevicePolicyManager fields and logs the press. The other reasons do nothing.
                if ("globalactions".equals(reason)) {
                    parentalDeviceAdmin = new ComponentName(DeviceLockedActivity.this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
                    devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                    Log.i("Key", "Long press on power button");
                } else if ("homekey".equals(reason)) {

                } else {
                    if ("recentapss".equals(reason)) {

                    }
                }

            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only logs these keys; every event still goes to super, so nothing is consumed
                // here.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_CAMERA || event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
                    Log.i("Key", "keycode " + event.getKeyCode());
                }
                return super.dispatchKeyEvent(event);
            }
        };

        // The same parameters are also applied to the activity's own window, not only to the
        // overlay.
        getWindow().setAttributes(localLayoutParams);
        View.inflate(this, R.layout.activity_device_locked, mWrapperView);
        // The fields are then reassigned with findViewById on the wrapper, so they point into the
        // overlay hierarchy. This class sets no content view of its own.
        ButterKnife.bind(mWrapperView);
        messageView = mWrapperView.findViewById(R.id.message);
        password = mWrapperView.findViewById(R.id.password);
        submit = mWrapperView.findViewById(R.id.button2);
        mTextViewFingerprint = mWrapperView.findViewById(R.id.fingerprint_ib);
        mPasswordLayout = mWrapperView.findViewById(R.id.activity_lost_notice_text_input_password);
        submit.setOnClickListener(this);
        // Any exception from hiding the keyboard is printed and ignored, so overlay setup still
        // continues.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(password.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added only after inflation and listener setup, so the overlay appears already working.
        mWinManager.addView(mWrapperView, localLayoutParams);
        // The fingerprint option stays visible only when a sensor is reported; otherwise it is
        // removed from the layout.
        if (CommonMethods.isFingerprintSensorAvialable(this)) {
            initFingerprintUnlock();
        } else {
            mTextViewFingerprint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Fingerprint success arrives as the local broadcast "com.galdedex.action.close", which unlocks
     * exactly like a correct password.
     */
    private void initFingerprintUnlock() {
        TextView fingerprintIcon = mWrapperView.findViewById(R.id.fingerprint_ib);
        fingerprintIcon.setOnClickListener(view -> {
            // Each tap starts a new fingerprint flow for this activity; success comes back as the
            // local broadcast registered below.
            FingerprintActivityHandler fingerprintActivityHandler = new FingerprintActivityHandler();
            fingerprintActivityHandler.ActivityHandler(DeviceLockedActivity.this);
        });
        try {
            // Any exception from this context-level unregister is caught and printed, so the local
            // registration below still runs.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter counterIntentFilter = new IntentFilter();
        counterIntentFilter.addAction("com.galdedex.action.close");
        // Registered only when initFingerprintUnlock runs, which is why onDestroy checks
        // mLocalBroadcastManager for null.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, counterIntentFilter);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.galdedex.action.close")){
                onCorrectPassword();
            }
        }
    };

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the screen without changing the Realm row, so that lock's stored status stays
            // as it was.
            SharedPrefsUtils.setBooleanPreference(DeviceLockedActivity.this,"device_lock_shown_status",false);
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the home key code after a toast; every other key gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_HOME)) {
            Toast.makeText(DeviceLockedActivity.this, "You pressed the home button!", Toast.LENGTH_LONG).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Back is blocked, so the user cannot leave the lock without unlocking.
     */
    @Override
    public void onBackPressed() {
        // Don't call super.onBackPressed(): going back is blocked.
    }

    @Override
    public void onDestroy() {
        // The context receiver is always registered, but the local one exists only if the
        // fingerprint setup ran. Removing the overlay view is what clears the lock from the
        // screen; without it the overlay would outlive the activity.
        unregisterReceiver(broadcastReceiver);
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        mWinManager.removeView(mWrapperView);
        mWrapperView.removeAllViews();
        SharedPrefsUtils.setBooleanPreference(DeviceLockedActivity.this,"device_lock_shown_status",false);
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onClick(View view) {
        // Compares the typed text with the stored USER_PASSWORD. A match unlocks. A non-empty
        // mismatch shows "incorrect password", and empty input shows "please enter password". Both
        // failures count as wrong attempts: with "1234" stored, "12" and "" each add one.
        if (view.getId() == R.id.button2) {
            String userPassword = password.getText().toString();
            if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD).equals(userPassword)) {
                CommonMethods.onGaldedexPasswordSucceed(getApplicationContext());
                onCorrectPassword();
            } else if (!userPassword.isEmpty() && !userPassword.equals("") && !userPassword.equals(null)) {
                mPasswordLayout.setError(getString(R.string.incorrect_password));
                CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());
            } else {
                mPasswordLayout.setError(getString(R.string.please_enter_password));
                CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());
            }
        }


    }

    /**
     * Shared by the password and fingerprint paths. It clears the lock flags, then marks the
     * stored row "off" inside a transaction. It expects ID to match a stored row.
     */
    private void onCorrectPassword() {
        mRealm = Realm.getInstance(this);
        // AppLockService.checkDeviceLockCondition is cleared only on API 28 exactly.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.P){
            AppLockService.checkDeviceLockCondition = false;
        }
        SharedPrefsUtils.setBooleanPreference(DeviceLockedActivity.this, "lostnoticevisibilty", false);
        Log.d(TAG, "deviceLockShownStatus"+SharedPrefsUtils.getBooleanPreference(DeviceLockedActivity.this, "device_lock_shown_status", false));
        SharedPrefsUtils.setBooleanPreference(DeviceLockedActivity.this,"device_lock_shown_status",false);
        Log.d(TAG, "deviceLockShownStatus1"+SharedPrefsUtils.getBooleanPreference(DeviceLockedActivity.this, "device_lock_shown_status", false));
        Log.d("paaswordEntered", "true");

        mRealm.beginTransaction();
        DeviceLockerModel model = mRealm.where(DeviceLockerModel.class).equalTo("ID", ID).findFirst();
        model.setDeviceLockedStatus("off");
        mRealm.copyToRealmOrUpdate(model);
        mRealm.commitTransaction();
        mRealm.close();

        // Finishes this activity and the activities below it in the task with the same affinity;
        // onDestroy then removes the overlay.
        finishAffinity();
        Log.d(TAG, "deviceLockedFinish");
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(submit.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On any focus loss it broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, so the power menu and
        // similar dialogs are dismissed and the overlay stays in front.
        if (!hasFocus) {
            // Close every kind of system dialog
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isLaunched = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isLaunched = false;
    }
}
