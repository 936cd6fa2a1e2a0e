package com.galdedex.essentialsplus.utils.notificationmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.booster.BoostProgressFromNotiView;
import com.galdedex.essentialsplus.view.delete_mallicious_file_activity.ActivityDeleteDefectedFile;

/**
 * Posts and removes the app's own notifications: the ongoing real-time protection notification
 * (788) with its quick toggles, the hidden-notifications notice (43) and the unsafe-file alert of
 * real-time protection.
 */
public class NotificationManagerHelper {

    public static final int STICKY_NOTIFICATION_ID = 788;
    public static final int HIDDEN_NOTIFICATIONS_ID = 43;

    /** Broadcast when the sticky notification is removed (NotificationDeleteReceiver listens). */
    public static final String NOTIFICATION_DELETED = "NOTIFICATION_DELETED";

    private static final String STICKY_CHANNEL_ID = "sticky_notification";
    private static final String HIDDEN_CHANNEL_ID = "hidden_notifications";
    private static final String UNSAFE_FILES_CHANNEL_ID = "unsafe_files";

    // Targets named by class name: the classes live in the app but are built in other areas.
    private static final String PACKAGE = "com.galdedex.essentialsplus";
    private static final String NOTIFICATION_INTENT_SERVICE = PACKAGE + ".services.antitheft.NotificationIntentService";
    private static final String NOTIFICATION_BUTTON_BROADCAST = PACKAGE + ".receivers.NotificationButtonBroadcast";
    private static final String DELETE_STICKY_DIALOGUE = PACKAGE + ".view.notification_manager.DeleteStickyNotificationAlertDialogue";
    private static final String NOTIFICATION_MANAGER_ACTIVITY = PACKAGE + ".view.notification_manager.NotificationManagerActivity";
    private static final String HIDDEN_NOTIFICATIONS_ACTIVITY = PACKAGE + ".view.notification_controller.HiddenNotificationsActivity";

    private static final long BOOST_DIALOGUE_MILLIS = 7500;

    /**
     * Posts (or refreshes) the ongoing notification 788: the real-time protection status onOff
     * (R.string.on/off) and buttons for boost, the anti-theft toggles of NotificationIntentService
     * and removing the notification. Tapping it opens the notification manager screen.
     */
    public static void sendStickyNotification(Context context, String onOff) {
        createChannel(context, STICKY_CHANNEL_ID, context.getString(R.string.Real_Time_protection), NotificationManager.IMPORTANCE_LOW);

        RemoteViews buttons = new RemoteViews(context.getPackageName(), R.layout.notification_sticky);
        Intent boost = new Intent().setClassName(context, NOTIFICATION_BUTTON_BROADCAST);
        buttons.setOnClickPendingIntent(R.id.sticky_notification_boost,
                PendingIntent.getBroadcast(context, 0, boost, pendingIntentFlags()));
        setServiceAction(context, buttons, R.id.sticky_notification_anti_theft, "antiTheft");
        setServiceAction(context, buttons, R.id.sticky_notification_movement_alert, "movementAlert");
        setServiceAction(context, buttons, R.id.sticky_notification_unplug_charger, "unplugCharger");
        setServiceAction(context, buttons, R.id.sticky_notification_pocket_theft, "pocketTheft");
        setServiceAction(context, buttons, R.id.sticky_notification_tracking_recovery, "trackingRecovery");
        Intent remove = new Intent().setClassName(context, DELETE_STICKY_DIALOGUE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        buttons.setOnClickPendingIntent(R.id.sticky_notification_remove,
                PendingIntent.getActivity(context, 0, remove, pendingIntentFlags()));

        Intent open = new Intent().setClassName(context, NOTIFICATION_MANAGER_ACTIVITY)
                .putExtra("stickyNotification", "stickyNotification")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent deleted = new Intent(NOTIFICATION_DELETED).setPackage(context.getPackageName());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, STICKY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_galdedex_shield)
                .setContentTitle(context.getString(R.string.Real_Time_protection))
                .setContentText(onOff)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(buttons)
                .setContentIntent(PendingIntent.getActivity(context, STICKY_NOTIFICATION_ID, open, pendingIntentFlags()))
                .setDeleteIntent(PendingIntent.getBroadcast(context, STICKY_NOTIFICATION_ID, deleted, pendingIntentFlags()))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        notify(context, STICKY_NOTIFICATION_ID, builder);
    }

    private static void setServiceAction(Context context, RemoteViews views, int viewId, String action) {
        Intent intent = new Intent(action).setClassName(context, NOTIFICATION_INTENT_SERVICE);
        views.setOnClickPendingIntent(viewId, PendingIntent.getService(context, 0, intent, pendingIntentFlags()));
    }

    public static void dismissNotification(int id, Context context) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    /**
     * Notice 43: notifications were hidden; tapping it opens the hidden-notifications list.
     */
    public static void notificationRemovalNotifier(Context context) {
        createChannel(context, HIDDEN_CHANNEL_ID, context.getString(R.string.hidden_notifications), NotificationManager.IMPORTANCE_DEFAULT);
        Intent open = new Intent().setClassName(context, HIDDEN_NOTIFICATIONS_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, HIDDEN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_galdedex_shield)
                .setContentTitle(context.getString(R.string.hidden_notifications))
                .setContentText(context.getString(R.string.hidden_notifications_notice))
                .setContentIntent(PendingIntent.getActivity(context, HIDDEN_NOTIFICATIONS_ID, open, pendingIntentFlags()))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        notify(context, HIDDEN_NOTIFICATIONS_ID, builder);
    }

    /**
     * Alert of real-time protection that the file at filePath is unsafe. Tapping it asks whether
     * to delete that file (ActivityDeleteDefectedFile). One notification per file.
     */
    public static void realTimeProtectionFileObserverNotification(Context context, String text, String filePath) {
        createChannel(context, UNSAFE_FILES_CHANNEL_ID, context.getString(R.string.unsafe_files), NotificationManager.IMPORTANCE_HIGH);
        int id = filePath.hashCode();
        Intent open = new Intent(context, ActivityDeleteDefectedFile.class)
                .putExtra("pathReceived", filePath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UNSAFE_FILES_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_galdedex_shield)
                .setContentTitle(context.getString(R.string.Real_Time_protection))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(PendingIntent.getActivity(context, id, open, pendingIntentFlags()))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        notify(context, id, builder);
    }

    /**
     * Shows the boost animation over other apps (BoostProgressFromNotiView) and removes it after
     * it has played. Nothing is shown without the overlay permission.
     */
    public static void showBoostDialogue(Context context) {
        final Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(appContext)) {
            return;
        }
        final WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        final BoostProgressFromNotiView boostView = new BoostProgressFromNotiView(appContext);
        windowManager.addView(boostView, params);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (boostView.isAttachedToWindow()) {
                    windowManager.removeView(boostView);
                }
            }
        }, BOOST_DIALOGUE_MILLIS);
    }

    private static void notify(Context context, int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    private static void createChannel(Context context, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }

    private static int pendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
