/*
 * Handles a start request that carries a lost-device message. It saves the message to preferences,
 * sets a static shown flag, locks the screen at once, and opens LostNoticeView in a fresh task
 * with the message. START_NOT_STICKY means the system does not recreate the service after killing
 * it, so each run comes from an explicit start.
 */
package com.galdedex.essentialsplus.services.cloud;

import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.cloud.LostNoticeView;

public class LostNoticeService extends Service {
    public static final String MESSAGE_ENTERED = "messageEntered";
    public static boolean lostNoticeShown;
    private WindowManager windowManager = null;
    private LostNoticeView lostNoticeView;

    public LostNoticeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("FirebaseAbout", "Started");
        windowManager = (WindowManager) getBaseContext().getSystemService(Service.WINDOW_SERVICE);
        String message = intent.getStringExtra(MESSAGE_ENTERED);

        // Saving the message keeps it in preferences after this start ends; the intent extra lasts
        // only for this call.
        SharedPrefsUtils.setStringPreference(getApplicationContext(), SharedPrefsUtils.LOST_NOTICE, message);

        Log.d("shownotice", "onStartCommand: 123456");
        lostNoticeShown = true;
        lockPhoneLockScreen();
        Intent intent1 = new Intent(this, LostNoticeView.class);
        intent1.putExtra("message", message);
        // NEW_TASK is required to start an activity from a service context. With CLEAR_TASK added,
        // any existing task for the activity is cleared first, so only the new notice screen
        // remains.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent1);
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "lostnoticevisibilty", true);
        return START_NOT_STICKY;
    }

    public void lockPhoneLockScreen() {
        ComponentName mAdminName = new ComponentName(this, DeviceAdminReceiver.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // lockNow locks the screen immediately and needs this app to be an active device
        // administrator.
        devicePolicyManager.lockNow();
    }
}
