/*
 * Gives the user checkboxes for three settings: real-time protection through FileObserverService,
 * battery-low alerts through BatteryLowReceiver, and an ongoing sticky notification. Each setting
 * is stored as a SharedPrefsUtils boolean, and onCreate restores it into its checkbox before
 * attaching a listener. On each resume, unless the screen was opened from the sticky notification
 * (which relaunches it as a new task), checkForAppPassword may gate the screen behind the device
 * credential screen or an in-app password dialog. The static PASSWORD_ENTERED flag carries the
 * result of that gate from onActivityResult into the next onResume, where it is used once and
 * reset.
 */
package com.galdedex.essentialsplus.view.notification_manager;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.receivers.notificationmanager.BatteryLowReceiver;
import com.galdedex.essentialsplus.receivers.notificationmanager.NotificationManagerUninstallReceiver;
import com.galdedex.essentialsplus.services.fileobserver.FileObserverService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.util.Locale;

public class NotificationManagerActivity extends AppCompatActivity {
    /**
     * Request code used to recognise the device-credential confirmation result in
     * onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Extra key; when the launching intent carries it, checkForAppPassword skips the prompt once
     * and then removes the extra so later resumes prompt again.
     */
    public final static String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Written by activityResumed and activityPaused and read through isActivityVisible; onPause
     * clears it.
     */
    public static boolean activityVisible = false;
    /**
     * Static, so it outlives a single instance; set true by a confirmed or cancelled credential
     * screen and reset to false at the end of every checkForAppPassword, so it suppresses exactly
     * one prompt.
     */
    private static boolean PASSWORD_ENTERED = false;
    public static boolean pattern = false;
    /**
     * True while the device credential screen is expected to be showing; onActivityResult clears
     * it on OK or cancel.
     */
    public static boolean isPatternVisible_Notification = false;
    private Toolbar toolbar;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    private NotificationManagerUninstallReceiver mPackageChangeReceiver;
    CheckBox mCheckBoxRealTimeProtection, mCheckBoxBattery, mCheckBoxOngoingNotification;
    private NotificationManager mNotificationManager;
    private String REALTIMEPROTECTIONSTATUS;
    private String NOTIFICATION_STRING;
    /**
     * ID passed to cancel when the ongoing-notification checkbox is cleared.
     */
    private int NOTIFICATION_ID = 788;
    public boolean value;
    private boolean mPasswordVerified, isDialogBoxVisible = false, isFirstTime = true;
    private EditText mPasswordInputText;
    private String TAG = "notManAct";

    /**
     * Adds the extra only when key is non-null, so start(ctx, null, null) opens the screen with no
     * extras; passing FROM_PREVIOUS_ACTIVITY as key skips the password prompt on the first resume.
     */
    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, NotificationManagerActivity.class);
        if (key != null) {
            starter.putExtra(key, value);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        String languageString = "";

        // Falls back to "en" when no language preference is stored; a stored "fr", for example,
        // becomes new Locale("fr").
        languageString = SharedPrefsUtils.getStringPreference(this, "language") != null ?
                SharedPrefsUtils.getStringPreference(this, "language") : "en";

        Locale locale = new Locale(languageString);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration conf = res.getConfiguration();
        // setLocale exists from API 17; older devices get the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        // Must run before setContentView so the inflated layout and getString calls below resolve
        // strings in the chosen locale.
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_notification_manager);
        setToolbar();
        isActivityVisible();

        mCheckBoxRealTimeProtection = findViewById(R.id.cb_real_time_protection);

        mCheckBoxBattery = findViewById(R.id.cb_Battery);

        mCheckBoxOngoingNotification = findViewById(R.id.cb_ongoingNotification);

        // These calls need the checkboxes found above. Each one sets the saved state before
        // attaching its listener, so restoring a checkbox does not start services or post
        // notifications.
        manageReaTimeProtectionSwitchStatus();
        manageOngoingNotification();
        manageBatteryNotificationSwitch();

        NOTIFICATION_STRING = "notification";
        // Assigned after the listeners are attached, but they only fire on user taps after
        // onCreate returns, so mNotificationManager is set by then.
        mNotificationManager = (NotificationManager) getSystemService(NotificationManagerActivity.this.NOTIFICATION_SERVICE);
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no "id" extra this defaults to 0, so cancel(0) runs on every launch without one.
        int notId = getIntent().getIntExtra("id", 0);
        manager.cancel(notId);


    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: pattern notification" + isPatternVisible_Notification);
        String value = getIntent().getStringExtra("stickyNotification");
        Log.d(TAG, "onResume: noti 2 " + value);
        // Opened from the sticky notification: relaunch as a new task
        if (value != null) {
            // The relaunch intent carries no extras, so the new instance takes the normal password
            // path on its own resume. finish then closes the instance opened from the
            // notification.
            Intent intent = new Intent(getApplicationContext(), NotificationManagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            checkForAppPassword();
        }
        super.onResume();
    }

    /**
     * Shows a prompt only when no credential was just confirmed, no FROM_PREVIOUS_ACTIVITY extra
     * is present and no password dialog is already open. Example: after an OK from the credential
     * screen, onActivityResult sets the flag true, this resume skips the prompt, and the final
     * line resets it so the next resume prompts again.
     */
    private void checkForAppPassword() {
        String from_parent = getIntent().getStringExtra(NotificationManagerActivity.FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + from_parent + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (from_parent == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else
                getIntent().removeExtra(NotificationManagerActivity.FROM_PREVIOUS_ACTIVITY);
        }
        PASSWORD_ENTERED = false;
    }

    /**
     * The keyguard_security preference chooses the device lock screen over the in-app dialog. On
     * API 21+ the intent comes from KeyguardManager. If anything on that path throws, the catch
     * falls back to the in-app dialog and shows a toast about setting a PIN, password or pattern.
     */
    private void showPasswordPromt() {

        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent i = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.d(TAG, "showPasswordPromt: " + km.isKeyguardLocked() + km.isDeviceLocked() + km.isKeyguardSecure() + km.isDeviceSecure());
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                isPatternVisible_Notification = true;
                // The outcome arrives in onActivityResult under LOCK_REQUEST_CODE.
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }

        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Builds and shows a non-cancelable password dialog and returns mPasswordVerified. The dialog
     * does not block, so the return value is the state at show time, reset to false just below.
     * The real check happens later in the submit listener. isDialogBoxVisible stops
     * checkForAppPassword from opening a second dialog while this one is up.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity appCompatActivity) {
        isDialogBoxVisible = true;
        final View view = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        // Autofill exclusion (API 26+) keeps the system from offering saved credentials for the
        // password field and its siblings.
        if (Build.VERSION.SDK_INT >= 26) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // A transparent window background lets the inflated layout supply its own background and
        // shape.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        Button submitButton = view.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = view.findViewById(R.id.password_layout);

        textInputLayout.setErrorEnabled(true);

        view.findViewById(R.id.window_password_note_text);
        submitButton.setText(context.getString(R.string.continue_));

        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every submit tap, including wrong entries where the dialog stays
                // open.
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // Compares the typed text for exact equality with the stored USER_PASSWORD. If
                    // that preference is null, equals throws a NullPointerException, which the
                    // catch below logs while the dialog stays open.
                    String password = SharedPrefsUtils.getStringPreference(context
                            , SharedPrefsUtils.USER_PASSWORD);
                    String enprptedPassword = mPasswordInputText.getText().toString();
                    if (password.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (!enprptedPassword.isEmpty() && !enprptedPassword.equals("") && !enprptedPassword.equals(null)) {
                        mPasswordInputText.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    } else {
                        mPasswordInputText.setError(getString(R.string.please_enter_password));
                    }
                } catch (NullPointerException exception) {
                    Log.e("enter password prompt", "onClick: ", exception);
                }
            }
        });

        // Cancelling closes the whole activity, so the settings cannot be reached without the
        // password.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();

            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbarNotification);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.notification_manager_title));
        // The up arrow is handled in onOptionsItemSelected, which treats it as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }

    /**
     * The default is true when the preference was never written. Checking enables the
     * BatteryLowReceiver manifest component and also registers a fresh runtime receiver for
     * ACTION_BATTERY_LOW on this activity. Unchecking disables the component. DONT_KILL_APP keeps
     * the app process running through the component-state change. The new state is saved after
     * either branch.
     */
    private void manageBatteryNotificationSwitch() {
        mCheckBoxBattery.setChecked(SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this,
                SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, true));
        mCheckBoxBattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // It is set to the value the box already has, so CompoundButton does not fire this
                // listener again.
                mCheckBoxBattery.setChecked(isChecked);
                if (isChecked) {
                    Log.d(TAG, "onCheckedChanged: batteryCheckbox");
                    getPackageManager().setComponentEnabledSetting(
                            new ComponentName(NotificationManagerActivity.this, BatteryLowReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    registerReceiver(new BatteryLowReceiver(), new IntentFilter(Intent.ACTION_BATTERY_LOW));
                } else {
                    Log.d(TAG, "onCheckedChanged: batteryCheckboxnotChecked");
                    getPackageManager().setComponentEnabledSetting(new ComponentName(NotificationManagerActivity.this, BatteryLowReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this,
                        SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, isChecked);
            }
        });
    }

    /**
     * Checking posts the sticky notification with "on" or "off" text taken from the real-time
     * protection preference (default true). Unchecking cancels NOTIFICATION_ID. The preference is
     * written last, after either branch.
     */
    private void manageOngoingNotification() {
        mCheckBoxOngoingNotification.setChecked(SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this,
                SharedPrefsUtils.ONGOINGNOTIFICATION, true));
        mCheckBoxOngoingNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckBoxOngoingNotification.setChecked(isChecked);
                if (isChecked) {
                    Log.d(TAG, "onCheckedChanged: ongoing noti");
                    NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.on));
                    if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this,
                            SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                        NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.on));

                    } else
                        NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.off));

                } else {
                    Log.d(TAG, "onCheckedChanged: not ongoing");
                    mNotificationManager.cancel(NOTIFICATION_ID);
                }
                SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this,
                        SharedPrefsUtils.ONGOINGNOTIFICATION, isChecked);
            }

        });
    }

    /**
     * Checking starts FileObserverService on a background thread, saves the preference and, if
     * ongoing notifications are enabled, posts an "on" sticky notification. Unchecking stops the
     * service right away and then asks for confirmation. The preference stays true until OK is
     * pressed.
     */
    private void manageReaTimeProtectionSwitchStatus() {
        mCheckBoxRealTimeProtection.setChecked(SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this,
                SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true));
        mCheckBoxRealTimeProtection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                mCheckBoxRealTimeProtection.setChecked(isChecked);

                final NotificationManagerActivity notificationManagerActivity = NotificationManagerActivity.this;
                final Intent intent = new Intent(NotificationManagerActivity.this, FileObserverService.class);

                if (isChecked) {
                    Runnable start = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Service Starting");
                            startService(intent);

                            Log.d(TAG, "Service started");
                        }
                    };
                    // startService runs off the UI thread, so the preference write and
                    // notification below can happen before the service has started.
                    new Thread(start).start();
                    SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this,
                            SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, isChecked);
                    if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this
                            , SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                        Log.d(TAG, "send sticky");
                        NotificationManagerHelper.
                                sendStickyNotification(NotificationManagerActivity.this, getString(R.string.on));
                    }
                } else {
                    final NotificationManagerActivity notificationManagerActivity1 = NotificationManagerActivity.this;
                    final Intent intent2 = new Intent(NotificationManagerActivity.this, FileObserverService.class);
                    Runnable stop = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "onCheckedChanged: FO Stopped ");
                            stopService(intent2);
                        }
                    };
                    // The service is stopped before the confirmation dialog appears, so it is
                    // already down even if the user then presses Cancel.
                    new Thread(stop).start();

                    View view = LayoutInflater.from(NotificationManagerActivity.this).inflate(R.layout.custom_dialog_layout, null);
                    final AlertDialog customDialogue = new AlertDialog.Builder(NotificationManagerActivity.this).create();
                    customDialogue.setView(view);
                    Window window = customDialogue.getWindow();
                    int color = getResources().getColor(android.R.color.transparent);
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    window.setBackgroundDrawable(colorDrawable);
                    TextView colorChangeTextView = view.findViewById(R.id.custom_dialogue_title);
                    colorChangeTextView.setText(R.string.Real_Time_protection);
                    customDialogue.setCancelable(false);
                    TextView title = view.findViewById(R.id.custom_dialog_description);
                    title.setText(R.string.Real_Time_protection_Details);
                    Button btn_ok = view.findViewById(R.id.custom_dialog_btn_1);
                    btn_ok.setText(getString(R.string.ok));
                    Button btn_cancel = view.findViewById(R.id.custom_dialog_btn_2);
                    btn_cancel.setText(R.string.cancel);

                    // isChecked is the captured false, so the preference becomes false. If ongoing
                    // notifications are on, the inner check then reads that false, logs
                    // "notification off", and the call after it posts the "off" sticky text.
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialogue.dismiss();
                            SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, isChecked);

                            if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this
                                    , SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                                if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this,
                                        SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                                    Log.d(TAG, "notification on");

                                    NotificationManagerHelper.
                                            sendStickyNotification(NotificationManagerActivity.this, getString(R.string.on));
                                } else {
                                    Log.d(TAG, "notification off");
                                }
                                NotificationManagerHelper.
                                        sendStickyNotification(NotificationManagerActivity.this, getString(R.string.off));
                            }
                        }
                    });

                    // setChecked(true) fires the checkbox listener again with isChecked true,
                    // which restarts FileObserverService on a thread and posts the "on" sticky
                    // notification when ongoing notifications are enabled. It also saves the
                    // preference as true.
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialogue.dismiss();
                            mCheckBoxRealTimeProtection.setChecked(true);
                            SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this,
                                    SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true);
                        }
                    });
                    customDialogue.show();

                } // else ends.
            }

        });
    }

    /**
     * Every menu item, including the home/up arrow, is routed to onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        NotificationManagerActivity.activityPaused();
        CommonMethods.onPauseDeviceLock(this);
    }

    /**
     * Returns an OK result with an empty "MyData" extra and sets HomeActivity.PASSWORD_ENTERED to
     * true before returning to the home screen. It then starts HomeActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing HomeActivity instance in the task comes forward and
     * the activities above it are removed. super then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        HomeActivity.PASSWORD_ENTERED = true;

        Intent intent = new Intent(NotificationManagerActivity.this, HomeActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OK marks the credential as entered. Cancel sends the whole task to the background and
        // also marks it entered, so the next onResume skips one prompt instead of reopening the
        // lock screen at once. Any other result clears the flag and leaves
        // isPatternVisible_Notification true.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");

                PASSWORD_ENTERED = true;
                isPatternVisible_Notification = false;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
                isPatternVisible_Notification = false;
            } else {
                PASSWORD_ENTERED = false;
                isPatternVisible_Notification = true;
            }
        }
    }


    /**
     * Static accessors around activityVisible, which is shared by every instance of this activity.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
