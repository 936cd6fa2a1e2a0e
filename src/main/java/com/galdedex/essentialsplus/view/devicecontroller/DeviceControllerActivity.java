/*
 * Screen of checkboxes that switch remote device actions on or off, each stored as a boolean
 * preference, behind a password gate that runs on every resume. onCreate binds views, makes this
 * activity the shared checkbox listener and loads stored values, which default to true;
 * onCheckedChanged writes each change back under the same key. onResume calls checkForAppPassword,
 * which shows either an in-app password dialog or the system credential screen, chosen by the
 * "keyguard_security" preference. The static PASSWORD_ENTERED flag, set by a passed check or by
 * onActivityResult, lets exactly one following resume skip the prompt before it is cleared.
 */
package com.galdedex.essentialsplus.view.devicecontroller;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

public class DeviceControllerActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key; when present with a non-null value, the first resume skips the password
     * prompt (see checkForAppPassword).
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Request code that ties the system credential screen's result back to onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Static, so it is shared by every instance of this screen; true means the next
     * checkForAppPassword call skips the prompt, and that call always resets it to false.
     */
    private static boolean PASSWORD_ENTERED;
    String TAG = "DeviceControllerActivity";
    @BindView(R.id.toolbar_device_controller)
    Toolbar mToolbarDeviceController;
    @BindView(R.id.device_controller_check_box_anti_theft)
    CheckBox mCheckboxAntiTheft;
    @BindView(R.id.device_controller_check_box_capture_image)
    CheckBox mCheckBoxCaptureImage;
    @BindView(R.id.device_controller_check_box_erase_device_data)
    CheckBox mCheckBoxEraseDeviceData;
    @BindView(R.id.device_controller_check_box_track_my_device)
    CheckBox mCheckBoxTrackMyLocation;
    @BindView(R.id.device_controller_check_box_lost_notice)
    CheckBox mCheckBoxLostNotice;
    @BindView(R.id.device_controller_check_box_ring_device)
    CheckBox mCheckBoxRingDevice;
    @BindView(R.id.device_controller_check_box_your_contacts)
    CheckBox mCheckBoxDeleteContacts;
    @BindView(R.id.device_controller_check_box_factory_reset)
    CheckBox mCheckBoxFactoryReset;
    @BindView(R.id.check_box_backup_remote)
    CheckBox mCheckBoxContactBackupRemoteBackup;
    private boolean mPasswordVerified;
    /**
     * True while the in-app password dialog is open, so a resume during that time does not open a
     * second dialog.
     */
    private boolean isDialogBoxVisible = false;
    private boolean isFirstTime = true;


    /**
     * Adds the extra only when key is non-null; passing FROM_PREVIOUS_ACTIVITY with a non-null
     * value exempts the first resume from the password prompt.
     */
    public static void start(Context context, String key, String value) {
        Intent intent = new Intent(context, DeviceControllerActivity.class);
        if (null != key) {
            intent.putExtra(key, value);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_device_controller);
        initToolbar();
        // The listener is attached before the stored values are applied, so each setChecked that
        // changes a box from its layout state goes through onCheckedChanged and writes the same
        // value back.
        mCheckboxAntiTheft.setOnCheckedChangeListener(this);
        mCheckBoxCaptureImage.setOnCheckedChangeListener(this);
        mCheckBoxEraseDeviceData.setOnCheckedChangeListener(this);
        mCheckBoxTrackMyLocation.setOnCheckedChangeListener(this);
        mCheckBoxLostNotice.setOnCheckedChangeListener(this);
        mCheckBoxRingDevice.setOnCheckedChangeListener(this);
        mCheckBoxDeleteContacts.setOnCheckedChangeListener(this);
        mCheckBoxFactoryReset.setOnCheckedChangeListener(this);
        mCheckBoxContactBackupRemoteBackup.setOnCheckedChangeListener(this);
        // Every key defaults to true when nothing is stored. Each string must match the one used
        // in onCheckedChanged, including "remote factory reset", which uses spaces.
        mCheckBoxContactBackupRemoteBackup.setChecked(SharedPrefsUtils.getBooleanPreference(this, "contact_remote_backup", true));
        mCheckboxAntiTheft.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote_anti_theft", true));
        mCheckBoxCaptureImage.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote_capture_image", true));
        mCheckBoxEraseDeviceData.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote_erase_data", true));
        mCheckBoxTrackMyLocation.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote_track_device", true));
        mCheckBoxLostNotice.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote_lost_notice", true));
        mCheckBoxRingDevice.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote_ring_device", true));
        mCheckBoxDeleteContacts.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote_your_contacts", true));
        mCheckBoxFactoryReset.setChecked(SharedPrefsUtils.getBooleanPreference(this, "remote factory reset", true));
    }

    private void initToolbar() {
        // Binding happens here, so initToolbar must run after setContentView and before any
        // @BindView field is used in onCreate.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbarDeviceController);
        // The up arrow enabled here is handled as back by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.myspce_controller);
        CollapsingToolbarLayout collapsingToolbarLayout =  findViewById(R.id.collapsing_device_controller);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }

    @Override
    protected void onResume() {
        checkForAppPassword();
        super.onResume();
    }

    /**
     * Decides whether to prompt on this resume. For example, when the system credential screen
     * returns RESULT_OK, onActivityResult has already set PASSWORD_ENTERED before this runs.
     * Nothing is shown and the flag is cleared, so the next resume prompts again.
     */
    private void checkForAppPassword() {
        String fromPreviousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + fromPreviousActivity + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            // Prompts only when the extra is absent and no dialog is open. Otherwise the extra is
            // removed, so only the first resume after launch is exempted.
            if (fromPreviousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
        }
        PASSWORD_ENTERED = false;
    }

    /**
     * Uses the in-app password dialog unless the "keyguard_security" preference is true. In that
     * case the system credential screen is launched and its outcome arrives in onActivityResult.
     */
    private void showPasswordPromt() {
        if (!SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            if (enterPasswordPrompt(this, this)) PASSWORD_ENTERED = true;
        } else {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                // Stays null below Lollipop. Starting a null intent throws, and the catch then
                // falls back to the in-app dialog with a toast.
                Intent authIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    authIntent = keyguardManager.createConfirmDeviceCredentialIntent(
                            getString(R.string.galdedex), "");
                }
                startActivityForResult(authIntent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) PASSWORD_ENTERED = true;
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds and shows a password dialog that only its two buttons can close. Checking happens
     * later in the submit listener, which sets mPasswordVerified and calls the success hook on a
     * match.
     */
    public boolean enterPasswordPrompt(Context context, final AppCompatActivity activity) {
        isDialogBoxVisible = true;
        View enterpassword = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, excludes the dialog's view and all its children from
            // autofill.
            enterpassword.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // Transparent window background, so only the inflated layout's own background is visible.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(enterpassword);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = enterpassword.findViewById(R.id.edit_password);
        Button submitButton = enterpassword.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = enterpassword.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = enterpassword.findViewById(R.id.password_layout);
        enterpassword.findViewById(R.id.window_password_note_text);
        submitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // Compares against the stored USER_PASSWORD. If none is stored,
                    // password.equals throws NullPointerException, which the catch only logs, and
                    // the dialog stays open.
                    String password = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String passText = mPasswordInputText.getText().toString();

                    if (password.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else {
                        // Wrong non-empty input puts an error on the input layout and reports the
                        // failed attempt. Empty input only asks for a password and is not counted.
                        if (!passText.isEmpty() && !passText.equals("") && !passText.equals(null)) {
                            textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                            CommonMethods.onGaldedexWrongPasswordAttempts(context);
                        } else {
                            mPasswordInputText.setError(getString(R.string.please_enter_password));
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves without a password: the activity finishes and the dialog is
                // dismissed.
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, goes through onBackPressed, which sets the
        // result.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps each checkbox id to its preference key; keys must stay identical to those read in
        // onCreate.
        switch (buttonView.getId()) {
            case R.id.device_controller_check_box_anti_theft:
                SharedPrefsUtils.setBooleanPreference(this, "remote_anti_theft", isChecked);
                break;

            case R.id.device_controller_check_box_capture_image:
                SharedPrefsUtils.setBooleanPreference(this, "remote_capture_image", isChecked);
                break;

            case R.id.device_controller_check_box_erase_device_data:
                SharedPrefsUtils.setBooleanPreference(this, "remote_erase_data", isChecked);
                break;

            case R.id.device_controller_check_box_track_my_device:
                SharedPrefsUtils.setBooleanPreference(this, "remote_track_device", isChecked);
                break;

            case R.id.device_controller_check_box_lost_notice:
                SharedPrefsUtils.setBooleanPreference(this, "remote_lost_notice", isChecked);
                break;

            case R.id.device_controller_check_box_ring_device:
                SharedPrefsUtils.setBooleanPreference(this, "remote_ring_device", isChecked);
                break;

            case R.id.device_controller_check_box_factory_reset:
                SharedPrefsUtils.setBooleanPreference(this, "remote factory reset", isChecked);
                break;


            case R.id.device_controller_check_box_your_contacts:
                SharedPrefsUtils.setBooleanPreference(this, "remote_your_contacts", isChecked);
                break;

            case R.id.check_box_backup_remote:
                SharedPrefsUtils.setBooleanPreference(this, "contact_remote_backup", isChecked);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller with an empty "MyData" extra before the normal
        // back handling finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("MyData", "");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK sets the flag, so the resume that follows this result does not prompt again.
        // RESULT_CANCELED sends the task to the background and also sets the flag, so that resume
        // skips the prompt and the next return prompts. Any other code leaves the prompt due.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
            }
        }
    }
}
