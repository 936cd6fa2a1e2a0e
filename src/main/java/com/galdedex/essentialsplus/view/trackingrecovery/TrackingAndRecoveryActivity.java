/*
 * Lets the user turn location tracking on or off, saving the choice in shared preferences and
 * starting or stopping LocationTrackingForegroundService. onCreate applies the stored language,
 * restores the checkbox, may show a device-admin disclosure, and lays GPSProviderFragment over the
 * content when location permissions are missing. onResume checks the permissions again and then
 * puts the screen behind either the device credential screen or an in-app password dialog. That
 * gate uses the static PASSWORD_ENTERED flag, which the dialogs, onActivityResult and
 * onBackPressed set and checkForAppPassword consumes. Ticking the box without permission goes
 * through a rationale dialog and the runtime request, whose grant in onRequestPermissionsResult
 * starts tracking.
 */
package com.galdedex.essentialsplus.view.trackingrecovery;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.services.antitheft.NotificationIntentService;
import com.galdedex.essentialsplus.services.protection.GaldeDexAccessibilityService;
import com.galdedex.essentialsplus.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.settings.CheckOverlayFragment;
import com.galdedex.essentialsplus.view.settings.ManageOverlayFragment;

import io.realm.Realm;
import io.realm.internal.IOException;

import java.util.Locale;

/**
 * Acts as its own checkbox listener and as the interaction listener for the GPS and overlay
 * fragments it hosts; the Uri fragment callback and the View click callback have empty bodies.
 */
public class TrackingAndRecoveryActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, GPSProviderFragment.OnFragmentInteractionListener, CheckOverlayFragment.OnFragmentInteractionListener, ManageOverlayFragment.OnFragmentInteractionListener {

    /**
     * Request code for the device credential screen started by showPasswordPromt; onActivityResult
     * matches it to set the password flags.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    public static String TAG = TrackingAndRecoveryActivity.class.getSimpleName();
    /**
     * Static, so it outlives one instance of the activity. A true value lets exactly one later
     * checkForAppPassword skip the prompt, because that method resets it to false every time it
     * runs.
     */
    public static boolean PASSWORD_ENTERED;
    /**
     * Static so that dismissDialog can be called without an instance; dismissDialog does nothing
     * while this is null.
     */
    private static AlertDialog alertDialog;
    /**
     * True while the system credential screen is expected to be showing; onActivityResult clears
     * it on the OK and cancel results and sets it again for any other result.
     */
    public static boolean isPatternVisible_Tracking;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the fine and coarse location request made from the rationale dialog; only
     * this code is handled in onRequestPermissionsResult.
     */
    private static final int GPS_REQUEST_CODE = 111;
    /**
     * True while a permission or overlay fragment is laid over the content; onResume reads it to
     * turn nested scrolling of the page off or on.
     */
    private boolean TRACKING_PERMISSION_FRAGMENT = false;
    @BindView(R.id.toolbar_tracking)
    Toolbar mToolbar;
    @BindView(R.id.checkbox_tracking_activity_tracking)
    AppCompatCheckBox mTrackingSwitch;
    @BindView(R.id.nestedScrollTrackingRecovery)
    NestedScrollView nestedScrollView;
    /**
     * Written by the password dialog: reset to false when the dialog opens and set to true by a
     * correct submit.
     */
    private boolean mPasswordVerified;
    private String simOperator;
    private String simSerialNumber;
    private TelephonyManager mTelephonyManager;
    private ComponentName mParentalDeviceAdmin;
    /**
     * Request code sent with the device-admin activation intent from deviceAdmincall.
     */
    private static final int ACTIVATION_REQUEST = 10;
    private DevicePolicyManager devicePolicyManager;
    private TextView mPasswordInputText;
    private String mAccessibilityService;
    final private String PACKAGE_STRING = "package:";
    private String mSavedPassword;
    private int mAccessibilityEnabled;
    private String mEnabledService;
    private String mServiceValue;
    private Realm mRealm;
    /**
     * False after onCreate and true after any onPause, so onResume can tell a return to the screen
     * from a first start.
     */
    private boolean mAccessibilityCheck = false;
    private static final int PERMISSION_REQUEST_SYSTEM_CODE = 12;
    /**
     * Stops checkForAppPassword from stacking a second password dialog; set when the dialog opens
     * and cleared when either of its buttons is clicked.
     */
    private boolean isDialogBoxVisible = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller be a non-activity context such as a service. At most
     * one extra is added, and only when name is non-null; value may be null. For example, passing
     * "from_previous_activity" makes the next password check remove that extra instead of
     * prompting.
     */
    public static void start(Context context, @Nullable String name, @Nullable String value) {
        Intent starter = new Intent(context, TrackingAndRecoveryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (name != null) {
            starter.putExtra(name, value);
        }
        context.startActivity(starter);
    }

    /**
     * Closes the static dialog from any caller; a null field makes this a no-op.
     */
    public static void dismissDialog() {
        Log.d(TAG, "dismissdialog: alertdialog");
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Returns RESULT_OK with an empty "MyData" extra and marks HomeActivity.PASSWORD_ENTERED, so
     * the screen returned to sees the password as entered. On API 23 and above without overlay
     * permission, finish() runs first; super still runs afterwards in every case.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(Activity.RESULT_OK, returnIntent);
        HomeActivity.PASSWORD_ENTERED = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                finish();
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Resources resources = getResources();
        final String DEFAULT_LANGUAGE = "en";
        String appLang;
        // The stored "language" preference wins; when it is absent the locale falls back to "en".
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            appLang = SharedPrefsUtils.getStringPreference(this, "language");
        } else {
            appLang = DEFAULT_LANGUAGE;
        }
        final Locale locale = new Locale(appLang);

        Log.d(TAG, "onCreate: language: " + locale);
        final Configuration configuration = resources.getConfiguration();
        // API 17 added setLocale; older releases only have the public locale field, so it is
        // assigned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // The configuration is pushed into the base context before setContentView, so the layout
        // and the toolbar title inflated below resolve their strings in the chosen locale; doing
        // this later would leave the already inflated text in the old language.
        getBaseContext()
                .getResources()
                .updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());


        setContentView(R.layout.activity_tracking);
        // Binding must happen before mToolbar, mTrackingSwitch or nestedScrollView are touched, or
        // those fields are still null.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.tracking));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_tracking);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        mAccessibilityCheck = false;
        // Stored as "package/fully.qualified.ServiceClass", the form in which accessibility
        // services are identified.
        mAccessibilityService = getPackageName() + "/" + GaldeDexAccessibilityService.class.getCanonicalName();
        mRealm = RealmController.with(this).getRealm();
        // The saved state is applied before trackingSwitchSetup attaches the listener, so
        // restoring the checkbox does not fire onCheckedChanged and start or stop the service
        // again.
        mTrackingSwitch.setChecked(SharedPrefsUtils.getBooleanPreference(TrackingAndRecoveryActivity.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false));

        // The disclosure dialog appears on every creation until the "admin_permitted" preference
        // is true.
        if (!SharedPrefsUtils.getBooleanPreference(TrackingAndRecoveryActivity.this, "admin_permitted", false)) {
            Log.d(TAG, "onCheckedChanged: check true" + SharedPrefsUtils.getBooleanPreference(TrackingAndRecoveryActivity.this, "admin_permitted", false));
            showAppDisclosure();
        }
        trackingSwitchSetup();


        // From Android 10 background location is its own permission, so all three must be granted;
        // on older releases fine and coarse are enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //Location Permissions already granted
                TRACKING_PERMISSION_FRAGMENT = false;

            } else {
                //Request Location Permission
                TRACKING_PERMISSION_FRAGMENT = true;
                // The fragment covers frame_layout_tracking and is not put on the back stack, so
                // the back key does not pop it on its own.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.frame_layout_tracking, new GPSProviderFragment());
                fragmentTransaction.commit();

            }
        } else {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //Location Permissions already granted
                TRACKING_PERMISSION_FRAGMENT = false;

            } else {
                //Request Location Permission
                TRACKING_PERMISSION_FRAGMENT = true;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.frame_layout_tracking, new GPSProviderFragment());
                fragmentTransaction.commit();

            }


        }
    }

    // Alert for App disclosure info
    private void showAppDisclosure() {

        // Neither back nor an outside touch closes this dialog, because setCancelable(false) is
        // applied after setCanceledOnTouchOutside(true); only its two buttons do.
        Log.d("", "showAppDisclosure: ");
        View view = (LayoutInflater.from(this)).inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog customdialog = new AlertDialog.Builder(TrackingAndRecoveryActivity.this).create();
        customdialog.setView(view);
        customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        TextView tv_dialog_title = view.findViewById(R.id.custom_dialogue_title);
        tv_dialog_title.setText(getResources().getString(R.string.attention));
        customdialog.setCanceledOnTouchOutside(true);
        customdialog.setCancelable(false);
        TextView tv_dialog_desc = view.findViewById(R.id.custom_dialog_description);
        tv_dialog_desc.setText(getResources().getString(R.string.admin_permission_msg));
        Button btn_ok = view.findViewById(R.id.custom_dialog_btn_1);
        btn_ok.setText(getString(R.string.ok));
        Button btn_cancel = view.findViewById(R.id.custom_dialog_btn_2);
        btn_cancel.setText(getString(R.string.cancel));
        // OK starts the admin activation and sets PASSWORD_ENTERED, so the resume that follows the
        // system screen skips one password prompt.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceAdmincall();
                customdialog.dismiss();
                TrackingAndRecoveryActivity.this.PASSWORD_ENTERED = true;
            }
        });

        // Cancel clears the flag and leaves the screen through onBackPressed.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingAndRecoveryActivity.this.PASSWORD_ENTERED = false;
                Log.d("OnClickCancel", "Log");
                customdialog.dismiss();
                onBackPressed();
            }
        });
        customdialog.show();
    }

    // Device admin service
    private void deviceAdmincall() {
        Log.d(TAG, "deviceAdmincall: uninstall");
        // Opens the system device-admin activation screen for the app's admin receiver;
        // EXTRA_ADD_EXPLANATION supplies the text shown there.
        Intent mIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
        mIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mParentalDeviceAdmin);
        mIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "ic_admin");
        startActivityForResult(mIntent, ACTIVATION_REQUEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the activity has been paused, so the onResume that follows counts as a return
        // to the screen.
        mAccessibilityCheck = true;
        CommonMethods.onPauseDeviceLock(this);
    }

    private void trackingSwitchSetup() {
        mTrackingSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Only the GPS provider is checked, and nothing is switched on here; when it is off, the
     * dialog's OK opens the system location settings. show() does not block, so callers carry on
     * at once.
     */
    private void turnGPSOn() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {
            View view = (LayoutInflater.from(this)).inflate(R.layout.custom_dialog_layout, null);
            final AlertDialog customdialog = new AlertDialog.Builder(this).create();
            customdialog.setView(view);
            customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            TextView tv_dialog_title = view.findViewById(R.id.custom_dialogue_title);
            tv_dialog_title.setText(getString(R.string.attention));

            TextView tv_dialog_desc = view.findViewById(R.id.custom_dialog_description);
            tv_dialog_desc.setText(getString(R.string.gps_disabled_dialog_msg));

            Button btn_ok = view.findViewById(R.id.custom_dialog_btn_1);
            btn_ok.setText(getString(R.string.ok));
            Button btn_cancel = view.findViewById(R.id.custom_dialog_btn_2);
            btn_cancel.setText(R.string.cancel);


            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    customdialog.dismiss();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customdialog.dismiss();

                }
            });
            customdialog.show();
        }
    }

    // Tracking switch on checked service
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Every toggle first resets "location_update_status" to false, whatever the outcome.
        int id = compoundButton.getId();
        switch (id) {
            case R.id.checkbox_tracking_activity_tracking:

                SharedPrefsUtils.setBooleanPreference(TrackingAndRecoveryActivity.this, "location_update_status", false);

                // If either location permission is missing, the rationale dialog is shown and
                // nothing is saved or started; a later grant under GPS_REQUEST_CODE starts
                // tracking instead.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestGPSpermission();
                    return;
                }
                // Checked: warn about GPS if it is off, save true and start the foreground
                // service. Unchecked: save false and stop it.
                if (checked) {
                    turnGPSOn();
                    SharedPrefsUtils.setBooleanPreference(TrackingAndRecoveryActivity.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, true);
                    startService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                } else {
                    SharedPrefsUtils.setBooleanPreference(TrackingAndRecoveryActivity.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false);
                    stopService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                }
                // The sticky notification is posted when ONGOINGNOTIFICATION is true or was never
                // set, since the default passed is true.
                if (SharedPrefsUtils.getBooleanPreference(TrackingAndRecoveryActivity.this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                    NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                }
                break;
        }
    }

    private void requestPermission() {
        // Asks for READ_PHONE_STATE under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * The first button is labelled Deny and only closes the dialog; the second is labelled Allow
     * and triggers the system request. The note view, hidden in the layout by default, is made
     * visible here.
     */
    private void requestGPSpermission() {
        View view = (LayoutInflater.from(this)).inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog customdialog = new AlertDialog.Builder(this).create();
        customdialog.setView(view);
        customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        TextView tv_dialog_title = view.findViewById(R.id.custom_dialogue_title);
        tv_dialog_title.setText(getString(R.string.allow_location_que));

        TextView tv_dialog_desc = view.findViewById(R.id.custom_dialog_description);
        tv_dialog_desc.setText(getString(R.string.location_dialog_msg_antitheft));
        TextView tv_dialog_note = view.findViewById(R.id.custom_dialog_note);
        tv_dialog_note.setVisibility(View.VISIBLE);

        Button btn_ok = view.findViewById(R.id.custom_dialog_btn_1);
        btn_ok.setText(getString(R.string.deny));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customdialog.dismiss();
            }
        });
        Button btn_cancel = view.findViewById(R.id.custom_dialog_btn_2);
        btn_cancel.setText(getString(R.string.allow));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customdialog.dismiss();
                // Fine location comes first in this array, so grantResults[0] in
                // onRequestPermissionsResult refers to it.
                ActivityCompat.requestPermissions(TrackingAndRecoveryActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, GPS_REQUEST_CODE);
            }
        });
        customdialog.show();
    }

    /**
     * True only when both coarse and fine location are granted; background location is not part of
     * this check.
     */
    private boolean checkPermission() {
        int coarselocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finelocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarselocation == PackageManager.PERMISSION_GRANTED && finelocation == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a permission fragment covers the page, nested scrolling is off so the page behind
        // it does not scroll.
        if (TRACKING_PERMISSION_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            TRACKING_PERMISSION_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);

        }

        // Re-runs the check from onCreate so that returning from the permission screens clears the
        // flag and turns scrolling back on. Below API 29 fine and coarse suffice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                TRACKING_PERMISSION_FRAGMENT = false;
                nestedScrollView.setNestedScrollingEnabled(true);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //Location Permissions already granted
                TRACKING_PERMISSION_FRAGMENT = false;
                nestedScrollView.setNestedScrollingEnabled(true);


            }
        }


        // Posted with a 1 ms delay, so it runs after onResume returns; it clears the fragment flag
        // once overlay permission is held but leaves scrolling as it is.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(TrackingAndRecoveryActivity.this)) {
                        TRACKING_PERMISSION_FRAGMENT = false;
                    }
                }
            }
        }, 1);


        // Polls about once a second for 15 seconds and cancels itself early once overlay
        // permission is granted.
        new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(TrackingAndRecoveryActivity.this)) {
                        this.cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    Settings.canDrawOverlays(TrackingAndRecoveryActivity.this);
                }
            }

        }.start();

        try {

            boolean isSystemLockEnabled = false;

            // Overlay permission can only be queried from API 23, so on older releases this stays
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isSystemLockEnabled = Settings.canDrawOverlays(getApplicationContext());
            }

            if ((mAccessibilityCheck && isSystemLockEnabled)) {
                if (!mPasswordVerified) {
                }
            } else if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)) {

            } else if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ACCESSIBILITY_STATUS, false)) {
            }
        } catch (IOException ignored) {
            ignored.getMessage();
        }

        // The password gate runs only when both location permissions are already held, so no
        // prompt appears while the GPS permission fragment is still needed.
        if (checkPermission()) {
            checkForAppPassword();
        } else if (NotificationIntentService.TRACKING_STICKY_NOTIFICATION) {
            if (checkPermission()) {
                checkForAppPassword();
                NotificationIntentService.TRACKING_STICKY_NOTIFICATION = false;
            }
        }
    }


    // Password checking system
    private void checkForAppPassword() {
        // Trace: with PASSWORD_ENTERED false, no "from_previous_activity" extra and no dialog
        // open, the prompt is shown. With the extra present, it is removed instead, so the
        // following resume prompts. The flag is then reset, so a true value bypasses only this one
        // call. onActivityResult runs before onResume, so a credential result that sets the flag
        // is seen here.
        String activityToLoadNext = TrackingAndRecoveryActivity.this.getIntent().getStringExtra("from_previous_activity");
        Log.d(TAG, "checkForAppPassword: " + activityToLoadNext + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (activityToLoadNext == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                TrackingAndRecoveryActivity.this.getIntent().removeExtra("from_previous_activity");
            }
        }
        PASSWORD_ENTERED = false;
    }


    private void showPasswordPromt() {

        // The "keyguard_security" preference chooses between the system credential screen and the
        // app's own password dialog.
        boolean isDeviceLockingEnabled = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
        if (isDeviceLockingEnabled) {
            try {
                KeyguardManager myKM = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = myKM.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                // Set before launching so the credential screen counts as expected;
                // onActivityResult clears it on OK or cancel.
                TrackingAndRecoveryActivity.isPatternVisible_Tracking = true;
                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                boolean isPasswordEntered = enterPasswordPrompt(TrackingAndRecoveryActivity.this, TrackingAndRecoveryActivity.this);
                if (isPasswordEntered) {
                    TrackingAndRecoveryActivity.this.PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(TrackingAndRecoveryActivity.this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            boolean isPasswordEntered = enterPasswordPrompt(TrackingAndRecoveryActivity.this, TrackingAndRecoveryActivity.this);
            if (isPasswordEntered) {
                TrackingAndRecoveryActivity.this.PASSWORD_ENTERED = true;
            }

        }
    }


    /**
     * show() returns straight away, so the value returned is mPasswordVerified as it stands at
     * that moment, just after being reset to false. The submit listener sets the field later, when
     * the user clicks.
     */
    public boolean enterPasswordPrompt(Context context, AppCompatActivity appCompatActivity) {

        isDialogBoxVisible = true;
        View view = (LayoutInflater.from(context)).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, autofill is kept away from the password field and every other
            // view in the dialog.
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        alertBuilder.setView(view);
        // The dialog cannot be dismissed by back, so the user has to submit a correct password or
        // cancel.
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        final Button btn_submit = view.findViewById(R.id.password_dialog_submit_btn);
        final Button btn_cancel = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout passwordLayout = view.findViewById(R.id.password_layout);
        passwordLayout.setErrorEnabled(true);
        view.findViewById(R.id.window_password_note_text);
        btn_submit.setText(context.getString(R.string.continue_));
        passwordLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String savedPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String enteredPassword = mPasswordInputText.getText().toString();
                    // Trace with a saved "1234": entering "1234" marks the password verified,
                    // notifies success and closes the dialog. "12" clears the field, shows the
                    // incorrect-password error and records a wrong attempt. An empty entry only
                    // asks for a password. A missing saved password throws on equals, and the
                    // exception is caught and logged.
                    if (savedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (!enteredPassword.isEmpty() && !enteredPassword.equals("") && !enteredPassword.equals(null)) {
                        mPasswordInputText.setText("");
                        passwordLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    } else {
                        passwordLayout.setError(getString(R.string.please_enter_password));
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });
        // Cancel finishes the activity, so the protected screen cannot be reached without the
        // password.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();

        return mPasswordVerified;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, goes through onBackPressed so the
        // result and HomeActivity's flag are set.
        onBackPressed();
        return true;
    }


    //Check overlay permissions
    public void askOverlayPermission() {
        // The device model string decides which overlay guidance fragment is shown. Both go on the
        // back stack so back pops them, and the flag disables page scrolling on the next resume.
        String model = Build.MODEL;
        if (model.contains("PRA") || model.contains("TA")) {

            TRACKING_PERMISSION_FRAGMENT = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_layout_tracking, new ManageOverlayFragment());
            transaction.addToBackStack(null);
            transaction.commit();

        } else {

            TRACKING_PERMISSION_FRAGMENT = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_layout_tracking, new CheckOverlayFragment());
            transaction.addToBackStack(null);
            transaction.commit();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: request code: " + requestCode + " result code: " + resultCode);
        // Coming back from the overlay permission flow without the permission leaves the screen
        // through onBackPressed.
        if (requestCode == PERMISSION_REQUEST_SYSTEM_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                onBackPressed();
            }
        } else if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                TrackingAndRecoveryActivity.this.PASSWORD_ENTERED = true;
                isPatternVisible_Tracking = false;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                moveTaskToBack(true);
                TrackingAndRecoveryActivity.this.PASSWORD_ENTERED = true;
                isPatternVisible_Tracking = false;
            } else {
                TrackingAndRecoveryActivity.this.PASSWORD_ENTERED = false;
                isPatternVisible_Tracking = true;
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, does nothing. Otherwise only
        // the first entry, fine location, decides, and a grant repeats the checked path of
        // onCheckedChanged: GPS check, saved status true, service started.
        if (requestCode == GPS_REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
// PERMISSION_GRANTED
                    turnGPSOn();
                    SharedPrefsUtils.setBooleanPreference(TrackingAndRecoveryActivity.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, true);

                    startService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                }
            }
        }
    }
}
