package com.galdedex.essentialsplus.utils.junkcleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;

import com.galdedex.essentialsplus.model.junkcleaner.JunkInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Cleaning helpers of the junk cleaner: kills processes, empties the apps' external cache folders
 * and deletes junk files. The finish messages use the values of JunkCleanerActivity.MSG_*.
 */
public class CleanUtil {
    private static final String TAG = "CleanUtil";

    public static final int MSG_SYS_CACHE_CLEAN_FINISH = 0x1100;
    public static final int MSG_OVERALL_CLEAN_FINISH = 0x1102;

    public static String formatShortFileSize(Context context, long number) {
        return Formatter.formatShortFileSize(context, number);
    }

    /**
     * The application context, for callers that are given none (the scan tasks and the kill step).
     */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "getAppContext: ", e);
            return null;
        }
    }

    public static void killAppProcesses(String packageName) {
        Context context = getAppContext();
        if (packageName == null || context == null || packageName.equals(context.getPackageName()))
            return;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    /**
     * Empties every {@code <external storage>/Android/data/<package>/cache} folder that can be read,
     * then sends MSG_SYS_CACHE_CLEAN_FINISH.
     */
    public static void freeAllAppsCache(Handler handler) {
        File[] apps = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (apps != null) {
            for (File app : apps) {
                File[] files = new File(app, "cache").listFiles();
                if (files == null)
                    continue;
                for (File file : files)
                    deleteRecursively(file);
            }
        }
        handler.obtainMessage(MSG_SYS_CACHE_CLEAN_FINISH).sendToTarget();
    }

    /**
     * Deletes the file of each item (and of its children). A folder is deleted only when it is
     * empty. Sends MSG_OVERALL_CLEAN_FINISH when done.
     */
    public static void freeJunkInfos(ArrayList<JunkInfo> junks, Handler handler) {
        for (JunkInfo info : junks) {
            if (info.mChildren != null)
                for (JunkInfo child : info.mChildren)
                    if (child.mPath != null)
                        new File(child.mPath).delete();
            if (info.mPath != null)
                new File(info.mPath).delete();
        }
        handler.obtainMessage(MSG_OVERALL_CLEAN_FINISH).sendToTarget();
    }

    private static void deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null)
            for (File child : files)
                deleteRecursively(child);
        file.delete();
    }
}
