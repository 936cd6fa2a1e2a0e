package com.galdedex.essentialsplus.receivers.notificationmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * Battery-low alert of the notification manager: on ACTION_BATTERY_LOW, and only while the
 * switch is on, posts a notification.
 */
public class BatteryLowReceiver extends BroadcastReceiver {
    private static final String TAG = "BatteryLowReceiver";
    private static final int NOTIFICATION_ID = 789;
    private static final String CHANNEL_ID = "Battery Low";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: " + intent.getAction());
        // A receiver registered at run time stays registered after the switch is turned off.
        if (!Intent.ACTION_BATTERY_LOW.equals(intent.getAction())
                || !SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, true)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_galdedex_shield)
                .setContentTitle(context.getString(R.string.battery_low))
                .setContentText(context.getString(R.string.battery_low_text))
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
