/*
 * Lets the user store the phone number that SMS alerts go to, and send a test SMS to it. On
 * creation the toolbar is set up, then initUI fills the number field from the stored
 * "user_mobile_number" preference, or from the USER_PHONE preference when that is null. The save
 * and test buttons both go through the one onClick, which trims the entered text and accepts only
 * 10 to 15 characters. A valid number is then saved or, once SEND_SMS is granted and a SIM is
 * present, sent a test message.
 */
package com.galdedex.essentialsplus.view.antitheft.smssettings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * The activity is its own click listener, so both buttons share onClick and are told apart by view
 * id.
 */
public class SMSAlertSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    TextView mTextViewSaveNumber;
    TextView mTextViewTestSMS;
    EditText mEditTextMobileNumber;
    private String userPhone;
    /**
     * Sent with the SEND_SMS request; the test button only asks for the permission, and the
     * message goes out on a later tap once it is granted.
     */
    private static final int SEND_SMS_REQUEST_CODE = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SMSAlertSettingsActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_alert_settings);

        mToolbar = findViewById(R.id.toolbar_sms_alert);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar; the empty title leaves only the up arrow visible.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
    }

    private void initUI(){
        mEditTextMobileNumber = findViewById(R.id.user_mobile_sms_alert_settings_et);
        mTextViewSaveNumber = findViewById(R.id.save_sms_settings_tv);
        mTextViewTestSMS = findViewById(R.id.test_sms_settings_tv);

        mTextViewTestSMS.setOnClickListener(this);
        mTextViewSaveNumber.setOnClickListener(this);

        // The number saved from this screen wins; the USER_PHONE preference is used only while no
        // number has been saved here yet.
        if ((SharedPrefsUtils.getStringPreference(SMSAlertSettingsActivity.this, "user_mobile_number")) != null) {
            mEditTextMobileNumber.setText(SharedPrefsUtils.getStringPreference(SMSAlertSettingsActivity.this, "user_mobile_number"));
        } else {
            mEditTextMobileNumber.setText(SharedPrefsUtils.getStringPreference(SMSAlertSettingsActivity.this,SharedPrefsUtils.USER_PHONE));
        }
    }

    @Override
    public void onBackPressed() {
       // Closes the screen directly, without the default back handling.
       finish();
    }

    /**
     * Any SIM state other than absent counts as available, so a locked or not-yet-ready SIM still
     * returns true.
     */
    public  static boolean isSimSupport(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isSimAvailable = (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT);
        return isSimAvailable;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_sms_settings_tv:

                // Validity is judged on the trimmed text: " 0123456789 " has 10 characters after
                // trimming and passes, while a 9-digit entry gets the invalid-number error.
                userPhone = mEditTextMobileNumber.getText().toString().trim();

                if (userPhone.length() < 1) {
                    mEditTextMobileNumber.setError(getString(R.string.enter_phone_number));
                } else if (userPhone.trim().length() < 10 || userPhone.trim().length() > 15) {
                    mEditTextMobileNumber.setError(getString(R.string.invalid_phone_number));
                } else {

                    // Only a number that passed both checks is stored, under the same key that
                    // initUI reads first.
                    SharedPrefsUtils.setStringPreference(SMSAlertSettingsActivity.this, "user_mobile_number", userPhone);
                    Toast.makeText(SMSAlertSettingsActivity.this, getString(R.string.number_saved), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.test_sms_settings_tv:

                userPhone = mEditTextMobileNumber.getText().toString().trim();

                if (userPhone.trim().length() < 10 || userPhone.trim().length() > 15) {
                    mEditTextMobileNumber.setError(getString(R.string.invalid_phone_number));
                } else if (userPhone.length() < 1) {
                    mEditTextMobileNumber.setError(getString(R.string.enter_phone_number));
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, SEND_SMS_REQUEST_CODE);
                } else if (SMSAlertSettingsActivity.isSimSupport(SMSAlertSettingsActivity.this)) {
                    SmsManager smsManager = SmsManager.getDefault();
                    // One plain text message is sent with no sent or delivery intents, so the
                    // toast that follows confirms only that the send call returned, not that the
                    // message arrived.
                    smsManager.sendTextMessage(userPhone, null, "" + getString(R.string.this_is_test_sms), null, null);
                    Toast.makeText(SMSAlertSettingsActivity.this, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();

                } else {
                    // Reached when the SIM is reported absent.
                    Toast.makeText(SMSAlertSettingsActivity.this, "" + getString(R.string.unable_to_send_sms), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
