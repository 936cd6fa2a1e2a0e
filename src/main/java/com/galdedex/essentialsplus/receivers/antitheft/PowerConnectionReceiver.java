/*
 * Raises an anti-theft alarm on a power-disconnected broadcast when the "unplugged_charger_alert"
 * preference is on. It marks "malicious_activity_found" and forces a normal ringer and maximum
 * music volume. Then it checks the charging state from the intent extras and from the sticky
 * battery broadcast. Only when all of them say not charging does it repeat those steps and start
 * WarningSoungService, if no service of that class is running.
 */
package com.galdedex.essentialsplus.receivers.antitheft;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

public class PowerConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = "pwrconnRec";
    private int status;
    private int plugged;
    private boolean isCharging;
    private boolean chargePlug;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        // Every other action, including power connected, ends here without touching preferences or
        // audio.
        if (!Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            return;
        }

        Log.d(TAG, "Unplug Status is " + SharedPrefsUtils.getBooleanPreference(context, "unplugged_charger_alert", false));

        if (SharedPrefsUtils.getBooleanPreference(context, "unplugged_charger_alert", false)) {

            SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", true);
            Log.d(TAG, "onReceive: warningServ ");

            AudioManager mobilemode = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = mobilemode.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // A normal ringer mode and maximum STREAM_MUSIC volume make the alarm audible;
            // FLAG_REMOVE_SOUND_AND_VIBRATE clears any queued volume-change sound or vibration.
            mobilemode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mobilemode.setStreamVolume
                    (AudioManager.STREAM_MUSIC,
                            max,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    );
        }

        status = 0;
        plugged = 0;

        isCharging = false;
        chargePlug = false;
        // A missing extra yields -1, which matches no status constant and so counts as not
        // charging.
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // Blocks the receiving thread for 100 ms before the remaining extras are read.
        SystemClock.sleep(100);
        // FULL counts as charging here, so a full battery still reported on its charger does not
        // reach the service start.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only USB and AC count as plugged; for example plugged = BATTERY_PLUGGED_WIRELESS leaves
        // chargePlug false.
        chargePlug = plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC;

        Log.d(TAG, "\n\n!isCharging " + !isCharging + "\n!chargePlug " + !chargePlug
                + "\n!isBatteryCharging " + !isBatteryCharging(context)
                + "\n!isCharging && !chargePlug && !isBatteryCharging(context) " + (!isCharging && !chargePlug && !isBatteryCharging(context)));


        // All three checks must report not charging and the preference must still be on; e.g.
        // status DISCHARGING, plugged 0 and a sticky DISCHARGING status enter the alarm path.
        if ((!isCharging && !chargePlug && !isBatteryCharging(context)) && SharedPrefsUtils.getBooleanPreference(context, "unplugged_charger_alert", false)) {

            SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", true);
            Log.d(TAG, "onReceive: warningServ ");

            AudioManager mobilemode = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = mobilemode.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            mobilemode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mobilemode.setStreamVolume
                    (AudioManager.STREAM_MUSIC,
                            max,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    );

            // The service is started only when no running service carries the WarningSoungService
            // class name.
            if (!isMyServiceRunning(WarningSoungService.class, context)) {
                Log.d(TAG, "onReceive: warningServ running");

                if (!isMyServiceRunning(WarningSoungService.class, context)) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        Log.d(TAG, "run: service sound start WDARec");
                        context.startForegroundService(new Intent(context, WarningSoungService.class));
                    } else {
                        Intent warningServ = new Intent(context, WarningSoungService.class);
                        context.startService(warningServ);
                    }
                }
            }
        }
    }

    /**
     * Scans every running service the ActivityManager reports and matches on the fully qualified
     * class name; returns false when none matches.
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
     * Reads the sticky ACTION_BATTERY_CHANGED intent by registering a null receiver, so nothing
     * stays registered.
     */
    public static boolean isBatteryCharging(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int chargeStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Only STATUS_CHARGING counts; unlike isCharging in onReceive, a FULL status returns false
        // here.
        boolean charging = chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING;
        return charging;
    }

}
