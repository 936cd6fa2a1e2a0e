package com.galdedex.essentialsplus.view.contactbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.backupcontacts.ContactService;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.backupdata.BackupDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackupContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GaldeDexStubServer server;
    private ContactsProviderStandIn contacts;

    @Before
    public void setUp() throws Exception {
        server = GaldeDexStubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_base_url", server.getBaseUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        contacts = Robolectric.buildContentProvider(ContactsProviderStandIn.class).create(ContactsContract.AUTHORITY).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }

    /** Taps a button of the screen and runs the ContactService it starts. */
    private void tapAndRunService(int button) {
        Activity screen = Robolectric.buildActivity(BackupContacts.class,
                new Intent(app, BackupContacts.class).putExtra(BackupContacts.FROM_PREVIOUS_ACTIVITY, "home")).setup().get();
        screen.findViewById(button).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ContactService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ContactService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void backupDeleteRestoreGivesNamesAndNumbersBack() throws Exception {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_IMEI, "356938035643809");
        contacts.contacts.put("Ann Lee", "+49301234567");
        contacts.contacts.put("Bo Chen", "+8610765432");

        tapAndRunService(R.id.contact_backup_btn_activity);
        waitFor(() -> app.getString(R.string.contact_bkup_completed).equals(lastToast()));

        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        assertEquals(0, contacts.contacts.size());

        tapAndRunService(R.id.contact_restore_btn_activity);
        waitFor(() -> app.getString(R.string.contact_rstr_completed).equals(lastToast()));
        // The restored vcf is handed to the system's contacts importer from notification 333.
        Notification done = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(333);
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/x-vcard", open.getType());
        String vcf = new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(vcf, vcf.contains("FN:Ann Lee") && vcf.contains("TEL;TYPE=CELL:+49301234567"));
        assertTrue(vcf, vcf.contains("FN:Bo Chen") && vcf.contains("TEL;TYPE=CELL:+8610765432"));
    }

    @Test
    public void restoreWithNothingStoredSaysSo() throws Exception {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_IMEI, "000000000000000");
        tapAndRunService(R.id.contact_restore_btn_activity);
        String none = app.getString(R.string.no_contacts_backup_found);
        waitFor(() -> none.equals(lastToast()));
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(333);
        assertEquals(none, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void backupDataScreenOpensWithItsToolbar() {
        AppCompatActivity a = Robolectric.buildActivity(BackupDataActivity.class).setup().get();
        assertNotNull(a.getSupportActionBar());
    }
}
