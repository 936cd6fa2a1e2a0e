package com.galdedex.essentialsplus.services.booster;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

/**
 * Booster service. cleanFromNotification frees memory for the notification's boost button: it
 * kills the background processes of the apps used in the last minute, as BoostMemoryActivity does.
 */
public class CoreService extends Service {
    private static final String TAG = "CoreService";

    public static void cleanFromNotification(Context context) {
        Log.d(TAG, "cleanFromNotification: ");
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60000, now);
        if (stats == null)
            return;
        for (UsageStats stat : stats) {
            if (stat.getLastTimeStamp() >= now - 60000 && !stat.getPackageName().equals(context.getPackageName()))
                am.killBackgroundProcesses(stat.getPackageName());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
