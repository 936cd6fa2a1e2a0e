package com.galdedex.essentialsplus.view.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.duplicatefinder.ExternalStorageDocuments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Android 10+: the screen works on documents of the granted tree (pref scoped_storage_main_path),
 * writing into its "GaldeDex Encrypted Files" and "GaldeDex Decrypted Files" folders; the secret
 * is the device's ANDROID_ID.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionActivityTest {

    private static final String NOTE = "Meet at the old bridge at noon.";
    private static final byte[] TEXT = NOTE.getBytes(StandardCharsets.UTF_8);
    private static final String ENCRYPTED = "GaldeDex Encrypted Files/note.txt.awwz";
    private final Application app = RuntimeEnvironment.getApplication();
    private File note;
    private EncryptionActivity screen;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        useSecret("device-one");
        SharedPrefsUtils.setStringPreference(app, "scoped_storage_main_path",
                DocumentsContract.buildTreeDocumentUri(ExternalStorageDocuments.AUTHORITY, ExternalStorageDocuments.ROOT).toString());
        ExternalStorageDocuments.install(app);
        note = ExternalStorageDocuments.write(app, "Documents/note.txt", NOTE);
        screen = Robolectric.buildActivity(EncryptionActivity.class,
                new Intent(app, EncryptionActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
    }

    private void useSecret(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    private void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    private static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Taps a picker, then returns from it the document at path below external storage. */
    private void pick(int pickerId, String path) {
        screen.findViewById(pickerId).performClick();
        Intent picker = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Uri document = DocumentsContract.buildDocumentUri(ExternalStorageDocuments.AUTHORITY, ExternalStorageDocuments.ROOT + path);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
    }

    private String logCount() {
        return ((TextView) screen.findViewById(R.id.activity_encryption_total_history_count)).getText().toString();
    }

    private void encryptNote() throws Exception {
        screen.findViewById(R.id.activity_encryption_keep_original_checkbox).performClick(); // keep original: off
        pick(R.id.files_layout_activity_encryption, "Documents/note.txt");
        waitUntil(() -> logCount().equals(app.getString(R.string.total) + " 1"));
    }

    private void decrypt(String path) {
        screen.findViewById(R.id.activity_encryption_decryption_button).performClick();
        pick(R.id.activity_encryption_select_files_btn, path);
    }

    private String failureMessage() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_description) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.decryption_status),
                ((TextView) dialog.findViewById(R.id.custom_dialogue_title)).getText().toString());
        return ((TextView) dialog.findViewById(R.id.custom_dialog_description)).getText().toString();
    }

    private String expectedFailure() {
        return "1 " + app.getString(R.string.filesFailedDecryption) + ".\n" + app.getString(R.string.checkLog);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void encryptThenDecryptGivesTheSameBytes_historyListsBoth() throws Exception {
        encryptNote();
        File encrypted = storage(ENCRYPTED);
        assertFalse(note.exists());
        byte[] stored = Files.readAllBytes(encrypted.toPath());
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("old bridge"));

        decrypt(ENCRYPTED);
        waitUntil(() -> logCount().equals(app.getString(R.string.total) + " 2"));
        assertArrayEquals(TEXT, Files.readAllBytes(storage("GaldeDex Decrypted Files/note.txt").toPath()));
        assertFalse(encrypted.exists());

        shadowOf(screen).clickMenuItem(R.id.actionHistoryOptionMenu);
        Intent historyIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(EncryptionHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
        EncryptionHistoryActivity history = Robolectric.buildActivity(EncryptionHistoryActivity.class, historyIntent).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerHistoryEncryption);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.encryption), rowText(rows, 0, R.id.actionHistoryEncryption));
        assertEquals(app.getString(R.string.decryption), rowText(rows, 1, R.id.actionHistoryEncryption));
        assertEquals(app.getString(R.string.successfull), rowText(rows, 1, R.id.statusrHistoryEncryption));
    }

    @Test
    public void anotherDevicesSecretIsRefused() throws Exception {
        encryptNote();
        useSecret("device-two");

        decrypt(ENCRYPTED);

        assertEquals(expectedFailure(), failureMessage());
        assertTrue(storage(ENCRYPTED).exists());
        assertFalse(storage("GaldeDex Decrypted Files/note.txt").exists());
    }

    @Test
    public void aFileThatIsNotEncryptedIsRefused() throws Exception {
        decrypt("Documents/note.txt");

        assertEquals(expectedFailure(), failureMessage());
        assertArrayEquals(TEXT, Files.readAllBytes(note.toPath()));
    }
}
