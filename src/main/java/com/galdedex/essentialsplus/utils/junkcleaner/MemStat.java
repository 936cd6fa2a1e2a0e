/*
 * Takes one snapshot of device RAM from ActivityManager in the constructor. The getters return
 * those byte counts unchanged, so a new instance is needed for current values.
 */
package com.galdedex.essentialsplus.utils.junkcleaner;

import android.app.ActivityManager;
import android.content.Context;

public class MemStat {
    private long mTotalMemory;
    private long mUsedMemory;

    public MemStat(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

        am.getMemoryInfo(memInfo);
        mTotalMemory = memInfo.totalMem;
        // Used memory is derived: 4 GB total minus 1.5 GB available gives 2.5 GB.
        mUsedMemory = memInfo.totalMem - memInfo.availMem;
    }

    public long getTotalMemory() {
        return mTotalMemory;
    }

    public long getUsedMemory() {
        return mUsedMemory;
    }
}
