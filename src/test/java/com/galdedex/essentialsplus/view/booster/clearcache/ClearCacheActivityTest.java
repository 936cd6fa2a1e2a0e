package com.galdedex.essentialsplus.view.booster.clearcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.duplicatefinder.ExternalStorageDocuments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

// From Android 10 the screen asks for the storage root and reads Android/data through its document tree.
@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {

    @Test
    public void listsAppWithCacheAndClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Cached App";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Robolectric only knows icons it is given; the row looks up the app's icon.
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable());
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.cached/cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "thumb.bin"))) {
            out.write(new byte[2048]);
        }
        ExternalStorageDocuments.install(app);

        ClearCacheActivity activity = Robolectric.buildActivity(ClearCacheActivity.class,
                new Intent(app, ClearCacheActivity.class).putExtra(ClearCacheActivity.FROM_PREVIOUS_ACTIVITY, "yes"))
                .setup().get();
        activity.findViewById(R.id.select_scoped_tv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecyclerView list = activity.findViewById(R.id.cache_application_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The row is bound a second time, as after scrolling it off screen and back; it counts once.
        list.getAdapter().notifyItemChanged(0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Cached App", ((TextView) row.findViewById(R.id.iv_appName_cachedApps)).getText().toString());
        assertEquals("2.00 KB", ((TextView) row.findViewById(R.id.iv_size_cachedApps)).getText().toString());

        activity.findViewById(R.id.activity_boost_memory_cache_tvBtn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertFalse(cache.exists());
        assertEquals("2.000 KB cache released", ((TextView) activity.findViewById(R.id.activity_clear_cache_notify_released)).getText().toString());
    }
}
