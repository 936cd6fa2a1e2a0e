/*
 * Runs the anti-theft settings screen. On creation it may overlay a notification-policy or
 * permission fragment. On each resume it reloads every checkbox from shared preferences and, once
 * camera and both location permissions are held, asks for the app password or the device
 * credential. Each checkbox handler writes its preference key, starts or stops the matching
 * background service, and refreshes the sticky notification when ongoing notifications are
 * enabled. The static flags PASSWORD_ENTERED, passwordEnter and isPatternVisible are shared with
 * onActivityResult and other screens. onActivityResult sets PASSWORD_ENTERED so the resume that
 * follows skips the prompt. Dialogs show the capture history stored in Realm and edit the capture
 * options.
 */
package com.galdedex.essentialsplus.view.antitheft;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidhiddencamera.CameraConfig;
import com.androidhiddencamera.HiddenCameraUtils;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.services.antitheft.MovementAlertService;
import com.galdedex.essentialsplus.services.antitheft.PocketTheftService;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.anitheft.AccelerometerListener;
import com.galdedex.essentialsplus.utils.anitheft.AccelerometerManager;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentialsplus.view.antitheft.smssettings.SMSAlertSettingsActivity;
import com.galdedex.essentialsplus.view.antitheft.smssettings.SensorActivity;
import com.galdedex.essentialsplus.view.homeactivity.DndPermFragment;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the shared listener for four of the main checkboxes, the wrong-password checkbox, the
 * history row and the settings button. The accelerometer and fragment callbacks it implements only
 * log or do nothing.
 */
public class AntiTheftActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AccelerometerListener, AntitheftPermFragment.OnFragmentInteractionListener, DndPermFragment.OnFragmentInteractionListener {

    /**
     * Log tag used by most log calls in this class and its inner classes.
     */
    public static String TAG = AntiTheftActivity.class.getSimpleName();
    /**
     * Reset to false on every onCreate. Nothing in this class sets it to true.
     */
    public static boolean is_coming_from_antitheft;
    /**
     * Set true by the password dialog when the typed text matches the stored password. Nothing in
     * this class sets it back to false.
     */
    public static boolean passwordEnter = false;
    /**
     * Request code passed by requestGPSpermission. onActivityResult also has a case for it.
     */
    private static final int GPS_REQUEST_CODE = 11;

    LinearLayout mLinearLayout;
    /**
     * Holds the stored password read by enterPasswordPromptOlder each time its submit button is
     * clicked.
     */
    private String mSavedPassword;
    /**
     * Used only by enterPasswordPromptOlder; enterPasswordPrompt declares a local with the same
     * name that hides this field.
     */
    private EditText mPasswordInputText;
    private Toolbar mToolbar;
    private boolean dnd_ask = false;
    /**
     * True while a permission fragment covers the settings, which disables nested scrolling. It is
     * cleared once the permission checks pass in onCreate or onResume.
     */
    private boolean ANTITHEFT_PERMISSIONS_ASK_FRAGMENT = false;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so any Context can call this, not only an Activity. A non-null
     * startFromWhichActivity becomes the extra's key and fragmentToStart its value. For example,
     * start(ctx, "from_previous_activity", "x") makes checkForAppPassword skip the password prompt
     * once and then remove that extra.
     */
    public static void start(Context context, String startFromWhichActivity, String fragmentToStart) {
        Intent intent = new Intent(context, AntiTheftActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (startFromWhichActivity!=null) {
            intent.putExtra(startFromWhichActivity, fragmentToStart);
        }
        context.startActivity(intent);
    }

    ImageButton imageButtonCustomAntiTheftSetting;
    AppCompatCheckBox mAppCompactCheckboxWrongGaldedexPassword;

    /**
     * Assigned only when the pocket-theft box is checked, just before the sensor lookup.
     */
    private SensorManager sensorManager;
    private KeyguardManager.KeyguardDismissCallback keyguardDismissCallback;
    /**
     * Built by checkLockChecker each time it runs.
     */
    private com.androidhiddencamera.CameraConfig mCameraConfig;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 90;

    /**
     * Shows the latitude as a success toast and logs it for each location update it receives.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            CommonMethods.showCustomToast(AntiTheftActivity.this, "Location:" + location.getLatitude(), "success");
            Log.d(TAG, "onLocationChanged: " + location.getLatitude());
        }
    };

    /**
     * Fetched once in onCreate.
     */
    private LocationManager mLocationManager;

    /**
     * setContentView must run before any findViewById, and setSupportActionBar before
     * getSupportActionBar, or the views and action bar below would be null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_theft);
        mToolbar = findViewById(R.id.toolbar_anti_theft);
        CommonMethods.setLanguage(this);
        setSupportActionBar(mToolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran just above
        // with the toolbar from the layout.
        getSupportActionBar().setTitle(getResources().getString(R.string.anti_theft_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be looked up before the permission branches below, because both of them toggle
        // nested scrolling on this view.
        nestedScrollView = findViewById(R.id.nestedScrollAntiTheft);


        // Starts the screen with this shared flag cleared.
        is_coming_from_antitheft = false;
        NotificationManager n = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Before API 23 there is no notification-policy access, so the check is skipped. On API 23
        // and later, the fragment is shown only when access is missing and "dnd_permission_ask" is
        // still false.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!n.isNotificationPolicyAccessGranted()) {
                boolean dnd_perm_ask = SharedPrefsUtils.getBooleanPreference(this, "dnd_permission_ask", false);
                if (!dnd_perm_ask) {
                    // The fragment goes on the back stack, so Back pops the overlay instead of
                    // closing the activity.
                    ANTITHEFT_PERMISSIONS_ASK_FRAGMENT = true;
                    mToolbar.setVisibility(View.GONE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Add
                    fragmentTransaction.add(R.id.frame_antitheft_layout, new DndPermFragment());
                    // Commit
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    // Access is missing, but the user was already asked once, so the settings open
                    // without the overlay.
                    ANTITHEFT_PERMISSIONS_ASK_FRAGMENT = false;
                    nestedScrollView.setNestedScrollingEnabled(true);
                }
            }
        }
        // Runs independently of the notification-policy check above, and its result overwrites the
        // flag. For example, if policy access is missing but never asked and all three permissions
        // are granted, DndPermFragment is added and then the flag is reset to false here.
        if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)) {
            ANTITHEFT_PERMISSIONS_ASK_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        } else {
            // Missing fine location, coarse location or camera covers the screen with
            // AntitheftPermFragment. Unlike the policy fragment, it is not added to the back
            // stack.
            ANTITHEFT_PERMISSIONS_ASK_FRAGMENT = true;
            mToolbar.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_antitheft_layout, new AntitheftPermFragment());
            fragmentTransaction.commit();
        }

        // Cleared on every creation. enterPasswordPrompt sets it to true when it shows its dialog.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_show", false);

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_anti_theft);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(AntiTheftActivity.this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(AntiTheftActivity.this, R.color.colorGreyLight));
        // Kept for location work; onCreate does not register mLocationListener with it.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        Log.d(TAG, "onCreate: ");
        // Binds the boxes that use the shared onCheckedChanged. onResume calls setChecked on all
        // of them, so they must exist before the first resume.
        initUI();

        // The pocket-theft box has its own listener instead of the shared one, because it must
        // check sensors before starting its service.
        mAppCompatCheckBoxPocketTheftAlert = findViewById(R.id.checkbox_pocket_theft_alert_activity_anti_theft);
        mAppCompatCheckBoxPocketTheftAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Pocket-theft detection needs gravity, proximity and accelerometer sensors.
                    // If any one is missing, an information dialog opens and the box is unchecked.
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                    Sensor mGravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                    Sensor mProximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                    Sensor mAccelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (mGravitySensor == null ||
                            mProximitySensor == null ||
                            mAccelerometerSensor == null) {
                        // Clears the static dialog flag on AntitheftPermFragment before this
                        // dialog is shown.
                        AntitheftPermFragment.alertdialogue_ask = false;
                        View promptView = LayoutInflater.from(AntiTheftActivity.this).inflate(R.layout.custom_dialog_layout, null);
                        final AlertDialog alertBuilder = new AlertDialog.Builder(AntiTheftActivity.this).create();
                        alertBuilder.setView(promptView);
                        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                        TextView customDialogTextViewTitle = promptView.findViewById(R.id.custom_dialogue_title);
                        customDialogTextViewTitle.setText(AntiTheftActivity.this.getString(R.string.pocket_theft));

                        TextView customDialogTextViewDescription = promptView.findViewById(R.id.custom_dialog_description);
                        customDialogTextViewDescription.setText(AntiTheftActivity.this.getString(R.string.does_not_sensor));

                        Button button1 = promptView.findViewById(R.id.custom_dialog_btn_1);
                        button1.setText(AntiTheftActivity.this.getString(R.string.ok));
                        Button button2 = promptView.findViewById(R.id.custom_dialog_btn_2);
                        button2.setVisibility(View.GONE);

                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBuilder.dismiss();
                            }
                        });
                        alertBuilder.show();
                        // Unchecking re-enters this listener with isChecked false. That run writes
                        // POCKET_THEFT false, calls stopService and refreshes the notification
                        // again.
                        buttonView.setChecked(false);
                    } else {
                        // The preference is written before the service starts, so the next
                        // onResume restores the box as checked.
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, SharedPrefsUtils.POCKET_THEFT, true);
                        startService(new Intent(AntiTheftActivity.this, PocketTheftService.class));
                    }
                } else {
                    SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, SharedPrefsUtils.POCKET_THEFT, false);
                    Log.d(TAG, "onCheckedChanged: ss");
                    stopService(new Intent(AntiTheftActivity.this, PocketTheftService.class));
                }
                // ONGOINGNOTIFICATION defaults to true. The sticky notification is refreshed after
                // every change, including the re-entry caused by the sensor failure branch.
                if (SharedPrefsUtils.getBooleanPreference(AntiTheftActivity.this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                    NotificationManagerHelper.sendStickyNotification(AntiTheftActivity.this, getString(R.string.on));
                }

            }
        });
    }

    /**
     * Bound in onCreate after initUI.
     */
    AppCompatCheckBox mAppCompatCheckBoxPocketTheftAlert;
    /**
     * Stops a second password dialog from stacking over the first. It is set when
     * enterPasswordPrompt shows its dialog and cleared by either of its buttons.
     */
    private boolean isDialogBoxVisible = false;

    /**
     * Order matters here: permission state decides scrolling, the checkboxes are restored, and
     * only then is the password gate run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The result is not used here; the same check is repeated below where it counts.
        checkPermission();

        if (ANTITHEFT_PERMISSIONS_ASK_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            ANTITHEFT_PERMISSIONS_ASK_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }

        // Sets the same scrolling state that the if/else above just chose.
        nestedScrollView.setNestedScrollingEnabled(!ANTITHEFT_PERMISSIONS_ASK_FRAGMENT);

        // Runs on every resume, but shows its dialog only until the user accepts it once.
        checkXiomiLolipopPermission();

        // Only checks the box, never unchecks it. If the box was unchecked, setChecked(true) fires
        // the pocket-theft listener, which repeats the sensor check and starts PocketTheftService.
        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.POCKET_THEFT, false)) {
            mAppCompatCheckBoxPocketTheftAlert.setChecked(true);
        }
        // setChecked fires the shared onCheckedChanged whenever the state changes. Restoring can
        // therefore start services or open dialogs; for example, a saved movement alert starts
        // MovementAlertService again.
        mAppCompatCheckBoxAntiTheftAlert.setChecked(SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ANTI_THEFT_STATUS, false));
        mAppCompatCheckBoxUnplugChargerAlert.setChecked(SharedPrefsUtils.getBooleanPreference(this, "unplugged_charger_alert", false));
        mAppCompatCheckBoxMovementAlert.setChecked(SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false));
        mAppCompatCheckBoxUSBAlert.setChecked(SharedPrefsUtils.getBooleanPreference(this, "usb_alert_switch", false));

        // The password gate runs only when camera and both location permissions are held.
        // Otherwise the permission fragment stays in charge.
        if (checkPermission()) {
            Log.d(TAG, "onResume: Permission is " + checkPermission());
            checkForAppPassword();
            ANTITHEFT_PERMISSIONS_ASK_FRAGMENT = false;
        }
        // Shown on every resume, even when onCreate hid it for a permission fragment.
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Set true by onActivityResult so the resume that follows a returned activity skips one
     * prompt. checkForAppPassword consumes it by resetting it to false.
     */
    public static boolean PASSWORD_ENTERED = false;

    /**
     * Skips the prompt in three cases: PASSWORD_ENTERED is true, the launch intent carries
     * "from_previous_activity", or a dialog is already open. The extra is removed after it causes
     * one skip, so the next resume prompts. For example, with the flag false, no extra and no
     * dialog, the prompt shows.
     */
    private void checkForAppPassword() {
        String previousActivity = getIntent().getStringExtra("from_previous_activity");
        Log.d(TAG, "checkForAppPassword: " + previousActivity + " " + PASSWORD_ENTERED);

        if (!PASSWORD_ENTERED) {
            if (previousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra("from_previous_activity");
            }
        }
        // Cleared on every call, so each skip lasts for one resume only.
        PASSWORD_ENTERED = false;
    }

    /**
     * Set by enterPasswordPrompt's submit button and by enterPasswordPromptOlder when the typed
     * text matches.
     */
    private boolean mPasswordVerified;
    /**
     * True while the device credential screen is open. The LOCK_REQUEST_CODE result clears it.
     */
    public static boolean isPatternVisible = false;

    /**
     * The "keyguard_security" preference picks between two checks. When it is true, the device
     * PIN, pattern or password screen is used. Otherwise the app's own password dialog is used.
     */
    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // createConfirmDeviceCredentialIntent returns null when no secure lock is set.
                    // Any exception from building or launching the screen falls through to the
                    // catch below.
                    intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                isPatternVisible = true;
                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                // Falls back to the app password dialog and tells the user to set a lock in the
                // phone's settings.
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), "error");
            }
        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Shows a password dialog that cannot be cancelled. A match records success, cancels
     * notification 321 and dismisses the dialog. A mismatch shows an error and keeps the dialog
     * open. Cancel closes the activity.
     */
    public boolean enterPasswordPrompt(final Context context, AppCompatActivity activity) {
        // Marks the prompt as showing; onCreate clears this preference.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_show", true);
        isDialogBoxVisible = true;
        View promptView = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        // Autofill exclusion exists only from API 26, so older versions skip it. On newer ones it
        // keeps the password field away from autofill services.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            promptView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(promptView);
        // Together with the repeat below, this means only the two buttons can close the dialog.
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        // This local is the one the submit listener reads; it hides the field of the same name.
        final EditText mPasswordInputText = promptView.findViewById(R.id.edit_password);
        final Button button = promptView.findViewById(R.id.password_dialog_submit_btn);
        final Button button2 = promptView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout layoutPassword = promptView.findViewById(R.id.password_layout);
        promptView.findViewById(R.id.window_password_note_text);

        button.setText(context.getString(R.string.continue_));
        layoutPassword.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        // If the stored password is null, calling equals on it throws NullPointerException. The
        // exception is caught and logged, and the dialog stays open.
        button.setOnClickListener(new View.OnClickListener() { // check for password
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String mSavedPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String s = mPasswordInputText.getText().toString();
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        passwordEnter = true;
                        // Records a successful password entry through CommonMethods before the
                        // dialog is closed.
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        NotificationManagerHelper.cancelNotification(context, 321);
                        NotificationManagerHelper.cancelNotification(context, 321);
                        alertBuilder.dismiss();
                    } else {
                        // Empty input gets a "please enter" error and does not count as a wrong
                        // attempt.
                        if (s.isEmpty() || s.equals("") || s.equals(null)) {
                            layoutPassword.setError(getString(R.string.please_enter_password));
                        } else {
                            layoutPassword.setError(context.getString(R.string.incorrect_password_error));
                            // Only a non-empty mismatch is reported as a wrong attempt.
                            CommonMethods.onGaldedexWrongPasswordAttempts(context);
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });

        // Cancel finishes the whole activity, because the settings must not be shown without the
        // password.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });
        // show() does not wait for input. The value returned is mPasswordVerified as it stands
        // now, and this call set it to false earlier. A later match is recorded through the click
        // listener instead.
        alertBuilder.show();
        return mPasswordVerified;
    }

    /**
     * Shows the dialog only while "xiomi_lolipop_dialogue_asked" is false and getDeviceName
     * matches the fixed model string case-insensitively. Only the OK button sets that preference,
     * so Cancel lets the dialog return on the next resume.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void checkXiomiLolipopPermission() {
        Log.d(TAG, "onCheckedChanged: " + getDeviceName());
        if (!SharedPrefsUtils.getBooleanPreference(this, "xiomi_lolipop_dialogue_asked", false)) {
            if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE")) {
                if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE")) {
                    showAntiTheftPermissionDialogueXiomiLolipop();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Explains an extra permission step for that device. OK stores the asked flag and opens a
     * vendor permission screen by its explicit component name.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showAntiTheftPermissionDialogueXiomiLolipop() {
        View promptView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(this).create();
        alertBuilder.setView(promptView);
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        TextView customDialogTextViewTitle = promptView.findViewById(R.id.custom_dialogue_title);
        customDialogTextViewTitle.setText(getResources().getString(R.string.attention));
        alertBuilder.setCanceledOnTouchOutside(true);
        // Called after setCanceledOnTouchOutside(true), so only the two buttons close the dialog.
        alertBuilder.setCancelable(false);

        TextView customDialogTextViewDescription = promptView.findViewById(R.id.custom_dialog_description);
        customDialogTextViewDescription.setText(getResources().getString(R.string.lolipop_runtime_permission_msg));

        Button button1 = promptView.findViewById(R.id.custom_dialog_btn_1);
        button1.setText(getString(R.string.cancel));
        Button button2 = promptView.findViewById(R.id.custom_dialog_btn_2);
        button2.setText(getString(R.string.ok));

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
                // Stored before the screen is launched, so the dialog is not shown again even if
                // the user backs out of that screen.
                SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "xiomi_lolipop_dialogue_asked", true);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty"));
                startActivity(intent);
            }
        });
        alertBuilder.show();
    }

    /**
     * Request code for the camera request made by checkLockChecker. onActivityResult also has a
     * case for it.
     */
    private static final int CAMERA_PER_CODE = 101;

    /**
     * Request code that onRequestPermissionsResult handles. That handler looks only at the first
     * permission in requestPermission's list.
     */
    private static final int PERMISSION_REQUEST_CODE = 112;

    /**
     * Requests camera, both location permissions and storage read/write together. The result
     * arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);


    }

    /**
     * Builds the hidden camera configuration, then makes sure its two preconditions hold. If
     * camera permission is missing, it is requested. If it is granted but drawing over other apps
     * is not allowed, the overlay settings screen opens.
     */
    private void checkLockChecker() {
        // Get the camera configuration for front camera.
        mCameraConfig = new CameraConfig()
                .getBuilder(this)
                .setCameraFacing(1)
                .setCameraResolution(7895)
                .setImageFormat(849)
                .setImageRotation(270)
                .build();
        if (ActivityCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA
            }, CAMERA_PER_CODE);

        } else {
            // Overlay permission is checked only once camera permission is already granted.
            if (!HiddenCameraUtils.canOverDrawOtherApps(this)) {
                HiddenCameraUtils.openDrawOverPermissionSetting(this);
            }
        }

    }

    /**
     * Binds the history row, the settings button and the checkboxes that use the shared listeners.
     */
    private void initUI() {
        mLinearLayout = findViewById(R.id.ll_history_activity_anti_theft);
        mLinearLayout.setOnClickListener(this);

        mAppCompatCheckBoxAntiTheftAlert = findViewById(R.id.checkbox_anti_theft_alert_activity_anti_theft);
        mAppCompatCheckBoxAntiTheftAlert.setOnCheckedChangeListener(this);
        mAppCompatCheckBoxUnplugChargerAlert = findViewById(R.id.checkbox_unplugged_charger_alert_activity_anti_theft);
        mAppCompatCheckBoxUnplugChargerAlert.setOnCheckedChangeListener(this);

        mAppCompatCheckBoxMovementAlert = findViewById(R.id.checkbox_movement_alert_activity_anti_theft);
        mAppCompatCheckBoxMovementAlert.setOnCheckedChangeListener(this);

        mAppCompatCheckBoxUSBAlert = findViewById(R.id.checkbox_usb_alert_activity_anti_theft);
        mAppCompatCheckBoxUSBAlert.setOnCheckedChangeListener(this);

        imageButtonCustomAntiTheftSetting = findViewById(R.id.ib_custom_settings_activity_anti_theft);
        imageButtonCustomAntiTheftSetting.setOnClickListener(this);

        mAppCompactCheckboxWrongGaldedexPassword = findViewById(R.id.checkbox_app_password_wrong_attempt_activity_anti_thet);
        mAppCompactCheckboxWrongGaldedexPassword.setOnCheckedChangeListener(this);

        // The listener is attached before this setChecked, so a saved false fires
        // onCheckedChanged. That run writes false back and stops WarningSoungService. The default
        // is true.
        mAppCompactCheckboxWrongGaldedexPassword.setChecked(SharedPrefsUtils.getBooleanPreference(this, "checkbox_galdedex_password", true));
    }

    /**
     * GPS RUNTIME PERMISSION
     */

    private void requestGPSpermission() {
        // The permission result for GPS_REQUEST_CODE reaches onRequestPermissionsResult, whose
        // default branch ignores it.
        Log.d(TAG, "requestGPSpermission: ");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, GPS_REQUEST_CODE);
    }

    /**
     * Returns RESULT_OK with an empty "MyData" extra and marks HomeActivity.PASSWORD_ENTERED. This
     * lets the home screen skip its own prompt when it resumes.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Prepare data intent
        i.putExtra("MyData", "");
        // Activity finished ok, return the data
        setResult(RESULT_OK, i);
        HomeActivity.PASSWORD_ENTERED = true;
        NotificationManager n = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 23 and later without notification-policy access, the activity is finished and
        // super.onBackPressed runs here, and then runs again below.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!n.isNotificationPolicyAccessGranted()) {
                finish();
                super.onBackPressed();
            }
        }
        super.onBackPressed();
    }

    /**
     * Unlike enterPasswordPrompt, a match here also does follow-up work. It stops the warning
     * sound, runs checkLockChecker, asks for device admin if "admin_permitted" is false, and opens
     * the history when the launch extras hold "show_history" true.
     */
    public void enterPasswordPromptOlder() {
        Log.d(TAG, "enterPasswordPrompt: ");
        LayoutInflater li = LayoutInflater.from(this);
        final View promptView = li.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptView);

        Button button2 = promptView.findViewById(R.id.password_dialog_cancel_btn);
        // Reset before the dialog opens; only a matching submit sets it true.
        mPasswordVerified = false;
        mPasswordInputText = promptView.findViewById(R.id.edit_password);
        final TextInputLayout layoutPassword = promptView.findViewById(R.id.password_layout);
        TextView windowPasswordNoteText = promptView.findViewById(R.id.window_password_note_text);
        // This variant hides the note text that the shared layout includes.
        windowPasswordNoteText.setVisibility(View.GONE);
        layoutPassword.setErrorEnabled(true);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through onBackPressed, so it returns the same result and home-screen
                // flag as the Back key.
                onBackPressed();
            }
        });
        alertDialogBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // The submit listener is attached in onShow, after the dialog has been created and shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = promptView.findViewById(R.id.password_dialog_submit_btn);

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            mSavedPassword = SharedPrefsUtils.getStringPreference(AntiTheftActivity.this, SharedPrefsUtils.USER_PASSWORD);

                            // If the stored password is null, equals throws NullPointerException.
                            // That goes to the catch below, which shows an error toast.
                            if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                                stopService(new Intent(AntiTheftActivity.this, WarningSoungService.class));
                                NotificationManagerHelper.cancelNotification(AntiTheftActivity.this, 321);
                                mPasswordVerified = true;

                                checkLockChecker();
                                if (!SharedPrefsUtils.getBooleanPreference(AntiTheftActivity.this, "admin_permitted", false)) {
                                    showAppDisclosure();
                                }

                                if (ContextCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    ContextCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                }
                                // getExtras can be null when the activity was started without
                                // extras, so the history check is guarded.
                                Bundle bundle = getIntent().getExtras();
                                if (bundle != null) {
                                    if (bundle.getBoolean("show_history")) {
                                        showAntiTheftHistory();
                                    }
                                }
                                alertDialog.dismiss();
                            } else {
                                // Clears the input on mismatch so the next attempt starts empty.
                                // Wrong attempts are not counted in this variant.
                                mPasswordInputText.setText("");
                                layoutPassword.setError(getString(R.string.incorrect_password_error));
                            }
                        } catch (NullPointerException e) {
                            CommonMethods.showCustomToast(AntiTheftActivity.this, "" + getString(R.string.something_went_wrong_try_again), "failure");
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Any exception from show() is printed, and the screen stays without a password dialog.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * On API 23 and later, true only when USE_FINGERPRINT is granted and fingerprint hardware is
     * detected. Older versions ask the compat manager about hardware only.
     */
    private boolean isSensorAvialable() {
        boolean status = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            status = ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                    && getSystemService(FingerprintManager.class).isHardwareDetected();

        } else {
            status = FingerprintManagerCompat.from(this).isHardwareDetected();
        }
        return status;
    }

    /**
     * Assigned in onCreate, before the permission checks use it.
     */
    NestedScrollView nestedScrollView;

    /**
     * Every menu item, including the Up arrow, is handled as Back and reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Explains why device admin is needed. Cancel closes the dialog and leaves the screen through
     * onBackPressed. OK only dismisses the dialog.
     */
    private void showAppDisclosure() {
        Log.d("", "showAppDisclosure: ");
        LayoutInflater li = LayoutInflater.from(this);
        View promptView = li.inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(this).create();
        alertBuilder.setView(promptView);
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        TextView customDialogTextViewTitle = promptView.findViewById(R.id.custom_dialogue_title);
        customDialogTextViewTitle.setText(getResources().getString(R.string.attention));
        alertBuilder.setCanceledOnTouchOutside(true);
        // Set after setCanceledOnTouchOutside(true), so only the two buttons close this dialog.
        alertBuilder.setCancelable(false);

        TextView customDialogTextViewDescription = promptView.findViewById(R.id.custom_dialog_description);
        customDialogTextViewDescription.setText(getResources().getString(R.string.admin_permission_msg));

        Button button1 = promptView.findViewById(R.id.custom_dialog_btn_1);
        button1.setText(getString(R.string.cancel));
        Button button2 = promptView.findViewById(R.id.custom_dialog_btn_2);
        button2.setText(getString(R.string.ok));

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("OnClickCancel", "Log");
                alertBuilder.cancel();
                onBackPressed();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
    }

    /**
     * Asks whether to set an alternate number. Both buttons store "alternate_number_option" true.
     * Yes also opens the SMS alert settings screen.
     */
    private void showAlternateNumberDialogue() {
        Log.d("", "showAppDisclosure: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.alternate_number_option_dialogue))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "alternate_number_option", true);
                    }
                })
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SMSAlertSettingsActivity.start(AntiTheftActivity.this);
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "alternate_number_option", true);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Called after setCanceledOnTouchOutside(true), so only the two buttons close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Component of the device admin receiver, set by deviceAdmincall.
     */
    private ComponentName mParentalDeviceAdmin;

    private DevicePolicyManager devicePolicyManager;
    /**
     * Request code for device admin activation, handled in onActivityResult.
     */
    private static final int ACTIVATION_REQUEST = 10;
    /**
     * Request code for the device credential screen. Its result sets PASSWORD_ENTERED and
     * isPatternVisible.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    /**
     * Bound in initUI. Each box's state is restored from preferences in onResume.
     */
    AppCompatCheckBox mAppCompatCheckBoxAntiTheftAlert;
    AppCompatCheckBox mAppCompatCheckBoxUnplugChargerAlert;
    AppCompatCheckBox mAppCompatCheckBoxMovementAlert;
    private AppCompatCheckBox mAppCompatCheckBoxUSBAlert;

    /**
     * Opens the system screen that asks the user to make this app's receiver a device admin. The
     * result returns under ACTIVATION_REQUEST.
     */
    private void deviceAdmincall() {
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        Log.d(TAG, "deviceAdmincall: uninstall");
        Intent activationIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        activationIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mParentalDeviceAdmin);
        activationIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "ic_admin");
        startActivityForResult(activationIntent, ACTIVATION_REQUEST);
    }

    /**
     * True only when camera, coarse location and fine location are all granted. onResume uses it
     * to decide whether the password gate runs.
     */
    private boolean checkPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.CAMERA);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        return cameraPermission == PackageManager.PERMISSION_GRANTED
                && coarseLocationPermission == PackageManager.PERMISSION_GRANTED
                && fineLocationPermission == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Runs for user taps and for programmatic setChecked calls alike, such as the restores in
     * onResume and initUI. Each case saves its preference and may start or stop services.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_anti_theft_alert_activity_anti_theft:

                Log.d(TAG, "onCheckedChanged: ");
                // Without both location permissions the branch does nothing. The box keeps its new
                // visual state, but no preference is saved and no service is stopped.
                if (ContextCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(AntiTheftActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (isChecked) {
                            Log.d(TAG, "Antitheft checked");
                            // turnGPSOn only opens a dialog when GPS is off and does not wait. The
                            // status below is saved whatever the user picks.
                            turnGPSOn();
                            Log.d(TAG, "Antitheft gps checked");
                            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.ANTI_THEFT_STATUS, true);
                            // Shows the alternate-number dialog until
                            // SharedPrefsUtils.ALTERNATE_NUMBER_ASKED reads true.
                            if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ALTERNATE_NUMBER_ASKED, false)) {
                                showAlternateNumberDialogue();
                            }
                        } else {
                            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.ANTI_THEFT_STATUS, false);
                            stopService(new Intent(this, WarningSoungService.class));
                        }
                        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                            NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                        }
                    }
                }
                break;
            case R.id.checkbox_unplugged_charger_alert_activity_anti_theft:
                Log.d(TAG, "HELLO UNPLUGGED");
                // The preference always follows the box. The warning sound is stopped only when
                // the user physically pressed the box to uncheck it, so a restore from onResume
                // leaves it running.
                SharedPrefsUtils.setBooleanPreference(this, "unplugged_charger_alert", isChecked);
                if (mAppCompatCheckBoxUnplugChargerAlert.isPressed()) {
                    if (!isChecked) {
                        stopService(new Intent(this, WarningSoungService.class));
                        Log.d(TAG, "onCheckedChanged: -----check");
                    }
                }
                if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                    NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                }
                break;
            case R.id.checkbox_movement_alert_activity_anti_theft:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getSystemService(SensorActivity.class);
                }
                Log.d(TAG, "onCheckedChanged: moment status: " + isMyServiceRunning(MovementAlertService.class) + "--" +
                        isMyServiceRunning(WarningSoungService.class) + "--" + "1: " + SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false));
                // Starts MovementAlertService only when the accelerometer is supported. Otherwise
                // the box is unchecked, which re-enters this case with false: it saves false and
                // stops both services.
                if (isChecked) {
                    Log.d(TAG, "MovementAlert Checked Ststus" + isChecked);
                    if (AccelerometerManager.isSupported(this)) {
                        Log.d(TAG, "MovementAlert Accelerometer Checked");
                        Intent movementalertservice = new Intent(this, MovementAlertService.class);
                        startService(movementalertservice);
                        Log.d(TAG, "MovementAlertService");
                        SharedPrefsUtils.setBooleanPreference(this, "movement_alert_switch", true);
                        Log.d(TAG, "movement_alert_serv onCheckedChanged: true: ");
                    } else {
                        mAppCompatCheckBoxMovementAlert.setChecked(false);
                        SharedPrefsUtils.setBooleanPreference(this, "movement_alert_switch", false);
                        Log.d(TAG, "movement_alert_serv onCheckedChanged: false");
                    }
                } else {
                    SharedPrefsUtils.setBooleanPreference(this, "movement_alert_switch", false);
                    Log.d(TAG, "onCheckedChanged: false stopping movement_alert_serv");
                    stopService(new Intent(this, MovementAlertService.class));
                    stopService(new Intent(this, WarningSoungService.class));
                }
                Log.d(TAG, "onCheckedChanged: moment status: " + isMyServiceRunning(MovementAlertService.class) + "--" +
                        isMyServiceRunning(WarningSoungService.class) + "--" + "1: " + SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false));
                if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                    NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                }
                break;

            case R.id.checkbox_usb_alert_activity_anti_theft:
                // Unchecking also stops any warning sound that is playing.
                SharedPrefsUtils.setBooleanPreference(this, "usb_alert_switch", isChecked);
                if (!isChecked) {
                    stopService(new Intent(this, WarningSoungService.class));
                }
                break;

            // The preference defaults to true in initUI. Unchecking stops the warning sound.
            case R.id.checkbox_app_password_wrong_attempt_activity_anti_thet:
                SharedPrefsUtils.setBooleanPreference(this, "checkbox_galdedex_password", isChecked);
                if (!isChecked) {
                    stopService(new Intent(this, WarningSoungService.class));
                }
                break;
        }

    }

    /**
     * Registering with a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent. A
     * missing status reads as -1. Only BATTERY_STATUS_CHARGING gives true, so a full battery on
     * the charger gives false.
     */
    public static boolean isBatteryCharging(Context context) {

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        Intent batteryStatus = context.registerReceiver(null, filter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        return status == BatteryManager.BATTERY_STATUS_CHARGING;

    }

    /**
     * Builds "Manufacturer Model" without repeating the manufacturer. With manufacturer "acme" and
     * model "acme X1", the model starts with it and the result is "Acme X1". With model "X1", the
     * result is "Acme X1" as well. startsWith is case-sensitive.
     */
    public String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;

        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input gives "". Otherwise only the first character is upper-cased, and the
     * rest is kept as it is.
     */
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


    /**
     * Compares fully qualified class names against the running services the ActivityManager
     * reports. Here it is used only in log messages.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Required by AccelerometerListener; this screen ignores raw acceleration values.
     */
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    /**
     * Only logged; movement handling happens in MovementAlertService, not here.
     */
    @Override
    public void onShake(float force) {
        Log.d(TAG, "onShake: called");
    }

    /**
     * Does nothing when the GPS provider is already enabled. Otherwise a dialog offers to open the
     * location source settings. The dialog does not block, so the caller continues at once.
     */
    private void turnGPSOn()

    {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {

            View promptView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
            final AlertDialog alertBuilder = new AlertDialog.Builder(this).create();

            alertBuilder.setView(promptView);
            alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            TextView customDialogTextViewTitle = promptView.findViewById(R.id.custom_dialogue_title);
            TextView customDialogTextViewDescription = promptView.findViewById(R.id.custom_dialog_description);
            customDialogTextViewDescription.setText("" + getString(R.string.gps_disabled_dialog_msg));
            // Only the No and Yes buttons close this dialog.
            alertBuilder.setCancelable(false);

            Button button1 = promptView.findViewById(R.id.custom_dialog_btn_1);
            button1.setText(getString(R.string.no));
            Button button2 = promptView.findViewById(R.id.custom_dialog_btn_2);
            button2.setText(getString(R.string.yes));

            // Yes opens the system location settings; the user must switch GPS on there.
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    alertBuilder.dismiss();
                }
            });

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertBuilder.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    /**
     * Activity results arrive before the next onResume, so setting PASSWORD_ENTERED here makes
     * that resume skip the password prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PASSWORD_ENTERED = true;
        switch (requestCode) {
            case ACTIVATION_REQUEST:
                Log.d(TAG, "onActivityResult: ");
                // Any result other than OK also leaves the screen through onBackPressed.
                if (resultCode == RESULT_OK) {
                    SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", true);
                } else {
                    SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", true);
                    onBackPressed();
                }
                break;

            case GPS_REQUEST_CODE:
                Log.d(TAG, "onActivityResult: gps");
                // A result other than OK closes the screen.
                if (resultCode != RESULT_OK) {
                    onBackPressed();
                }
                break;

            case CAMERA_PER_CODE:
                Log.d(TAG, "onActivityResult: cam");
                // A result other than OK closes the screen.
                if (resultCode != RESULT_OK) {
                    Log.d(TAG, "onActivityResult: cam");
                    onBackPressed();
                }
                break;

            case LOCK_REQUEST_CODE:
                // Success stops any warning sound. Cancel sends the task to the background but
                // keeps PASSWORD_ENTERED true, so the next resume does not prompt again. Any other
                // code clears the flag, so the next resume prompts.
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: ");
                    PASSWORD_ENTERED = true;
                    isPatternVisible = false;
                    stopService(new Intent(AntiTheftActivity.this, WarningSoungService.class));
                } else if (resultCode == RESULT_CANCELED) {
                    moveTaskToBack(true);
                    PASSWORD_ENTERED = true;
                    isPatternVisible = false;
                } else {
                    PASSWORD_ENTERED = false;
                    isPatternVisible = false;
                }

                break;
        }
    }

    /**
     * Only the first result is checked, and in requestPermission's list that is CAMERA. For
     * example, camera granted with location denied keeps the screen open, while camera denied goes
     * back. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    onBackPressed();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The history row opens the capture history dialog; the settings button opens the capture
        // options dialog.
        switch (v.getId()) {
            case R.id.ll_history_activity_anti_theft:
                showAntiTheftHistory();
                break;
            case R.id.ib_custom_settings_activity_anti_theft:
                showCustomAntiTheftSettingDialog();
                break;
        }
    }

    /**
     * Looks through the legacy Camera API's camera list and returns at the first front-facing one.
     * A device with zero cameras returns false.
     */
    private boolean hasFrontCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every control writes its preference as soon as it changes. The single button only closes the
     * dialog.
     */
    private void showCustomAntiTheftSettingDialog() {
        View promptView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_anti_theft_setting, null);
        AlertDialog alertBuilder = new AlertDialog.Builder(this).create();
        alertBuilder.setView(promptView);
        alertBuilder.setCanceledOnTouchOutside(false);
        alertBuilder.setCancelable(false);

        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        Button button = promptView.findViewById(R.id.custom_dialog_btn_1);
        CheckBox checkBoxPlayWarningSound = promptView.findViewById(R.id.checkbox_custom_antitheft_setting_play_warning_sound);
        CheckBox checkBoxFrontCam = promptView.findViewById(R.id.checkbox_custom_antitheft_front_cam);
        CheckBox checkBoxBackCam = promptView.findViewById(R.id.checkbox_custom_antitheft_back_cam);
        CheckBox checkBoxTakePicture = promptView.findViewById(R.id.checkbox_custom_antitheft_take_picture);
        CheckBox checkBoxTakeLocation = promptView.findViewById(R.id.checkbox_custom_antitheft_take_device_location);
        ImageView imageViewInfoForTakePicColl = promptView.findViewById(R.id.iv_info_take_a_picture_checkbox_custom_antitheft);

        // The front and back boxes both come from the one "front_cam_pic" preference and are
        // always opposite; true means front.
        checkBoxFrontCam.setChecked(SharedPrefsUtils.getBooleanPreference(this, "front_cam_pic", true));
        checkBoxBackCam.setChecked(!SharedPrefsUtils.getBooleanPreference(this, "front_cam_pic", true));
        // Without a front camera, the front box is hidden and the back box cannot be changed.
        if (!hasFrontCamera()) {
            checkBoxFrontCam.setVisibility(View.GONE);
            checkBoxBackCam.setEnabled(false);
        }
        // Click listeners run after the box has toggled. For example, an unchecked back box is
        // tapped, becomes checked, the front box is set unchecked, and "front_cam_pic" becomes
        // false.
        checkBoxBackCam.setOnClickListener(v -> {
            boolean isSelected = !checkBoxBackCam.isChecked();
            checkBoxFrontCam.setChecked(isSelected);
            SharedPrefsUtils.setBooleanPreference(this, "front_cam_pic", checkBoxFrontCam.isChecked());

        });
        checkBoxFrontCam.setOnClickListener(v -> {
            boolean isSelected = !checkBoxFrontCam.isChecked();
            checkBoxBackCam.setChecked(isSelected);
            SharedPrefsUtils.setBooleanPreference(this, "front_cam_pic", checkBoxFrontCam.isChecked());
        });

        // Always checked: the listener below puts it back, so picture capture cannot be switched
        // off here.
        checkBoxTakePicture.setChecked(true);
        checkBoxPlayWarningSound.setChecked(SharedPrefsUtils.getBooleanPreference(this, "custom_antitheft_play_sound", true));
        checkBoxTakeLocation.setChecked(SharedPrefsUtils.getBooleanPreference(this, "custom_antitheft_take_device_location", true));
        checkBoxPlayWarningSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "custom_antitheft_play_sound", isChecked);
            }
        });

        checkBoxTakePicture.setFocusable(false);
        // Any change is reverted to checked and a toast explains why. Since buttonView is the same
        // box, the saved value is always true.
        checkBoxTakePicture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxTakePicture.setChecked(true);
                SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "custom_antitheft_take_picture", buttonView.isChecked());

                CommonMethods.showCustomToast(AntiTheftActivity.this, AntiTheftActivity.this.getString(R.string.custom_antitheft_setting_take_picture_checkbox_msg), "warning");
            }
        });

        checkBoxTakeLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: shareValueAntiTheft" + isChecked);
                SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "custom_antitheft_take_device_location", isChecked);
            }
        });

        // Attempts

        Spinner spinner = promptView.findViewById(R.id.spinner_dropdown_name_capture_image_attempts);
        // Spinner items come from the CaptureImageAttempts string array. The saved integer is
        // turned into a string and matched against those items; the default is 0.
        Resources res = getResources();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, res.getStringArray(R.array.CaptureImageAttempts));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        String savedNumOfAttempt = String.valueOf(SharedPrefsUtils.getIntegerPreference(this, "custom_antitheft_num_attempts", 0));
        Log.d(TAG, "showCustomAntiTheftSettingDialog: -----" + savedNumOfAttempt);
        spinner.setSelection(adapter.getPosition(savedNumOfAttempt));

        // Parses the chosen item as an integer and saves it, so every item in the array must be an
        // integer string. The Spinner also calls this for its first selection, which writes the
        // same value back.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                attemptCaptureImageNum = parent.getItemAtPosition(position).toString();
                Log.d(TAG, "onItemSelected: " + attemptCaptureImageNum);
                Log.d(TAG, "onItemSelected: " + parent.getItemAtPosition(position));
                SharedPrefsUtils.setIntegerPreference(AntiTheftActivity.this, "custom_antitheft_num_attempts", Integer.parseInt(attemptCaptureImageNum));
            }

            // The loop has no body, so nothing changes when the selection is cleared.
            public void onNothingSelected(AdapterView<?> parent) {
                for (int i = 0; i < parent.getCount(); i++) {
                }
            }

        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
            }
        });

        imageViewInfoForTakePicColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.showCustomToast(AntiTheftActivity.this, AntiTheftActivity.this.getString(R.string.camera_info_custom_setting_dialog_anti_theft), "normal");
            }
        });

        alertBuilder.show();
    }

    /**
     * Last spinner value chosen, kept as text before it is parsed.
     */
    private String attemptCaptureImageNum;

    /**
     * Holds the photo, date and location views of one history row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewTime;
        TextView textViewLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photo_antitheft_history);
            textViewTime = itemView.findViewById(R.id.date_antitheft_history);
            textViewLocation = itemView.findViewById(R.id.location_anftitheft_single_row);
        }
    }

    /**
     * Copies every stored LockTracerHistoryObj into a list after sorting by photoTime. The dialog
     * opens only when at least one entry exists. Reverse layout puts position 0 at the bottom, so
     * the last entry in the list shows at the top.
     */
    private void showAntiTheftHistory() {
        Dialog dialog = new Dialog(AntiTheftActivity.this);
        dialog.setContentView(R.layout.custom_dialogue_locktracer_history);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview_antitheft_history);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        Realm realm = Realm.getInstance(this);
        ArrayList<LockTracerHistoryObj> lockTracerHistoryList = new ArrayList<>();
        RealmResults<LockTracerHistoryObj> realmResultsLockTracerHistoryObj = realm.where(LockTracerHistoryObj.class).findAll();
        realmResultsLockTracerHistoryObj.sort("photoTime");
        for (LockTracerHistoryObj lockTracerHistoryObj : realmResultsLockTracerHistoryObj) {
            lockTracerHistoryList.add(lockTracerHistoryObj);
        }

        // An empty history gives only a toast; the dialog is never shown.
        if (lockTracerHistoryList.size() < 1) {
            CommonMethods.showCustomToast(this, getString(R.string.no_history_available), "failure");
        } else {
            Log.d(TAG, "showAntiTheftHistory: ");
            final AntiTheftHistoryAdapter historyAdapter = new AntiTheftHistoryAdapter(lockTracerHistoryList);
            recyclerView.setAdapter(historyAdapter);
        }
        if (lockTracerHistoryList.size() > 0) {
            dialog.show();
        }
    }

    /**
     * Only logs; no listeners or services are stopped when the screen pauses.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: on pause call antitheft");

        super.onPause();
    }


    /**
     * Callback required by both permission fragments; nothing is done with the Uri.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Binds each stored history entry to a card: photo from disk, capture time, and a tappable
     * location link.
     */
    private class AntiTheftHistoryAdapter extends RecyclerView.Adapter<ViewHolder> {
        ArrayList<LockTracerHistoryObj> lockTracerHistoryObj;

        public AntiTheftHistoryAdapter(ArrayList<LockTracerHistoryObj> lockTracerHistoryObj) {
            this.lockTracerHistoryObj = lockTracerHistoryObj;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG, "onCreateViewHolder: ");
            CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_antitheft_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The photo is decoded only when its file still exists on disk. getAdapterPosition is
            // read again instead of using the position parameter.
            File img = new File(lockTracerHistoryObj.get(holder.getAdapterPosition()).getPhotoPath());
            if (img.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
                holder.imageView.setImageBitmap(myBitmap);
            }

            // The date line is the translated "date" label followed by the raw photoTime value.
            holder.textViewTime.setText(AntiTheftActivity.this.getString(R.string.date) + ": " + lockTracerHistoryObj.get(holder.getAdapterPosition()).getPhotoTime());

            // A null latitude shows "location not available". "NA" in any letter case shows that
            // location capture was off. Any other value is opened as a map link.
            holder.textViewLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: lockTracerHistoryObj" + lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLat());
                    // display location using google maps
                    if (lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLat() != null) {
                        if (lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLat().equalsIgnoreCase("NA")) {
                            CommonMethods.showCustomToast(AntiTheftActivity.this,
                                    AntiTheftActivity.this.getString(R.string.no_location_galdedex_location_setting_was_disabled),
                                    "normal");
                        } else {
                            String uri = "http://maps.google.com/maps?q=" + "loc:" + lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLat() + ","
                                    + lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLong() + " (" + "GaldeDex Tracer" + ")";
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                                Log.d(TAG, "onClick: location " + uri);
                                // Targets the Google Maps app directly. If it is not installed,
                                // the catch below opens the same link with any app that handles
                                // it.
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                Log.d(TAG, "onClick: geoUri:  " + uri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException activityNotFoundException) {
                                activityNotFoundException.printStackTrace();
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(uri));
                                startActivity(intent);
                            }
                        }
                    } else {
                        CommonMethods.showCustomToast(AntiTheftActivity.this, AntiTheftActivity.this.getString(R.string.location_is_not_available), "error");
                    }

                }

            });

        }

        /**
         * One row per stored history entry.
         */
        @Override
        public int getItemCount() {
            return lockTracerHistoryObj.size();
        }

    }
}
