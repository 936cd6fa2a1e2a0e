package com.galdedex.essentialsplus.view.cloud;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.services.cloud.LostNoticeService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.biometricauth.FingerprintActivityHandler;

public class LostNoticeView extends AppCompatActivity implements View.OnClickListener {

    private String mMessage = "";
    @BindView(R.id.message)
    TextView messageView;

    @BindView(R.id.password)
    EditText password;
    private ComponentName parentalDeviceAdmin;
    private DevicePolicyManager devicePolicyManager;

    @BindView(R.id.activity_lost_notice_text_input_password)
    TextInputLayout mPasswordLayout;

    @BindView(R.id.button2)
    Button submit;
    private Context context;
    TextView mTextViewFingerprint;
    LocalBroadcastManager mLocalBroadcastManager;

    private WindowManager mWinManager;
    private LinearLayout mWrapperView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lost_notice_view);
        mMessage = getIntent().getStringExtra("message");
        WindowManager.LayoutParams localLayoutParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, -2075392736, -3);
        else
            localLayoutParams = new WindowManager.LayoutParams(2010, 74188192, -3);
        mWinManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        mWrapperView = new LinearLayout(getBaseContext()) {


            @Override
            public void onCloseSystemDialogs(String reason)
            {

                if("recentapss".equals(reason))
                {

                }
                if ("homekey".equals(reason)) {
                }
                // Long press on power: lock the device instead of showing the power menu
                if("globalactions".equals(reason))
                {
                    parentalDeviceAdmin = new ComponentName(LostNoticeView.this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
                    devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    devicePolicyManager.lockNow();
                    Log.i("Key","Long press on power button");

                }



            }


            @Override
            public boolean dispatchKeyEvent(KeyEvent event)
            {

                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                        || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_CAMERA
                        || event.getKeyCode() == KeyEvent.KEYCODE_POWER )
                    Log.i("Key", "keycode "+event.getKeyCode());

                    return super.dispatchKeyEvent(event);
            }
        };

        getWindow().setAttributes(localLayoutParams);

        View.inflate(LostNoticeView.this, R.layout.lost_notice_view, mWrapperView);
        ButterKnife.bind(mWrapperView);

        messageView = mWrapperView.findViewById(R.id.message);
        password = mWrapperView.findViewById(R.id.password);
        mTextViewFingerprint = messageView.findViewById(R.id.fingerprint_tv);
        submit = mWrapperView.findViewById(R.id.button2);
        mPasswordLayout = mWrapperView.findViewById(R.id.activity_lost_notice_text_input_password);
        mTextViewFingerprint = mWrapperView.findViewById(R.id.fingerprint_ib);

        submit.setOnClickListener(LostNoticeView.this);
        messageView.setText(mMessage);
        try {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //noinspection ResourceType
        mWinManager.addView(mWrapperView, localLayoutParams);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFingerprintUnlock() {

        TextView mTextViewFingerprint = mWrapperView.findViewById(R.id.fingerprint_ib);
        mTextViewFingerprint.setOnClickListener(v -> {
            new FingerprintActivityHandler().ActivityHandler(LostNoticeView.this);
        });


        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.galdedex.action.close");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter1);
    }

    @Override
    public void onDestroy() {
        /*show the notice again when it is closed while the lost notice setting is still on*/
        if( SharedPrefsUtils.getBooleanPreference(this, "lostnoticevisibilty",false)) {

            Intent sintent = new Intent(LostNoticeView.this, LostNoticeService.class);
            sintent.putExtra("messageEntered", mMessage);

            Intent passIntent = new Intent(LostNoticeView.this, LostNoticeView.class);
            passIntent.putExtra("message", mMessage);
            passIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            passIntent.addFlags(2010);
            LostNoticeView.this.startActivity(passIntent);
        }
        mWinManager.removeView(mWrapperView);
        mWrapperView.removeAllViews();
        super.onDestroy();

    }





    @Override
    public void onBackPressed() {
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            parentalDeviceAdmin = new ComponentName(this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
            devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            devicePolicyManager.lockNow();
            CommonMethods.showCustomToast(LostNoticeView.this,getString(R.string.home_pressed),"normal");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button2) {
            String newPassword = password.getText().toString();
            String correctPassword = SharedPrefsUtils.getStringPreference(LostNoticeView.this, SharedPrefsUtils.USER_PASSWORD);
            if (correctPassword.equals(newPassword))
                {
                    CommonMethods.onGaldedexPasswordSucceed(getApplicationContext());
                    finish();
                    LostNoticeService.lostNoticeShown=false;
                    SharedPrefsUtils.setBooleanPreference(LostNoticeView.this, "lostnoticevisibilty", false);
                }
            else if (newPassword.isEmpty() || newPassword.equals("") || newPassword.equals(null)) {
                mPasswordLayout.setError(getString(R.string.please_enter_password));
                CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());
            } else {
                mPasswordLayout.setError(getString(R.string.incorrect_password));
                CommonMethods.onGaldedexWrongPasswordAttempts(getApplicationContext());

            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // close dialogs
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(it);
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {


            if (intent.getAction().equals("com.galdedex.action.close"))
            {
                finish();
                LostNoticeService.lostNoticeShown=false;
                SharedPrefsUtils.setBooleanPreference(LostNoticeView.this, "lostnoticevisibilty", false);
            }

        }
    };
}
