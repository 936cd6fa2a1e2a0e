package com.galdedex.essentialsplus.services.applocker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.database.AppLockedListDAO;
import com.galdedex.essentialsplus.view.applocker.LockerActivity;

import java.util.List;

/*
    Watches which app comes to the foreground (usage events) and brings up LockerActivity over
    an app that is locked. An app stays open once unlocked until another app comes to the front.
 */
public class AppLockService extends Service {

    private static final String TAG = AppLockService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 789;
    private static final String CHANNEL_ID = "App Lock";
    private static final long CHECK_INTERVAL = 500;

    // Read by SIMChangedReceiver and cleared by DeviceLockedActivity (API 28 device lock path).
    public static boolean checkDeviceLockCondition = false;

    // The locked app the user unlocked last; set by LockerActivity.
    public static String unlockedPackage;

    private Handler mHandler;
    private long mLastQueryTime;
    private String mForegroundPackage;

    private final Runnable mCheckForegroundApp = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, getNotification());
        }
        // Events of the last few seconds count, so an app already in front when the service
        // starts is locked too.
        mLastQueryTime = System.currentTimeMillis() - 10000;
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(mCheckForegroundApp);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheckForegroundApp);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForegroundApp() {
        String foregroundPackage = getForegroundPackage();
        if (foregroundPackage == null || foregroundPackage.equals(mForegroundPackage)) {
            return;
        }
        mForegroundPackage = foregroundPackage;
        if (foregroundPackage.equals(getPackageName())) {
            return;
        }
        if (foregroundPackage.equals(unlockedPackage)) {
            return;
        }
        unlockedPackage = null;
        if (isLocked(foregroundPackage)) {
            Log.d(TAG, "checkForegroundApp: locked " + foregroundPackage);
            LockerActivity.start(this, foregroundPackage);
        }
    }

    /**
     * The package of the last app moved to the foreground since the previous check, or null
     * when no app came to the front meanwhile.
     */
    private String getForegroundPackage() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents usageEvents = usageStatsManager.queryEvents(mLastQueryTime, now);
        mLastQueryTime = now;
        String packageName = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (usageEvents != null && usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    private boolean isLocked(String packageName) {
        List<String> lockedApps = new AppLockedListDAO(this).getAllLockedApps();
        return lockedApps.contains(packageName);
    }

    private Notification getNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_locker), NotificationManager.IMPORTANCE_LOW));
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_locker))
                .setContentText(getString(R.string.galdedex_background_service))
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
    }
}
