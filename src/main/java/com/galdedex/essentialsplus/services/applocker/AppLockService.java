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
import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.applocker.LockerActivity;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/*
    Watches which app comes to the foreground (usage events) and brings up LockerActivity over
    an app that is locked: always for the apps in applocklist, and inside a switched-on time
    window (SetPeriodForLock) for the apps of that window. An app stays open once unlocked until
    another app comes to the front.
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
        return new AppLockedListDAO(this).getAllLockedApps().contains(packageName)
                || isLockedByPeriod(packageName);
    }

    private boolean isLockedByPeriod(String packageName) {
        if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PERIODIC_APP_LOCKER, true)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        Realm realm = Realm.getInstance(this);
        try {
            for (SetPeriodForLock period : realm.where(SetPeriodForLock.class).findAll()) {
                if (!"on".equals(period.getDeviceLockedStatus())
                        || !isInside(now, minutes(period.getmStartTime()), minutes(period.getmEndTime()))) {
                    continue;
                }
                for (AppListWithTime app : period.getApps()) {
                    if (packageName.equals(app.getmPackageName())) {
                        return true;
                    }
                }
            }
        } finally {
            realm.close();
        }
        return false;
    }

    /**
     * Whether the minute of the day lies in the window [start, end); a window whose end is
     * before its start runs past midnight.
     */
    private static boolean isInside(int now, int start, int end) {
        if (start < 0 || end < 0) {
            return false;
        }
        if (start < end) {
            return now >= start && now < end;
        }
        if (start > end) {
            return now >= start || now < end;
        }
        return now == start;
    }

    /** Minute of the day of a time stored as "hh:mm AM/PM", or -1. */
    private static int minutes(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time));
            return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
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
