package com.galdedex.essentialsplus.view.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.scan.MaliciousApp;
import com.galdedex.essentialsplus.services.scan.ScanningService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.ReportsActivity;
import com.galdedex.essentialsplus.view.duplicatefinder.ExternalStorageDocuments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The scanner reads a granted document tree; the quick scan covers its Download folder and the installed apps. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    private static final Uri TREE = DocumentsContract.buildTreeDocumentUri(ExternalStorageDocuments.AUTHORITY, ExternalStorageDocuments.ROOT);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ExternalStorageDocuments.install(app);
        ScanningService service = Robolectric.buildService(ScanningService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScanningService.class), service.onBind(null));
        installPackage("com.example.notes");
    }

    private void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.publicSourceDir = "/nonexistent.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs a deep quick scan through the screen, granting the storage tree it asks for, and waits until it has finished. */
    private ScannerActivity quickScan() throws InterruptedException {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class,
                new Intent(app, ScannerActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.cb_deep_scan)).setChecked(true);
        View quickScanButton = activity.findViewById(R.id.btn_quick_scan);
        quickScanButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(TREE));
        for (int i = 0; i < 300 && !quickScanButton.isEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(quickScanButton.isEnabled());
        return activity;
    }

    @Test
    public void scanListsFileAndAppThreats_deleteRemovesFile_historyShowsThem() throws Exception {
        File infected = ExternalStorageDocuments.write(app, "Download/infected.txt", "X5O!P%@AP[4\\PZX54(P^)7CC) test file\n");
        installPackage("com.example.malware.spyagent"); // named in res/raw/packagedb

        Intent threatsIntent = shadowOf(quickScan()).getNextStartedActivity();
        ArrayList<MaliciousApp> threats = threatsIntent.getParcelableArrayListExtra("threats_list");
        assertEquals(2, threats.size());
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(TREE, ExternalStorageDocuments.ROOT + "Download/infected.txt").toString(),
                threats.get(0).getPath());
        assertEquals("com.example.malware.spyagent", threats.get(1).getPath());
        assertNotNull(SharedPrefsUtils.getStringPreference(app, "last_scan_time"));

        ThreatDetectActivity threatList = Robolectric.buildActivity(ThreatDetectActivity.class, threatsIntent).setup().get();
        RecyclerView rows = threatList.findViewById(R.id.activity_threate_detect_list);
        row(rows, 0).findViewById(R.id.action_btn).performClick();
        assertFalse(infected.exists());
        assertEquals(1, rows.getAdapter().getItemCount());

        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class,
                new Intent(app, ReportsActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        RecyclerView history = reports.findViewById(R.id.recycler_view_threats);
        assertEquals(2, history.getAdapter().getItemCount());
        String first = ((TextView) row(history, 0).findViewById(R.id.note)).getText().toString();
        String second = ((TextView) row(history, 1).findViewById(R.id.note)).getText().toString();
        assertTrue(first + second, first.equals("infected.txt") || second.equals("infected.txt"));
    }

    @Test
    public void aThreatInsideAZipIsDeletedFromTheThreatList() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("inside.txt"));
            out.write("X5O!P%@AP[4\\PZX54(P^)7CC) test file\n".getBytes());
        }
        File archive = ExternalStorageDocuments.write(app, "Download/archive.zip", zip.toByteArray());

        Intent threatsIntent = shadowOf(quickScan()).getNextStartedActivity();
        ThreatDetectActivity threatList = Robolectric.buildActivity(ThreatDetectActivity.class, threatsIntent).setup().get();
        row(threatList.findViewById(R.id.activity_threate_detect_list), 0).findViewById(R.id.action_btn).performClick();

        assertFalse(archive.exists());
    }

    @Test
    public void scanWithNothingFoundSaysSo() throws Exception {
        ExternalStorageDocuments.write(app, "Download/notes.txt", "shopping list\n");

        ScannerActivity scanner = quickScan();

        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_threats_found),
                ((TextView) scanner.findViewById(R.id.tv_scan_status)).getText().toString());
    }
}
