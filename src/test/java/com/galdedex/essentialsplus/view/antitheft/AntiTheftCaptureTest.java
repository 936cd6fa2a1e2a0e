package com.galdedex.essentialsplus.view.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.galdedex.essentialsplus.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.services.antitheft.LocationOnLockService;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftCaptureTest {

    @Test
    public void capturedPhotoIsRecordedWithTheLocationAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getCacheDir(), "server.json");
        GaldeDexStubServer server = GaldeDexStubServer.start(0, state);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MyApplication.SERVER_BASE_URL, server.getBaseUrl()).commit();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        Robolectric.buildService(LocationOnLockService.class).create().startCommand(0, 1);
        Robolectric.buildActivity(AntiTheftCameraActivity.class).setup();

        List<LockTracerHistoryObj> records = Realm.getInstance(app).where(LockTracerHistoryObj.class).findAll();
        assertEquals(1, records.size());
        assertTrue(new File(records.get(0).getPhotoPath()).length() > 0);
        assertEquals("52.5", records.get(0).getLocLat());
        assertEquals("13.4", records.get(0).getLocLong());

        String fileName = new File(records.get(0).getPhotoPath()).getName();
        for (int i = 0; i < 50 && !(state.exists() && new String(Files.readAllBytes(state.toPath())).contains(fileName)); i++) {
            Thread.sleep(100);
        }
        server.stop();
        assertTrue(new String(Files.readAllBytes(state.toPath())).contains(fileName));
    }
}
