package com.galdedex.essentialsplus.services.fileobserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.ThreatDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The test APKs (src/test/resources/apk) hold only a manifest, built with aapt: threat.apk is
 *  package com.example.malware.spyagent (listed in res/raw/packagedb), notes.apk com.example.notes. */
@RunWith(RobolectricTestRunner.class)
public class FileObserverServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Writes the APK under another name, then renames it, as a finished download appears. */
    private void download(String resource, File target) throws Exception {
        File part = new File(target.getParent(), target.getName().replace(".apk", ".part"));
        try (InputStream in = getClass().getResourceAsStream("/apk/" + resource)) {
            Files.copy(in, part.toPath());
        }
        assertTrue(part.renameTo(target));
    }

    private List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null) texts.add(text.toString());
        }
        return texts;
    }

    private void waitFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void threatApkInAWatchedFolderRaisesTheRealTimeNotification_harmlessApkDoesNot_noneAfterStop() throws Exception {
        ThreatDatabase.ScopedDBPack(app); // as the splash screen does
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        ServiceController<FileObserverService> controller = Robolectric.buildService(FileObserverService.class).create().startCommand(0, 1);
        FileObserverService service = controller.get();
        for (int i = 0; i < 50 && service.observer == null; i++) waitFor(100);
        waitFor(300);

        download("notes.apk", new File(downloads, "notes.apk"));
        waitFor(1000);
        assertEquals(new ArrayList<String>(), notificationTexts());

        File threat = new File(downloads, "bank-update.apk");
        download("threat.apk", threat);
        String expected = "bank-update.apk" + app.getString(R.string.is_not_safe);
        for (int i = 0; i < 50 && !notificationTexts().contains(expected); i++) waitFor(100);
        assertEquals(1, notificationTexts().size());
        assertEquals(expected, notificationTexts().get(0));

        controller.destroy(); // real-time protection switched off
        download("threat.apk", new File(downloads, "second.apk"));
        waitFor(1000);
        assertEquals(1, notificationTexts().size());
    }

    @Test
    public void bootStartsTheWatcherWhileRealTimeProtectionIsOn() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(FileObserverService.class.getName()));
    }
}
