package com.galdedex.essentialsplus.view.duplicatefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.DuplicateFInder.ImageListParentAdapter;
import com.galdedex.essentialsplus.adapter.DuplicateFInder.ImageListParentAdapterForQPlus;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollector;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollectorForQPlus;
import com.galdedex.essentialsplus.services.duplicatefinder.DuplicateFinderService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DuplicateFilesFinderNewActivityTest {

    private File storage;
    private DuplicateFilesFinderNewActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefsUtils.setStringPreference(app, "scoped_storage_main_path",
                "content://com.android.externalstorage.documents/tree/primary%3A");
        ExternalStorageDocuments.install(app);
        DuplicateFinderService service = Robolectric.buildService(DuplicateFinderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DuplicateFinderService.class), service.onBind(null));
        storage = Environment.getExternalStorageDirectory();
    }

    @Test
    public void scanListsTheDuplicateGroupsAndDeleteKeepsOneOfEach() throws Exception {
        write("photo.jpg", "jpeg bytes");
        write("DCIM/photo-copy.jpg", "jpeg bytes");
        write("report.pdf", "pdf bytes, longer");
        write("DCIM/report-copy.pdf", "pdf bytes, longer");
        write("unique.txt", "nothing like the others");

        scan();

        assertEquals("1", text(R.id.ImageDuplicateFoundCOuntMain));
        assertEquals("1", text(R.id.otherFilesDuplicateFoundCOuntMain));
        List<String> shown = shownTexts(activity.findViewById(R.id.duplicateFilesFoundLayout), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("photo.jpg", "photo-copy.jpg", "report.pdf", "report-copy.pdf")));
        assertFalse(shown.toString(), shown.contains("unique.txt"));

        activity.findViewById(R.id.activity_duplicate_files_delete_tvBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_1).performClick();
        waitFor(R.id.layout_activity_duplicate_files_finder);

        assertTrue(new File(storage, "photo.jpg").exists() ^ new File(storage, "DCIM/photo-copy.jpg").exists());
        assertTrue(new File(storage, "report.pdf").exists() ^ new File(storage, "DCIM/report-copy.pdf").exists());
        assertTrue(new File(storage, "unique.txt").exists());
    }

    @Test
    public void scanWithoutDuplicatesSaysNoneWereFound() throws Exception {
        write("photo.jpg", "jpeg bytes");
        write("DCIM/other.jpg", "other jpeg");
        write("unique.txt", "nothing like the others");

        scan();

        assertEquals("0", text(R.id.ImageDuplicateFoundCOuntMain));
        assertEquals("0", text(R.id.otherFilesDuplicateFoundCOuntMain));
        assertTrue(activity.findViewById(R.id.duplicateImagesNotFoundTV).isShown());
        assertTrue(activity.findViewById(R.id.duplicateOtherNotFoundTV).isShown());
        assertEquals(activity.getString(R.string.no_duplicate_files_found), text(R.id.duplicateOtherNotFoundTV));
    }

    @Test
    public void scanWithNoStoredFolderAsksTheUserToPickOneAndScansItAfterARecreate() throws Exception {
        write("photo.jpg", "jpeg bytes");
        write("DCIM/photo-copy.jpg", "jpeg bytes");
        SharedPrefsUtils.setStringPreference(RuntimeEnvironment.getApplication(), "scoped_storage_main_path", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuplicateFilesFinderNewActivity.class)
                .putExtra("from_previous_activity", "yes");
        activity = Robolectric.buildActivity(DuplicateFilesFinderNewActivity.class, intent).setup().get();
        activity.findViewById(R.id.activity_duplicate_files_button_scan_duplicate).performClick();

        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivity().getAction());

        // The screen was recreated while the picker was open: the result comes before the binding.
        ActivityController<DuplicateFilesFinderNewActivity> recreated =
                Robolectric.buildActivity(DuplicateFilesFinderNewActivity.class, intent).create().start();
        activity = recreated.get();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A")));
        recreated.resume().visible();
        waitFor(R.id.duplicateFilesFoundLayout);
        assertEquals("1", text(R.id.ImageDuplicateFoundCOuntMain));
    }

    @Test
    public void groupRowLeftOutOfTheDeleteShowsItsBoxUnchecked() throws Exception {
        write("photo.jpg", "jpeg bytes");
        File photo = new File(storage, "photo.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuplicateFilesFinderNewActivity.class)
                .putExtra("from_previous_activity", "yes");
        activity = Robolectric.buildActivity(DuplicateFilesFinderNewActivity.class, intent).setup().get();

        DuplicateFilesCollector group = new DuplicateFilesCollector();
        group.setFile(photo);
        group.setFileType("image");
        group.setFilePath(new HashSet<>(List.of(photo.getAbsolutePath())));
        group.setDelete(false);

        DuplicateFilesCollectorForQPlus groupForQPlus = new DuplicateFilesCollectorForQPlus();
        Uri photoUri = DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri(
                ExternalStorageDocuments.AUTHORITY, ExternalStorageDocuments.ROOT), ExternalStorageDocuments.ROOT + "photo.jpg");
        groupForQPlus.setFile(DocumentFile.fromTreeUri(activity, photoUri));
        groupForQPlus.setFileType("image");
        groupForQPlus.setFilePath(new HashSet<>(List.of(photoUri.toString())));
        groupForQPlus.setDelete(false);

        assertFalse(rowChecked(new ImageListParentAdapter(activity, List.of(group))));
        assertFalse(group.isDelete());
        assertFalse(rowChecked(new ImageListParentAdapterForQPlus(activity, List.of(groupForQPlus))));
        assertFalse(groupForQPlus.isDelete());
    }

    /** Opens the screen, taps Scan and waits for the service's worker to report the results. */
    private void scan() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuplicateFilesFinderNewActivity.class)
                .putExtra("from_previous_activity", "yes");
        activity = Robolectric.buildActivity(DuplicateFilesFinderNewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.activity_duplicate_files_button_scan_duplicate).performClick();
        waitFor(R.id.duplicateFilesFoundLayout);
    }

    private void waitFor(int layoutId) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.findViewById(layoutId).isShown(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.findViewById(layoutId).isShown());
    }

    /** Lays the adapter's rows out in a list and reads the first row's delete box. */
    private boolean rowChecked(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((CheckBox) list.getChildAt(0).findViewById(R.id.cbParentDUplicateImageCountRow)).isChecked();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> shownTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private void write(String path, String content) throws IOException {
        ExternalStorageDocuments.write(RuntimeEnvironment.getApplication(), path, content);
    }
}
