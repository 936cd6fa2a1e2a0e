package com.galdedex.essentialsplus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.galdedex.essentialsplus.entity.booster.SDCardInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * RAM and storage figures for the booster screens.
 */
public final class AppUtils {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    private AppUtils() {
    }

    /**
     * RAM available to apps now, in MB.
     */
    public static long getAvailableRAM(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / MB;
    }

    /**
     * Total RAM in KB, the MemTotal line of /proc/meminfo.
     */
    public static double calculateTotalRAM() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Double.parseDouble(line.replaceAll("[^0-9]", ""));
                }
            }
        }
        throw new IOException("MemTotal not found in /proc/meminfo");
    }

    /**
     * Total RAM as text, e.g. "3.5GB"; empty when it cannot be read.
     */
    public static String getTotalRAM() {
        double ram;
        try {
            ram = calculateTotalRAM();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        DecimalFormat df = new DecimalFormat("#.##");
        double tb = ram / (1024.0 * 1024 * 1024);
        double gb = ram / (1024.0 * 1024);
        double mb = ram / 1024.0;
        if (tb > 1) {
            return df.format(tb).concat("TB");
        } else if (gb > 1) {
            return df.format(gb).concat("GB");
        } else if (mb > 1) {
            return df.format(mb).concat("MB");
        }
        return df.format(ram).concat("KB");
    }

    /**
     * Size and free space of a removable SD card, or null when there is none mounted.
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return null;
        }
        return getSpaceInfo(Environment.getExternalStorageDirectory());
    }

    /**
     * Size and free space of the internal data volume.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return getSpaceInfo(Environment.getDataDirectory());
    }

    private static SDCardInfo getSpaceInfo(File path) {
        StatFs statFs = new StatFs(path.getPath());
        SDCardInfo info = new SDCardInfo();
        info.total = statFs.getTotalBytes();
        info.free = statFs.getAvailableBytes();
        return info;
    }

    /**
     * Bytes as text with one decimal, e.g. "12.3 GB".
     */
    public static String convertStorage(long size) {
        if (size >= GB) {
            return String.format(Locale.getDefault(), "%.1f GB", (float) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.getDefault(), "%.1f MB", (float) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.getDefault(), "%.1f KB", (float) size / KB);
        }
        return String.format(Locale.getDefault(), "%d B", size);
    }
}
