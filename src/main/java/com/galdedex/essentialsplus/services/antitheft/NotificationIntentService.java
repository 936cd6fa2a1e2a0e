/*
 * Turns protection features on from action-tagged intents, or opens the matching screen when a
 * feature is already on. Each request is first gated on the purchase flag in SharedPrefsUtils,
 * then this service's locale is set from the stored "language" preference, and the action picks a
 * case. Every case posts its work to the main looper, reads and writes feature flags in shared
 * preferences, and after enabling a feature vibrates briefly and re-sends the sticky notification
 * labelled on or off. The static helpers isBatteryCharging and checkPermission need only a Context
 * and can be called from elsewhere.
 */
package com.galdedex.essentialsplus.services.antitheft;

import android.Manifest;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.receivers.antitheft.PowerConnectionReceiver;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.trackingrecovery.TrackingAndRecoveryActivity;

import java.util.Locale;

/**
 * An IntentService handles queued intents one at a time on a single worker thread and stops itself
 * when the queue is empty, so nothing started here should depend on this instance staying alive.
 */
public class NotificationIntentService extends IntentService {

    private static final int GPS_REQUEST_CODE = 128;
    String TAG = "intentServ";
    public static boolean isStickyNotification;
    private Context context = this;
    /**
     * Written by the anti-theft and tracking branches just before use; each branch builds a fresh
     * Intent, so no value carries over from one request to the next.
     */
    Intent activityIntent;
    /**
     * This class only ever sets it to true, on each trackingRecovery request, and never resets it,
     * so it stays true for the rest of the process.
     */
    public static boolean TRACKING_STICKY_NOTIFICATION = false;
    /**
     * Filled in by deviceAdmincall together with devicePolicyManager; both are null until that
     * method runs.
     */
    private ComponentName mParentalDeviceAdmin;
    private DevicePolicyManager devicePolicyManager;

    /**
     * The string passed to super becomes the name of the IntentService worker thread.
     */
    public NotificationIntentService() {
        super("notificationIntentService");
    }

    /**
     * Runs on the worker thread, so UI work is posted to the main looper in each case below
     * instead of being done inline.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        // A missing purchase preference defaults to false, so a fresh install takes the else
        // branch, which opens HomeActivity and shows a failure toast.
        if(SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS,false)) {
            //Dynamic language based on preferences
            Resources resources = getResources();
            // A null stored language falls back to "en"; a value such as "es" becomes new
            // Locale("es"), and an unknown code still builds a Locale but leaves resources on
            // their default strings.
            String language = SharedPrefsUtils.getStringPreference(this, "language") != null?
                    SharedPrefsUtils.getStringPreference(this, "language"):"en";
            Locale locale = new Locale(language);
            Log.d(TAG, "onCreate: language: " + locale);
            Configuration configuration = resources.getConfiguration();
            // Configuration.setLocale exists only from API 17, so older devices assign the public
            // locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            // This updates this service's own Resources, so later getString calls, such as the
            // on/off label for the sticky notification, resolve in the stored language.
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

            // A String switch throws NullPointerException on a null action, and an action that
            // matches no case does nothing after the locale step.
            switch (intent.getAction()) {
                case "antiTheft":
                    // Posting to the main looper lets activity starts, toasts and vibration run on
                    // the UI thread even after onHandleIntent returns and the service stops.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            Log.d(TAG, "run: left");
                            // Anti-theft off means this tap should enable it; anti-theft on means
                            // the tap only opens the anti-theft screen (the else branch).
                            if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.ANTI_THEFT_STATUS, false))
                            {

                                Log.d(TAG, "run: 1");
                                // Without the admin flag the user is sent to grant it:
                                // HomeActivity first, then the system dialogs are closed, then
                                // AntiTheftActivity opens on top, so back navigation lands on
                                // Home.
                                if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, "admin_permitted", false)) {

                                    Log.d(TAG, "run: 3");
                                    if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity
                                        // from a service context; CLEAR_TOP reuses an existing
                                        // HomeActivity and drops anything above it.
                                        startActivity(new Intent(NotificationIntentService.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else {
                                        HomeActivity.start(NotificationIntentService.this);
                                    }

                                    // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade
                                    // and other system dialogs, so the activity started next is
                                    // visible.
                                    Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                    sendBroadcast(closeDialog);
                                    if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                        AntiTheftActivity.start(NotificationIntentService.this, null, null);
                                    } else {
                                        HomeActivity.start(NotificationIntentService.this);
                                    }

                                } else {

                                    Log.d(TAG, "run: 2");
                                    // All three permissions (coarse location, fine location and
                                    // camera) must be granted before the flag is set; if any one
                                    // is missing the flag stays false, so the next tap repeats
                                    // this path.
                                    if (ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                            ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                            ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                        SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.ANTI_THEFT_STATUS, true);
                                    } else {
                                        if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                            Intent intent = new Intent(NotificationIntentService.this, HomeActivity.class);
                                            // CLEAR_TASK together with NEW_TASK replaces the whole
                                            // task with HomeActivity, and the
                                            // "from_previous_activity" extra is set to "yes" for
                                            // that screen to read.
                                            intent.putExtra("from_previous_activity", "yes").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);

                                        } else {
                                            HomeActivity.start(NotificationIntentService.this);
                                        }
                                    }

                                    // Runs whether or not the permissions were granted; when GPS
                                    // is disabled it opens HomeActivity again with a warning
                                    // toast.
                                    turnGPSOn();
                                    // A 200 ms pulse serves as feedback; VibrationEffect exists
                                    // only from API 26, so older devices use the deprecated
                                    // millisecond overload.
                                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));

                                    } else {
                                        vibrator.vibrate(200);

                                    }
                                    // The switch defaults to true, so a missing preference shows
                                    // the "on" label.
                                    if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                                        NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                                    } else {
                                        NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));
                                    }


                                }
                            }
                            else {
                                // Already enabled: close the shade and open AntiTheftActivity,
                                // tagged with the "stickyNotification" extra, if the user is
                                // logged in, otherwise open HomeActivity.
                                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                sendBroadcast(closeDialog);
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                    // This reuses the activityIntent field rather than a local variable.
                                    activityIntent = new Intent(NotificationIntentService.this, AntiTheftActivity.class);
                                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activityIntent.putExtra("stickyNotification", "messageNotification");
                                    startActivity(activityIntent);
                                } else {
                                    HomeActivity.start(NotificationIntentService.this);
                                }

                            }

                        }
                    });
                    break;
                // Same toggle pattern keyed on "movement_alert_switch": the first tap starts
                // MovementAlertService, and later taps only open AntiTheftActivity.
                case "movementAlert":
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            Log.d(TAG, "run: right");

                            if(!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, "movement_alert_switch",false))
                            {

                                // From API 26 a service started while the app may be in the
                                // background has to go through startForegroundService, and that
                                // service must then call startForeground quickly or the system
                                // stops it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(new Intent(NotificationIntentService.this, MovementAlertService.class));
                                } else {
                                    startService(new Intent(NotificationIntentService.this, MovementAlertService.class));

                                }

                                // The flag is set right after the start call, whatever the
                                // outcome, so a second tap takes the open-screen branch.
                                SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, "movement_alert_switch",true);
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));

                                } else {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(new Intent(NotificationIntentService.this, MovementAlertService.class));
                                    } else {
                                        startService(new Intent(NotificationIntentService.this, MovementAlertService.class));

                                    }
                                    // contains is a case-sensitive substring test on
                                    // getDeviceName(), where capitalize has raised only the first
                                    // letter, so a manufacturer stored in lower case still matches
                                    // once capitalized.
                                    if (!getDeviceName().contains("Motorola")) {
                                        Log.d(TAG, "run: " + getDeviceName());
                                        vibrator.vibrate(200);
                                    }
                                }
                                // The label is refreshed with the same default-true rule as the
                                // anti-theft case.
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));

                                } else {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));
                                }
                            }
                            else {
                                // Movement alert already on: close the shade and show
                                // AntiTheftActivity with the "stickyNotification" extra, or
                                // HomeActivity when logged out.
                                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                sendBroadcast(closeDialog);
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                    Intent antiTheftIntent = new Intent(NotificationIntentService.this, AntiTheftActivity.class);
                                    antiTheftIntent.putExtra("stickyNotification", "messageNotification");
                                    antiTheftIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    antiTheftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(antiTheftIntent);
                                } else {
                                    HomeActivity.start(NotificationIntentService.this);
                                }
                            }
                        }
                    });

                    break;
                // Toggle keyed on "unplugged_charger_alert"; the flag is set before any receiver
                // is registered, so a failure below still leaves the feature marked on.
                case "unplugCharger":
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            Log.d(TAG, "run: right");

                            if(!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, "unplugged_charger_alert",false))
                            {
                                SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, "unplugged_charger_alert",true);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // From API 26, manifest receivers no longer get implicit
                                    // broadcasts such as ACTION_POWER_DISCONNECTED, so a receiver
                                    // is registered at runtime, but only while the battery reports
                                    // charging at this moment.
                                    if(isBatteryCharging(NotificationIntentService.this))
                                    {
                                        PowerConnectionReceiver powerConnectionReceiver = new PowerConnectionReceiver();
                                        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                                        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                                        // Registering on the application context keeps the
                                        // receiver alive after this short-lived service stops;
                                        // each enabling tap registers a new instance, and only the
                                        // preference flag prevents repeats.
                                        getApplicationContext().registerReceiver(powerConnectionReceiver, filter);
                                        Log.d(TAG, "NotificationIntent: powerconnectioncalled");

                                    }

                                }
                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                // From API 23, notification policy (Do Not Disturb) access is a
                                // separate grant; when it is missing and the user is logged in,
                                // the system settings page for it is opened.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                            startActivity(intent);

                                        } else {
                                            HomeActivity.start(NotificationIntentService.this);
                                        }
                                    } catch (Exception e) {
                                        AntiTheftActivity.start(NotificationIntentService.this, null, null);
                                        e.printStackTrace();
                                    }

                                }

                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));

                                } else {
                                    vibrator.vibrate(200);

                                }
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                                } else {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));
                                }
                            }
                            else {
                                // The already-on path checks policy access again before showing
                                // AntiTheftActivity, so a grant that was revoked is asked for on
                                // every later tap.
                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
                                    Intent checkintent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                            startActivity(checkintent);

                                        } else {
                                            HomeActivity.start(NotificationIntentService.this);
                                        }
                                    } catch (Exception e) {
                                        AntiTheftActivity.start(NotificationIntentService.this, null, null);
                                        e.printStackTrace();
                                    }

                                }
                                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                sendBroadcast(closeDialog);
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                    Intent antiTheftIntent = new Intent(NotificationIntentService.this, AntiTheftActivity.class);
                                    // The two flags are combined with a bitwise OR here, so the
                                    // Intent carries both SINGLE_TOP and NEW_TASK.
                                    antiTheftIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    antiTheftIntent.putExtra("stickyNotification", "messageNotification");
                                    startActivity(antiTheftIntent);
                                } else {
                                    HomeActivity.start(NotificationIntentService.this);
                                }
                            }
                        }
                    });

                    break;
                // Pocket-theft needs three sensors (gravity, proximity and accelerometer); if any
                // is absent the flag stays false and only a warning toast appears.
                case "pocketTheft":
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            Log.d(TAG, "run: right");
                            if(!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.POCKET_THEFT,false))
                            {
                                SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                                Sensor gravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                                Sensor proxySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                                Sensor linearSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                                if (gravitySensor != null && proxySensor != null && linearSensor != null) {
                                    SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.POCKET_THEFT, true);
                                    // Started with plain startService, unlike the movement alert,
                                    // which uses startForegroundService from API 26.
                                    startService(new Intent(NotificationIntentService.this, PocketTheftService.class));
                                } else {
                                    CommonMethods.showCustomToast(NotificationIntentService.this, getString(R.string.does_not_sensor), "warning");
                                }
                                // Vibration and the sticky refresh run even when the sensor check
                                // failed.
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));

                                } else {
                                    vibrator.vibrate(200);

                                }
                                // Repeats the locale steps from the top of onHandleIntent on the
                                // main thread, right before the on/off label string is read.
                                Resources resources = getResources();
                                String language = SharedPrefsUtils.getStringPreference(NotificationIntentService.this, "language") != null ?
                                        SharedPrefsUtils.getStringPreference(NotificationIntentService.this, "language") : "en";
                                Locale locale = new Locale(language);
                                Log.d(TAG, "onCreate: language: " + locale);
                                Configuration configuration = resources.getConfiguration();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    configuration.setLocale(locale);
                                } else {
                                    configuration.locale = locale;
                                }
                                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                                } else {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));
                                }
                            } else {
                                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                sendBroadcast(closeDialog);
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                    Intent antiTheftIntent = new Intent(NotificationIntentService.this, AntiTheftActivity.class);
                                    antiTheftIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    antiTheftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    antiTheftIntent.putExtra("stickyNotification", "messageNotification");
                                    startActivity(antiTheftIntent);
                                } else {
                                    HomeActivity.start(NotificationIntentService.this);
                                }
                            }



                        }
                    });

                    break;
                case "trackingRecovery":
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Set before any check, so it becomes true even on the branch that
                            // only opens the tracking screen.
                            TRACKING_STICKY_NOTIFICATION = true;
                            Log.d(TAG, "run: right");
                            if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false)) {
                                // Tracking needs only the two location permissions, not the camera
                                // permission that anti-theft requires.
                                if (ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                        ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, true);
                                    // Wrapped so that an exception from turnGPSOn is logged and
                                    // still lets the tracking service start below.
                                    try {
                                        turnGPSOn();
                                    } catch (Exception e) {
                                        Log.e(TAG, "run: ", e);
                                    }
                                    // The application context is used to start the service, so the
                                    // start does not depend on this instance.
                                    startService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                                } else {
                                    // Permission missing: the flag stays false and, when logged
                                    // in, TrackingAndRecoveryActivity replaces the task so the
                                    // user can grant access there.
                                    if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                        activityIntent = new Intent(NotificationIntentService.this, TrackingAndRecoveryActivity.class);
                                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(activityIntent);
                                    } else {
                                        HomeActivity.start(NotificationIntentService.this);
                                    }
                                }

                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));

                                } else {
                                    vibrator.vibrate(200);

                                }


                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                                } else {
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));
                                }
                            } else {

                                // Tracking already on: close the shade and open
                                // TrackingAndRecoveryActivity tagged with the "stickyNotification"
                                // extra.
                                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                sendBroadcast(closeDialog);
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                                    Intent trackingIntent = new Intent(NotificationIntentService.this, TrackingAndRecoveryActivity.class);
                                    trackingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    trackingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    trackingIntent.putExtra("stickyNotification", "messageNotification");
                                    startActivity(trackingIntent);
                                } else {
                                    HomeActivity.start(NotificationIntentService.this);
                                }
                            }
                        }
                    });

                    break;
                // The posted runnable only writes a log line; no notification is removed here.
                case "deleteStickyNotification":
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            Log.d(TAG, "run: right");




                        }
                    });

                    break;
            }
        }else {
            // Unpurchased path: HomeActivity opens and a failure toast is shown, and no action is
            // handled.
            HomeActivity.start(this);
            CommonMethods.showCustomToast(this,getString(R.string.myspace_toast),"failure");
        }


    }

    /**
     * Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * registering anything. A missing status becomes -1, and only BATTERY_STATUS_CHARGING yields
     * true, so a battery reporting FULL while still plugged in returns false.
     */
    public static boolean isBatteryCharging(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * Returns true only when both fine and coarse location are granted; either one missing gives
     * false.
     */
    public static boolean checkPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Only checks whether the GPS provider is enabled. When it is disabled, a logged-in user is
     * sent to HomeActivity with a toast pointing to the anti-theft screen, and a logged-out user
     * goes to HomeActivity. When it is enabled, nothing happens.
     */
    private void turnGPSOn() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
                startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                CommonMethods.showCustomToast(this,getString(R.string.go_to_antitheft),"warning");

            } else {
                HomeActivity.start(this);
            }

        }
    }

    /**
     * Builds an explanation dialog whose OK button leads to deviceAdmincall and whose Cancel
     * button only cancels the dialog.
     */
    private void showAppDisclosure() {
        Log.d("", "showAppDisclosure: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.admin_permission_msg))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.d("OnClickCancel", "Log");
                        dialogInterface.cancel();
                    }
                }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                deviceAdmincall();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // setCancelable(false) comes after setCanceledOnTouchOutside(true), so neither the back
        // key nor an outside touch dismisses the dialog; only its buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Binding is not supported; the service is used only through started intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the system ACTION_ADD_DEVICE_ADMIN request naming this app's admin receiver, storing
     * the component and DevicePolicyManager in fields. The request screen is opened only for
     * logged-in users; others are routed to HomeActivity instead.
     */
    private void deviceAdmincall() {
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        Log.d(TAG, "deviceAdmincall: uninstall");
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // EXTRA_DEVICE_ADMIN tells the system screen which receiver component is asking to become
        // an admin.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mParentalDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "ic_admin");
        if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
            startActivity(intent);
        } else {
            HomeActivity.start(this);
        }

    }


    /**
     * Raises only the first character. Null or empty input gives "", "abc" becomes "Abc", and
     * "Abc" is returned unchanged.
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
     * @return human-readable android phone information.
     */

    public String getDeviceName() {
        // When the model already begins with the manufacturer (case-sensitive), the model is
        // returned alone to avoid repeating it. For example, manufacturer "acme" with model "acme
        // X1" gives "Acme X1", while model "X1" gives "Acme X1" through the else branch.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
}
