package com.galdedex.essentialsplus.view.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.booster.junkcleaner.JunkCleanerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class BoosterActivityTest {

    @Test
    public void dashboardShowsStorageAndRamFigures() {
        Context app = RuntimeEnvironment.getApplication();
        // 16 GB data volume (4096-byte blocks) with 4 GB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 * 262144, 4 * 262144, 4 * 262144);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1536L * 1024 * 1024;
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        BoosterActivity activity = Robolectric.buildActivity(BoosterActivity.class,
                new Intent(app, BoosterActivity.class).putExtra(BoosterActivity.FROM_PREVIOUS_ACTIVITY, "yes"))
                .setup().get();

        assertEquals("12.0 GB/16.0 GB",
                ((TextView) activity.findViewById(R.id.activity_booster_storage_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.activity_booster_ram_capacity)).getText().toString()
                .startsWith("1.5GB/"));

        activity.findViewById(R.id.junk_cleaner_ll).performClick();
        assertEquals(JunkCleanerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
