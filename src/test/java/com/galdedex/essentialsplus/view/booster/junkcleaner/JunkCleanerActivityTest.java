package com.galdedex.essentialsplus.view.booster.junkcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.model.junkcleaner.JunkInfo;
import com.galdedex.essentialsplus.view.encryption.ExternalStoragePermissionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerActivityTest {

    private JunkCleanerActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(JunkCleanerActivity.class,
                new Intent(app, JunkCleanerActivity.class).putExtra(JunkCleanerActivity.FROM_PREVIOUS_ACTIVITY, "yes"))
                .setup().get();
    }

    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[512]);
        }
        return file;
    }

    private static List<String> paths(ExpandableListAdapter adapter, int group) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++)
            paths.add(((JunkInfo) adapter.getChild(group, i)).mPath);
        return paths;
    }

    @Test
    public void findsTempLogAndEmptyFolderAndCleansThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        File tmp = write(new File(root, "Download/old.tmp"));
        File log = write(new File(root, "logs/app.log"));
        File empty = new File(root, "Empty");
        empty.mkdirs();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        JunkCleanerActivity activity = start();
        ShadowLooper.idleMainLooper();

        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.junk_list)).getExpandableListAdapter();
        assertTrue(paths(adapter, 3).contains(tmp.getPath()));
        assertTrue(paths(adapter, 4).contains(log.getPath()));
        assertTrue(paths(adapter, 0).contains(empty.getPath()));

        activity.findViewById(R.id.clear_cache_tv).performClick();
        for (int i = 0; i < 100 && adapter.getChildrenCount(3) > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertFalse(empty.exists());
        assertEquals(0, adapter.getChildrenCount(3));
    }

    @Test
    public void withoutStoragePermissionAsksInsteadOfCrashing() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JunkCleanerActivity activity = start();

        assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.framelayout_external_starage_perm_scanner) instanceof ExternalStoragePermissionFragment);
        assertFalse(activity.isFinishing());
    }
}
