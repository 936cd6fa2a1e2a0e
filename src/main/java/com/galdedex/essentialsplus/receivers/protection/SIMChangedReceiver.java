/*
 * Handles system broadcasts such as SIM state changes, screen-on, boot completion and
 * user-present, and reacts to each one with the app's protection features. onReceive stores the
 * context in mContext and in the static appContext, then runs these steps in order: performAction
 * compares the current SIM serial with the trusted list in Realm and may show the SIM lock, the
 * lost notice or a relaunched lock screen, and re-registers geofences after boot; then come the
 * uninstall-protection check, the sticky notification and the vulnerability notice for purchased
 * users. All state shared between broadcasts lives in SharedPrefsUtils flags, such as
 * SIM_SECURITY_LOCK_SHOWN and ADMIN_REMOVED, and in a few static fields. The static helpers
 * isDeviceLocked, lockPhoneLockScreen and getGeofencePendingIntent read appContext, so they rely
 * on an earlier onReceive having set it.
 */
package com.galdedex.essentialsplus.receivers.protection;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.billing.GooglePlayBillingManager;
import com.galdedex.essentialsplus.entity.childcontrol.FencingDataEntityRealm;
import com.galdedex.essentialsplus.entity.protection.SIMInfoContainer;
import com.galdedex.essentialsplus.receivers.notificationmanager.NotificationDeleteReceiver;
import com.galdedex.essentialsplus.receivers.parentalcontrol.GeofenceBroadcastReceiver;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.services.cloud.LostNoticeService;
import com.galdedex.essentialsplus.services.fileobserver.FileObserverService;
import com.galdedex.essentialsplus.services.protectionplus.RingerService;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentialsplus.view.antitheft.ActivitymalliciousPopup;
import com.galdedex.essentialsplus.view.cloud.LostNoticeView;
import com.galdedex.essentialsplus.view.devicelocker.DeviceLockedActivity;
import com.galdedex.essentialsplus.view.protection.SIMCardSecurityLockView;
import com.galdedex.essentialsplus.view.protection.UninstallProtectionLockScreen;
import com.galdedex.essentialsplus.view.vulnerabilityscanning.Vulnerability;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

public class SIMChangedReceiver extends BroadcastReceiver {
    private String TAG = "simBootUsr";
    private TelephonyManager mTelephonyManager;
    /**
     * Filled in performAction from TelephonyManager; a null serial is replaced there by a
     * placeholder together with the operator "No SIM".
     */
    private String SimSerialNumber;
    private String SimOperator;
    /**
     * Serial numbers of the trusted SIMs, rebuilt on each broadcast by readSIMList; while it is
     * empty, no SIM lock branch ever launches the lock screen.
     */
    private ArrayList<String> mSIMArrayList;
    private boolean shownSIMLock;
    Context mContext;
    public static boolean wasScreenOn = true;
    private ComponentName mParentalDeviceAdmin;
    private Realm mRealmFencingObject;
    private ApiClient apiClient;
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    String strSystemTime;
    boolean checkDeviceLockCondition = false;
    String deviceLockStatus = "";
    /**
     * Set true when the uninstall-protection lock is launched; it is public and static, so other
     * classes can read it without an instance of this receiver.
     */
    public static boolean simSecurityShown;
    GooglePlayBillingManager googlePlayBillingManager;
    boolean isPurchased = false;
    /**
     * Assigned on every onReceive and read by the static methods, which have no Context parameter
     * of their own.
     */
    static Context appContext;
    /**
     * Time in epoch milliseconds of the last vulnerability notice, parsed from the string
     * preference "notification_send_time".
     */
    private long notificationSendTime;
    /**
     * Static, so the NOTIFICATION_DELETED receiver is registered at most once per process, even
     * though a new receiver instance may handle each broadcast.
     */
    private static NotificationDeleteReceiver sNotificationDeleteReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: SIMCHANEGRECEIVER");
        IntentFilter filter = new IntentFilter("NOTIFICATION_DELETED");
        mContext = context;
        appContext = context;
        mParentalDeviceAdmin = new ComponentName(context, GaldeDexEssentialPlusDeviceAdminReceiver.class);

        // Registered on the application context so that it outlives this short-lived receiver; the
        // null check prevents a second registration on later broadcasts.
        if (sNotificationDeleteReceiver == null) {
            sNotificationDeleteReceiver = new NotificationDeleteReceiver();
            context.getApplicationContext().registerReceiver(sNotificationDeleteReceiver, filter);
        }
        Log.d(TAG, "onReceive: SIMCHANEGRECEIVER action " + intent.getAction());
        // Must be set before performAction, which reads the SIM operator and serial through it.
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Created before performAction because readSIMList adds to it; starting fresh each time
        // means the comparison always uses the current Realm contents.
        mSIMArrayList = new ArrayList<>();

        // The SIM and lock checks run first, then the uninstall lock and the notification; all of
        // them run for every action this receiver gets.
        performAction(context, intent);

        checkUninstallProtection(context, intent);
        sendStickyNotification(context, intent);
        isPurchased = SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false);
        if (isPurchased) {

            // First run after purchase: the notice is shown at once and the current time is
            // recorded, so the 120-minute check below measures from this moment.
            if (SharedPrefsUtils.getStringPreference(context, "notification_send_time") == null) {
                Vulnerability.showVulnerability(context);
                SharedPrefsUtils.setStringPreference(context, "notification_send_time", String.valueOf(System.currentTimeMillis()));
                notificationSendTime = Long.parseLong(SharedPrefsUtils.getStringPreference(context, "notification_send_time"));

            } else {
                notificationSendTime = Long.parseLong(SharedPrefsUtils.getStringPreference(context, "notification_send_time"));
            }
        }

        // Example: a stored time of 1,000,000 ms and a current time of 8,300,000 ms give
        // (7,300,000)/60000 = 121 minutes, which is over 120, so the notice shows again and the
        // stored time resets. isPurchased is checked first because notificationSendTime is never
        // loaded when the app is not purchased.
        if (isPurchased && getMinutesDifference(notificationSendTime, System.currentTimeMillis()) > 120) {
            Log.d(TAG, "onReceive: indiff");
            Vulnerability.showVulnerability(context);
            SharedPrefsUtils.setStringPreference(context, "notification_send_time", String.valueOf(System.currentTimeMillis()));
        }


        // Runs on every broadcast, so AppLockService is restarted whenever ActivityManager no
        // longer lists it.
        if (!isMyServiceRunning(AppLockService.class, context)) {
            // On O and later only startForegroundService may start it from the background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Log.d("forOreoServiceStart", "run: service sound start WDARec");
                context.startForegroundService(new Intent(context, AppLockService.class));
            } else {
                Log.d("StartService", "service is started");
                context.startService(new Intent(context, AppLockService.class));
            }
            Log.d("StartService1", "service is started");
        }


        // The alarm stops only once the user has unlocked, which user-present signals.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
            stopAntiTheft(context);
        }
        // Runs last, after the optional alarm stop.
        checkBatteryLowAlert(context);
    }


    /**
     * On M and later this goes through appContext. Earlier versions accept either the pattern
     * setting or a secure keyguard.
     */
    public boolean isDeviceScreenLocked() {
        // The M-and-later path uses the static appContext, while the older path uses mContext;
        // both are set in onReceive.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return isDeviceLocked();
        } else
            return isPatternSet() || isPassOrPinSet();
    }

    /**
     * @return true if pattern set,false if not (using lock screen)
     */
    private boolean isPatternSet() {
        ContentResolver cr = mContext.getContentResolver();
        try {
            // If the LOCK_PATTERN_ENABLED setting is missing, getInt throws
            // SettingNotFoundException, and this is treated as no pattern.
            int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            return lockPatternEnable == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * @return true if pass or pin set,false if not (using lock screen)
     */
    private boolean isPassOrPinSet() {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * isDeviceSecure reports whether a PIN, pattern or password is configured, not whether the
     * screen is currently locked.
     */
    private static boolean isDeviceLocked() {
        KeyguardManager myKM = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.isDeviceSecure();
    }

    /**
     * Reads the unplugged-charger preference and logs it; when it is on and the API level is O or
     * higher it logs again. No other state changes here.
     */
    private void checkBatteryLowAlert(Context context) {
        Log.d(TAG, "checkBatteryLowAlert: 0 " + SharedPrefsUtils.getBooleanPreference(context.getApplicationContext(), "unplugged_charger_alert", false));
        if (SharedPrefsUtils.getBooleanPreference(context.getApplicationContext(), "unplugged_charger_alert", false)) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                Log.d(TAG, "checkBatteryLowAlert: ");
            }
        }
    }

    /**
     * If anti-theft is on and a malicious-activity flag is stored, the popup opens when wrong
     * attempts were counted, and the flag is cleared so that the popup belongs to this one unlock.
     */
    private void stopAntiTheft(Context context) {
        Log.d(TAG, "SCRAntiTheft unlocking phone");
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ANTI_THEFT_STATUS, false)) {
            if (SharedPrefsUtils.getBooleanPreference(context, "malicious_activity_found", false)) {

                if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) > 0) {
                    // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK
                    // and CLEAR_TOP replace whatever task the popup already had.
                    Intent attemptsIntent = new Intent(context, ActivitymalliciousPopup.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(attemptsIntent);
                }
                try {
                    SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", false);
                } catch (Exception e) {
                    Log.e(TAG, "onPasswordSucceeded: ", e);
                }
            }
        }
        // Repeats stopService until ActivityManager no longer lists WarningSoungService. On each
        // pass, if RingerService is running, O and later send it the "ProtectionPlus" action
        // through startForegroundService, and older versions stop it.
        while (isMyServiceRunning(WarningSoungService.class, context)) {
            context.stopService(new Intent(context, WarningSoungService.class));
            if (isMyServiceRunning(RingerService.class, context)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, RingerService.class).setAction("ProtectionPlus"));
                } else {
                    context.stopService(new Intent(context, RingerService.class));
                }
            }
        }
    }

    /**
     * Matches by fully qualified class name against every running service entry; Integer.MAX_VALUE
     * sets no limit on how many entries are returned.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void checkUninstallProtection(Context context, Intent intent) {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(TAG, "checkUninstallProtection: ");
        // The lock is shown only when both ADMIN_REMOVED and LOCK_SHOWN_STATUS are true;
        // showSIMLockScreen and showUninstallProtectionLock set ADMIN_REMOVED.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, false)) {
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.LOCK_SHOWN_STATUS, false)
                ) {
                Log.d(TAG, "checkUninstallProtection: inside");
                showUninstallProtectionLock(context);
            }
        }
    }

    /**
     * Applies the saved language, or "en" if none is saved, to the resources before building the
     * notification, so that R.string.on and R.string.off resolve in that language. Any exception
     * is logged and swallowed so that onReceive goes on.
     */
    private void sendStickyNotification(Context context, Intent intent) {
        try {
            Resources resources = context.getResources();
            String language;
            if (SharedPrefsUtils.getStringPreference(context, "language") != null) {
                language = SharedPrefsUtils.getStringPreference(context, "language");
            } else {
                language = "en";
            }
            Locale local = new Locale(language);
            Configuration configuration = resources.getConfiguration();
            // setLocale exists from API 17; earlier versions assign the public locale field
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(local);
            } else {
                configuration.locale = local;
            }
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)) {
                // The ongoing notification defaults to on, and its label follows the real-time
                // protection switch, which also defaults to on.
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {

                    if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                        NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.on));
                    } else {
                        NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.off));
                    }
                    Log.d(TAG, "onReceive: notification sent");
                }
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                    // FileObserverService is started as a foreground service only while real-time
                    // protection is on.
                    ContextCompat.startForegroundService(context, new Intent(context, FileObserverService.class));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "sendStickyNotification: " + e);
        }
    }

    /**
     * Only SIM_STATE_CHANGED, SCREEN_ON, BOOT_COMPLETED and USER_PRESENT, matched without regard
     * to case, lead to any action; every other action is only logged.
     */
    private void performAction(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "performAction: ");
        if (action.equalsIgnoreCase(Intent.ACTION_QUERY_PACKAGE_RESTART)) {
            Log.d(TAG, "Device_Admin reciver");
        }
        if (action.equalsIgnoreCase("android.intent.action.SIM_STATE_CHANGED") ||
                action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON) ||
                action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) ||
                action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
            Log.d(TAG, "performAction: user present");
            Log.d(TAG, "divicelocked1: " + SharedPrefsUtils.getBooleanPreference(mContext, "device_lock_shown_status", false));
            // Only on API 28 exactly: when AppLockService or LostNoticeService has raised its
            // static flag, the device is locked and the matching screen is launched again.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                if (AppLockService.checkDeviceLockCondition) {
                    Log.d(TAG, "divicelocked2: " + AppLockService.checkDeviceLockCondition);
                    lockPhoneLockScreen();
                    Intent loadIntent = new Intent(mContext, DeviceLockedActivity.class);
                    loadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(loadIntent);
                }
                if (LostNoticeService.lostNoticeShown) {
                    Log.d(TAG, "divicelocked: " + LostNoticeService.lostNoticeShown);
                    lockPhoneLockScreen();
                    Intent lostNoticeIntent = new Intent(mContext, LostNoticeView.class);
                    lostNoticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(lostNoticeIntent);
                }
                if (UninstallProtectionLockScreen.UninstallprotectionShown) {
                    Log.d(TAG, "divicelocked: uninstallProtection");
                }
            }

            // After boot, SIM_SECURITY_LOCK_SHOWN is cleared so that an untrusted SIM can raise
            // the lock again, and geofences are re-registered.
            if (action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) || action.equalsIgnoreCase(Intent.ACTION_REBOOT)) {
                Log.d(TAG, "SimChangedReceiver --> Boot COmpleted <--SIMCard");
                SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ONGOINGNOTIFICATION, false)) {
                    // When the ongoing-notification preference is set and the purchase was not
                    // made with a license key, the device-admin-credentials and
                    // notification-manager switches are reset to false.
                    if (!SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_VIA_LICENSE_KEY, false)) {
                        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.DEVICE_ADMIN_CREDENTIALS, false);
                        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SWITCH_NOTIFICATION_MANAGER, false);
                    }
                }

                initGeofencing(context);
            }
            Log.d(TAG, " SimChangedReceiver Action of the intent= " + action);
            try {
                // An IOException is logged, and processing goes on with whatever serials were
                // added before it.
                readSIMList(context);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "performAction: error" + e.getMessage());
            }
            try {
                SimOperator = mTelephonyManager.getSimOperatorName();
                // Without READ_PHONE_STATE, performAction returns here, which skips the SIM
                // comparison and the lost-notice restart; the operator name has already been read
                // by then.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                SimSerialNumber = mTelephonyManager.getSimSerialNumber();
            }catch (Exception e){
                e.printStackTrace();
            }

            // A missing serial becomes a fixed placeholder, so a device with no SIM is checked
            // against the trusted list like any other serial.
            if (SimSerialNumber == null) {
                SimSerialNumber = "00000000000000000000";
                SimOperator = "No SIM";
                Log.d(TAG, " SIMCard for no sim if" + SimSerialNumber);
            } else {
                Log.d(TAG, "SIMCard for  sim else" + SimSerialNumber);
            }

            // Final copies so the delayed Runnable below can capture them.
            final String SIMSerialNumber = SimSerialNumber;
            final String SIMOperator = SimOperator;

            try {

                // A serial in the trusted list ends the check. Otherwise there are three cases:
                // user-present with the lock not yet shown launches it at once; other actions with
                // the lock not shown launch it after 3 seconds; an already-shown lock is launched
                // again. Example: trusted serials {A, B} and current serial C on user-present mark
                // SIM_CHANGED_STATUS, and showSIMLockScreen then sets the shown flag, so a later
                // SCREEN_ON takes the third case.
                if (mSIMArrayList.contains(SIMSerialNumber)) {
                    Log.d(TAG, " SimChangedReceiver SIMCard already---" + SIMSerialNumber);
                } else {
                    boolean SIMLOCKSTATUS = SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CHANGED_STATUS, false);
                    Log.d(TAG, " SimChangedReceiver SIMCard --- " + " " + SIMLOCKSTATUS + "  getSIMLockStatus  " + SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) + "simshown?--" + SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false));
                    if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)
                            && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) && !SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false)) {
                        Log.d(TAG, " SimChangedReceiver SIMCard SIM USERPRESEnt " + SIMOperator + "-------------------------------");
                        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_CHANGED_STATUS, true);
                        if (mSIMArrayList.size() != 0) {
                            showSIMLockScreen(context);
                        }
                    } else if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) && !SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false)) {
                        Log.d(TAG, "SimChangedReceiver SIMCard operator " + SIMOperator + "inside SIMLOCK" + SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false));
                        // The Handler is bound to the main looper that onReceive runs on, so the
                        // Runnable runs after onReceive has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (action.equalsIgnoreCase("android.intent.action.SIM_STATE_CHANGED")) {
                                    Log.d(TAG, "run: if sim changed");
                                    SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_CHANGED_STATUS, true);
                                    // For SIM_STATE_CHANGED the shown flag is checked again,
                                    // because another broadcast may have launched the lock during
                                    // the 3-second delay; other actions show it without this
                                    // check.
                                    if (!SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false)) {
                                        if (mSIMArrayList.size() != 0) {
                                            showSIMLockScreen(context);
                                        }
                                        Log.d(TAG, "run: if sim show");
                                    }
                                } else {
                                    Log.d(TAG, "run: else");
                                    if (mSIMArrayList.size() != 0) {
                                        showSIMLockScreen(context);
                                    }
                                }
                            }
                        }, 3000);
                    } else if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false)) {
                        if (mSIMArrayList.size() != 0) {
                            showSIMLockScreen(context);
                        }
                    }
                    Log.d(TAG, "SIM operator " + SIMOperator + "  SIMCard ------ else" + SIMSerialNumber);
                }
            } catch (Exception e) {
                Log.d(TAG, "onReceive: exception " + e);
            }

            // This flag brings up the lost notice screen again.
            if (SharedPrefsUtils.getBooleanPreference(context, "lostnoticevisibilty", false)) {
                Log.d(TAG, "performAction: restart lost notice");
                Intent lostNoticeIntent = new Intent(context, LostNoticeView.class);
                // The notice text comes from the LOST_NOTICE preference; when that is missing, the
                // extra holds whatever getStringPreference returns.
                lostNoticeIntent.putExtra("message", SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.LOST_NOTICE));
                lostNoticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lostNoticeIntent);
            }
        }
    }

    private Geofence getGeofence(double latitude, double longitude, String idTag, String radius) {
        // The radius string must parse as a float, given in metres; a NumberFormatException ends
        // the transaction in initGeofencing at that entry, so the entries after it are not
        // registered.
        float geofenceRadius = Float.parseFloat(radius);
        // The fence never expires and reports enter, exit and dwell; dwell fires after 10000 ms
        // inside the region.
        return new Geofence.Builder()
                .setRequestId(idTag)
                .setCircularRegion(latitude, longitude, geofenceRadius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                .setLoiteringDelay(10000)
                .build();
    }

    private GeofencingRequest getGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER makes an enter event fire at once if the device is already inside
        // the fence when it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(geofence);
        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(appContext, GeofenceBroadcastReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every geofence the same PendingIntent. It
        // is built from the static appContext, not the initGeofencing parameter.
        return PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Re-registers every stored geofence, e.g. after a reboot cleared them
    private void initGeofencing(final Context context1) {
        // The parameter context1 is used here, not the static appContext.
        mRealmFencingObject = Realm.getInstance(context1);
        GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context1);
        try {
            // Reads every stored FencingDataEntityRealm inside one transaction and issues a
            // separate addGeofences call for each entry; the completion result is not used.
            mRealmFencingObject.executeTransaction(realm -> {
                RealmResults<FencingDataEntityRealm> listFencingDataRealm = realm.where(FencingDataEntityRealm.class).findAll();
                for (FencingDataEntityRealm fencingDataEntityRealm : listFencingDataRealm) {
                    Geofence geofence = getGeofence(Double.parseDouble(fencingDataEntityRealm.getL()), Double.parseDouble(fencingDataEntityRealm.getLo()), fencingDataEntityRealm.getId_(), fencingDataEntityRealm.getRa());
                    Log.d(TAG, "addFencingData: -----------------------");
                    geofencingClient.addGeofences(getGeofencingRequest(geofence), getGeofencePendingIntent())
                            .addOnCompleteListener(task -> task.isSuccessful());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The Realm is closed in finally whether or not the loop threw; the geofences were
            // already built from entity values before the close.
            mRealmFencingObject.close();
        }
    }

    /**
     * Reads the stored lost-notice message and logs; it launches no activity.
     */
    private void showLostNoticeLock(Context context) {
        String msg = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.LOST_NOTICE);
        Log.d(TAG, "reboot: lost notice");

    }

    /**
     * The shown flag is set before the activity starts, so later broadcasts take the already-shown
     * branch in performAction. Setting ADMIN_REMOVED also lets checkUninstallProtection react once
     * LOCK_SHOWN_STATUS is true.
     */
    private void showSIMLockScreen(Context context) {
        Log.d(TAG, "in showSIMLockScreen: ");
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, true);
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, true);
        Intent intent = new Intent(context, SIMCardSecurityLockView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void readSIMList(Context context) throws IOException {
        // When the trusted-SIM storage is empty the list stays empty, and no SIM lock branch can
        // then launch the screen.
        if (!RealmController.with(context).isSIMSTorageEmpty()) {
            for (SIMInfoContainer object : RealmController.with(context).getTrustedSIMList()) {
                mSIMArrayList.add(object.getSIMSerialNo());
            }
        }

    }

    /**
     * Sets LOCK_SHOWN_STATUS and ADMIN_REMOVED, so checkUninstallProtection reopens this screen on
     * every later broadcast while both flags stay true.
     */
    public void showUninstallProtectionLock(Context context) {
        Toast.makeText(context, "=-=-=-", Toast.LENGTH_SHORT).show();
        Log.d(TAG, "showUninstallProtectionLock reciever: ic_admin permissions revoked");
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.LOCK_SHOWN_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, true);
        simSecurityShown = true;
        Log.d(TAG, "showUninstallProtectionLock:lockPhoneLockScreen UninstallProtectionLockScreen");
        Intent intent = new Intent(context, UninstallProtectionLockScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static long getMinutesDifference(long earlierDate, long laterDate) {
        // Integer division truncates: 179,999 ms gives 2 minutes. The result is negative if the
        // current time is before the stored one.
        long diff = (laterDate - earlierDate) / 60000;
        Log.d("diff", "getMinutesDifference: " + diff);
        return diff;
    }

    // A lock window whose end lies before its start is taken to span midnight
    boolean deviceLockTimeCompare(int lockStartHour, int lockStartminute, int lockEndHour, int lockEndMinute, Calendar objSystemTime) {
        int compare;
        // Start and end take today's date and the current seconds, changing only the hour and
        // minute.
        Calendar objStartTime = Calendar.getInstance();
        objStartTime.set(Calendar.HOUR_OF_DAY, lockStartHour);
        objStartTime.set(Calendar.MINUTE, lockStartminute);
        Log.d("fromTime", objStartTime + "");
        Calendar objEndTime = Calendar.getInstance();
        objEndTime.set(Calendar.HOUR_OF_DAY, lockEndHour);
        objEndTime.set(Calendar.MINUTE, lockEndMinute);
        Log.d("ToTime", objEndTime + "");
        compare = objSystemTime.compareTo(objEndTime);
        // Example with a window of 22:00 to 06:00. At 23:00, the end moves to 06:00 tomorrow, and
        // 23:00 lies in between, so the result is true. At 05:00, the start moves to 22:00
        // yesterday, so the result is true. At 12:00, the end moves to tomorrow but the start
        // stays at 22:00 today, so the result is false.
        if (objEndTime.before(objStartTime)) {
            if (objSystemTime.after(objEndTime)) {
                objEndTime.add(Calendar.DATE, 1);
                Log.d("toTime ", objEndTime + "");
            } else {
                objStartTime.add(Calendar.DATE, -1);
                Log.d("from ", objStartTime + "");
            }
        }

        // Strict comparisons, so a time equal to either bound gives false.
        return objSystemTime.after(objStartTime) && objSystemTime.before(objEndTime);
    }

    /**
     * Uses the static appContext. On P and later, when a secure lock is configured, lockNow is
     * called; DevicePolicyManager allows that only while this app is an active device admin with
     * the force-lock policy.
     */
    public static void lockPhoneLockScreen() {
        ComponentName admin = new ComponentName(appContext, DeviceAdminReceiver.class);
        DevicePolicyManager mPolicyManger = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (isDeviceLocked()) {
                mPolicyManger.lockNow();
            }
        }
    }

    /**
     * Uses mContext, which is set in onReceive: isDeviceSecure on M and later, and
     * isKeyguardSecure before that.
     */
    private boolean isDeviceSecured() {
        boolean isSecure;
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isSecure = mKeyguardManager.isDeviceSecure();
        } else {
            isSecure = mKeyguardManager.isKeyguardSecure();
        }
        return isSecure;
    }
}
