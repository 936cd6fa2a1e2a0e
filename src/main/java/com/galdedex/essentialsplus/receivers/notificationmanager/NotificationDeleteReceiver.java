package com.galdedex.essentialsplus.receivers.notificationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdedex.essentialsplus.services.NotificationDeleteService;

/**
 * Receives "NOTIFICATION_DELETED", sent when the sticky notification is removed. The service
 * posts it again while it is switched on, or dismisses it otherwise.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {
    private static final String TAG = "NotiDeleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: " + intent.getAction());
        context.startService(new Intent(context, NotificationDeleteService.class));
    }
}
