/*
 * Handles a USB state broadcast that reports a connection while the "usb_alert_switch" preference
 * is on. It marks "malicious_activity_found", forces a normal ringer and maximum music volume, and
 * starts WarningSoungService unless it is already running. Last, it asks DevicePolicyManager to
 * lock the screen when isDeviceLocked reports true.
 */
package com.galdedex.essentialsplus.receivers.antitheft;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.ReportsActivity;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;

public class USBConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(AntiTheftActivity.TAG, "onReceive: " + intent.getAction());
        // The action is compared case-insensitively with the USB_STATE string, and the boolean
        // "connected" extra must be true; a disconnect or any other action does nothing.
        if (SharedPrefsUtils.getBooleanPreference(context, "usb_alert_switch", false)
                && intent.getAction().equalsIgnoreCase("android.hardware.usb.action.USB_STATE")
                && intent.getExtras().getBoolean("connected")) {
            lockAndAlert(context);
            Log.d(AntiTheftActivity.TAG, "onReceive: USB Attached...");
        }
    }

    private void lockAndAlert(Context context) {

        SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", true);
        Log.d(AntiTheftActivity.TAG, "onReceive: warningServ ");

        AudioManager mobilemode = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = mobilemode.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // A normal ringer mode and maximum STREAM_MUSIC volume make the alarm audible;
        // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the volume-change feedback.
        mobilemode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        mobilemode.setStreamVolume
                (AudioManager.STREAM_MUSIC,
                        max,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                );

        // The running-service check comes from ReportsActivity; on API 26 and above the service is
        // started in its foreground form.
        if (!ReportsActivity.isMyServiceRunning(WarningSoungService.class, context)) {

            if (Build.VERSION.SDK_INT >= 26) {
                Log.d(AntiTheftActivity.TAG, "run: service sound start WDARec");
                context.startForegroundService(new Intent(context, WarningSoungService.class));
            } else {
                Intent warningServ = new Intent(context, WarningSoungService.class);
                context.startService(warningServ);
            }
        }

        new ComponentName(context, DeviceAdminReceiver.class);
        DevicePolicyManager deviceManger = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);

        // lockNow throws SecurityException unless the app is an active device admin with the
        // force-lock policy; catching it keeps the receiver from crashing and only logs a warning.
        if (isDeviceLocked(context)) {
            try {
                deviceManger.lockNow();
            } catch (SecurityException e) {
                Log.w(AntiTheftActivity.TAG, "lockAndAlert: lockNow not permitted", e);
            }
        }


    }


    /**
     * Returns true on API 23 and above only when the keyguard reports a secure lock (PIN, pattern
     * or password), and always true below API 23.
     */
    private static boolean isDeviceLocked(Context context) {
        boolean isLocked = false;

        // First, check the locked state
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            if (km.isDeviceSecure()) {
                isLocked = true;
            }
        } else {
            isLocked = true;
        }


        return isLocked;
    }
}
