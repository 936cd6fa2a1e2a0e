package com.galdedex.essentialsplus.receivers.notificationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Type of NotificationManagerActivity's package-change receiver field, which is never assigned
 * or registered.
 */
public class NotificationManagerUninstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NotiManUninstall", "onReceive: " + intent.getAction());
    }
}
