/*
 * Handles device-admin events for the anti-theft and uninstall-protection features, with shared
 * preferences as the state that links the callbacks. When anti-theft is on, each failed unlock
 * raises a stored attempt counter; once the counter reaches the configured threshold, the handler
 * may start the location service, the camera activity and the warning-sound service. A successful
 * unlock clears the malicious-activity flag, shows a popup if failures were counted, and stops the
 * alarm. It then makes sure the app-lock service, the process-wide receivers and the sticky
 * notification are in place. Enabling and disabling admin rights record the admin state, and
 * disabling opens the uninstall-protection screen unless a direct uninstall was flagged first.
 */
package com.galdedex.essentialsplus.receivers.protection;

import android.app.ActivityManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.receivers.notificationmanager.BatteryLowReceiver;
import com.galdedex.essentialsplus.receivers.notificationmanager.NotificationDeleteReceiver;
import com.galdedex.essentialsplus.services.antitheft.LocationOnLockService;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.services.scan.ScanningService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentialsplus.view.antitheft.ActivitymalliciousPopup;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftCameraActivity;
import com.galdedex.essentialsplus.view.protection.LockScreenView;
import com.galdedex.essentialsplus.view.protection.ProtectionActivity;
import com.galdedex.essentialsplus.view.protection.UninstallProtectionLockScreen;

public class GaldeDexEssentialPlusDeviceAdminReceiver extends DeviceAdminReceiver implements LockScreenView {


    private static final String TAG = GaldeDexEssentialPlusDeviceAdminReceiver.class.getSimpleName();
    private MediaPlayer mp;
    private LocationManager mLocationManager;
    /**
     * Both receivers are held for the life of the process; null means the matching receiver has
     * not yet been registered on the application context.
     */
    private static NotificationDeleteReceiver sDeleteReceiver;
    private static BatteryLowReceiver sBatteryLowReceiver;
    Context mContext;
    /**
     * Marks admin rights as granted and clears the removed flag, the opposite of what onDisabled
     * writes, then passes control to CommonMethods.onGaldedexPasswordSucceed.
     */
    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        mContext = context;
        SharedPrefsUtils.setBooleanPreference(context, "admin_permitted", true);
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, false);
        Log.d(TAG, "onEnabled: ");

        CommonMethods.onGaldedexPasswordSucceed(context);


    }


    /* (non-Javadoc)
     * @see android.app.admin.DeviceAdminReceiver#onPasswordChanged(android.content.Context, android.content.Intent)
     */
    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        super.onPasswordChanged(context, intent);
        Log.d(TAG, "onPasswordChanged");
    }

    /* (non-Javadoc)
     * @see android.app.admin.DeviceAdminReceiver#onPasswordFailed(android.content.Context, android.content.Intent)
     */
    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        super.onPasswordFailed(context, intent);
        Log.d(TAG, "onPasswordFailed");
        Log.d(TAG, "onPasswordFailed purch " + SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false));

        // All anti-theft reactions to a failed unlock happen in callPasswordTracer; the purchase
        // status above is only logged.
        callPasswordTracer(context);
    }

    /**
     * Sends the fixed unlock-attempt text only when the SMS alert preference is on; the number
     * under user_mobile_number is used when that key has a value, and USER_PHONE is used
     * otherwise.
     */
    private void sendSMSAlert(Context context) {
        Log.d(TAG, "sendSMSAlert: ");
        if (SharedPrefsUtils.getBooleanPreference(context, "unlock_sms_alert_status", false)) {
            if (SharedPrefsUtils.getStringPreference(context, "user_mobile_number") != null) {
                SmsManager.getDefault().sendTextMessage(SharedPrefsUtils.getStringPreference(context, "user_mobile_number"),
                        null, "" + context.getString(R.string.someone_tried_to_unlock_phone_sms),
                        null, null);
            } else {
                SmsManager.getDefault().sendTextMessage(SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PHONE),
                        null, "" + context.getString(R.string.someone_tried_to_unlock_phone_sms),
                        null, null);
            }
        }
    }


    /**
     * Runs only while anti-theft is enabled. The counter is incremented and stored before any
     * threshold test, so the first failure reads 1. With custom_antitheft_num_attempts set to 3,
     * the location, picture and alarm steps begin on the third failure; with the default of 0 they
     * begin on the first.
     */
    void callPasswordTracer(final Context context) {

        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ANTI_THEFT_STATUS, false)) {
            // Each failed attempt clears capture_from_server before the camera activity may be
            // launched below.
            SharedPrefsUtils.setBooleanPreference(context, "capture_from_server", false);

            SharedPrefsUtils.setIntegerPreference(context, "wrong_password_attempts",
                    SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) + 1);

            String totalCustomCount;
            if (String.valueOf(SharedPrefsUtils.getIntegerPreference(context,"custom_antitheft_num_attempts",0))==null){
                totalCustomCount="1";
            }
            else {
                // The threshold is kept as text and parsed again by Integer.valueOf at each
                // comparison; a stored 0 parses to 0, which any counter value meets.
                totalCustomCount=String.valueOf(SharedPrefsUtils.getIntegerPreference(context,"custom_antitheft_num_attempts",0));
            }

            // get location once the configured number of attempts is reached.

            if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) >= Integer.valueOf(totalCustomCount)) {
                if (SharedPrefsUtils.getBooleanPreference(context, "custom_antitheft_take_device_location", true)) {
                    getLocation(context);

                }

            }

            // Set on every counted failure, whether or not the threshold is reached;
            // onPasswordSucceeded sets it back to false.
            SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", true);

            // The same picture, volume and alarm steps run on a worker thread when ScanningService
            // is listed as running, and directly on the calling thread in the else branch
            // otherwise.
            if (!isMyServiceRunning(ScanningService.class, context)) {

                try {
                    Log.d(TAG, "callPasswordTracer: 3");
                    // AsyncTask.execute hands the Runnable to a background executor, so this
                    // method returns before the camera or sound service is started;
                    // totalCustomCount is assigned exactly once on each path, so the Runnable can
                    // capture it.
                    AsyncTask.execute(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(TAG, "run: 1");


                            if (SharedPrefsUtils.getBooleanPreference(context, "custom_antitheft_take_picture", true)) {
                                // Compares against the raw stored integer, which gives the same
                                // result as parsing totalCustomCount.
                                if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) >= SharedPrefsUtils.getIntegerPreference(context, "custom_antitheft_num_attempts", 0)) {
                                    context.startActivity(new Intent(context, AntiTheftCameraActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }

                            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                            int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // The ringer is forced to normal and the music stream to its maximum
                            // on every counted failure, even below the threshold, so the warning
                            // sound is not muted by the current volume settings.
                            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);




                            if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) >= Integer.valueOf(totalCustomCount)) {
                                if (SharedPrefsUtils.getBooleanPreference(context, "custom_antitheft_play_sound", true)) {
                                    // The running-service check stops a later failure from sending
                                    // another start request while the alarm is already playing.
                                    if (!isMyServiceRunning(WarningSoungService.class, context)) {
                                        // From Android O, starting a service from the background
                                        // needs startForegroundService, and the service must then
                                        // call startForeground soon after; older versions use
                                        // plain startService.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            context.startForegroundService(new Intent(context, WarningSoungService.class));
                                        } else {
                                            context.startService(new Intent(context, WarningSoungService.class));
                                        }


                                    }
                                }
                            }

                        }
                    });


                } catch (Exception e) {

                    // Only exceptions thrown while handing the task to the executor reach this
                    // catch; anything thrown inside run() happens on the worker thread.
                    Log.e(TAG, "callPasswordTracer: ", e);
                }


            } else {


               // Same steps as the Runnable above, run synchronously in the receiver's callback.
               Log.d(TAG, "callPasswordTracer: else");

                if (SharedPrefsUtils.getBooleanPreference(context,"custom_antitheft_take_picture",true)){
                    if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) >= Integer.valueOf(totalCustomCount)) {
                        Log.d(TAG, "run: 0011");
                        context.startActivity(new Intent(context, AntiTheftCameraActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }

                Log.d(TAG, "run: 12");

                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                // In this branch the alarm starts on the attempt equal to the threshold and on
                // later attempts.
                if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) >= SharedPrefsUtils.getIntegerPreference(context, "custom_antitheft_num_attempts", 0)) {
                    if (SharedPrefsUtils.getBooleanPreference(context, "custom_antitheft_play_sound", true)) {
                        if (!isMyServiceRunning(WarningSoungService.class, context)) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Log.d(TAG, "callPasswordTracer: start sound service");

                                context.startForegroundService(new Intent(context, WarningSoungService.class));
                            } else {
                                context.startService(new Intent(context, WarningSoungService.class));
                            }


                        }
                    }
                }

            }
        }
        else {
                Log.d(TAG, "callPasswordTracer: else big");
            }


    }

    /**
     * Only starts LocationOnLockService, with the foreground variant from Android O on; the
     * location work itself happens in that service.
     */
    private void getLocation(Context context) {




        Log.d(TAG, "getLocation: ");

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            context.startForegroundService(new Intent(context, LocationOnLockService.class));

            Log.d(TAG, "getLocation2: ");
        }
        else
        {
            context.startService(new Intent(context, LocationOnLockService.class));
        }


    }

    /**
     * Checks every running service that ActivityManager reports for an exact class-name match.
     * From API 26 getRunningServices returns only the caller's own services, which covers the
     * classes checked here because they all belong to this app.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the failed-attempt state after a correct unlock and makes sure the background
     * services, receivers and notification are running.
     */
    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        super.onPasswordSucceeded(context, intent);
        Log.d(TAG, "onPasswordSucceeded");

        SharedPrefsUtils.getBooleanPreference(context, "malicious_activity_found", false);
        SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", false);

        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ANTI_THEFT_STATUS, false)) {
            // The popup opens only when at least one failed attempt was counted; this method reads
            // the counter but does not change it.
            if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) > 0) {
                // Combining CLEAR_TASK with NEW_TASK starts the popup in a fresh task and removes
                // any activities already in that task.
                context.startActivity(new Intent(context, ActivitymalliciousPopup.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }


            try {
                SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", false);
                // Stopping the sound service here is wrapped so that a failure to stop it does not
                // abort the rest of the unlock handling.
                context.stopService(new Intent(context, WarningSoungService.class));

            } catch (Exception e) {
                Log.e(TAG, "onPasswordSucceeded: ", e);

            }
        }

        // Keeps calling stopService while the sound service is still listed. This runs whether or
        // not anti-theft is on, so an alarm started earlier stops either way.
        while (isMyServiceRunning(WarningSoungService.class, context)) {
            Log.d("WDA", "unlocking phone");
            context.stopService(new Intent(context, WarningSoungService.class));
        }


        // Registered on the application context, since a manifest receiver's own context may not
        // register receivers. Only one instance is registered per process.
        if (sDeleteReceiver == null) {
            IntentFilter filter = new IntentFilter("NOTIFICATION_DELETED");
            NotificationDeleteReceiver deleteReceiver = new NotificationDeleteReceiver();
            context.getApplicationContext().registerReceiver(deleteReceiver, filter);
            sDeleteReceiver = deleteReceiver;
        }


        // AppLockService is started only when it is not already listed, with the foreground start
        // from Android O on.
        if (!isMyServiceRunning(AppLockService.class, context)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "run: service sound start WDARec");


                context.startForegroundService(new Intent(context, AppLockService.class));
            } else {
                context.startService(new Intent(context, AppLockService.class));
            }

        }

        checkBatteryLowAlert(context);

        // The sticky notification needs both a purchase and the ongoing-notification setting,
        // which defaults to on. Its text follows the real-time protection switch, also on by
        // default; in every other case notification 788 is dismissed.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false) &&
                SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
            Log.d(TAG, "onCreate: not");

            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.on));

            } else {
                NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.off));

            }
        } else {
            NotificationManagerHelper.dismissNotification(788, context);
        }
    }

    /**
     * Registers a BatteryLowReceiver for ACTION_BATTERY_LOW on the application context when the
     * battery-low switch is on (the default). The static field limits this to one registration per
     * process, and nothing here unregisters it when the switch is turned off later.
     */
    private void checkBatteryLowAlert(Context context) {


        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, true)) {
            Log.d(TAG, "checkBatteryLowAlert: ");
            if (sBatteryLowReceiver == null) {
                BatteryLowReceiver mBatterLowReceiver = new BatteryLowReceiver();
                context.getApplicationContext().registerReceiver(mBatterLowReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
                sBatteryLowReceiver = mBatterLowReceiver;
            }
        }

    }

    /**
     * The removed state is written before deciding whether to show the lock screen.
     * direct_uninstall is a one-shot flag consumed here, so only the first disable after it was
     * set skips the uninstall-protection screen.
     */
    @Override
    public void onDisabled(Context context, Intent intent) {

        Intent mainActivityIntent = new Intent(context.getApplicationContext(), ProtectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, true);
        SharedPrefsUtils.setBooleanPreference(context, "admin_permitted", false);
        Log.d(TAG, "onDisabled: ic_admin");


        if (SharedPrefsUtils.getBooleanPreference(context, "direct_uninstall", false)) {
            SharedPrefsUtils.setBooleanPreference(context, "direct_uninstall", false);
            Log.d(TAG, "onDisabled: direct uninstall");
        } else {
            showUninstallProtectionLock(context);
        }
        super.onDisabled(context, intent);
    }

    /**
     * Records that the lock is shown and that admin was removed, then starts
     * UninstallProtectionLockScreen; NEW_TASK is needed because the context passed in is not an
     * activity.
     */
    @Override
    public void showUninstallProtectionLock(Context context) {

        Log.d(TAG, "showUninstallProtectionLock: ic_admin permissions revoked");

        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.LOCK_SHOWN_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, true);

        Intent intent = new Intent(context, UninstallProtectionLockScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

        Log.d(TAG, "showUninstallProtectionLock: called");
    }

    /**
     * Locks the screen at once through DevicePolicyManager.lockNow; the platform throws a
     * SecurityException unless the app is an active device admin holding the force-lock policy.
     */
    public void lockPhoneLockScreen(Context context) {
        DevicePolicyManager devicePolicyManager;
        ComponentName adminReceiver;
        adminReceiver = new ComponentName(context, DeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        devicePolicyManager.lockNow();
    }

}
