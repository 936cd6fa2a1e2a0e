package com.galdedex.essentialsplus.view.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.galdedex.essentialsplus.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentialsplus.services.antitheft.LocationOnLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftCaptureTest {

    @Test
    public void capturedPhotoIsRecordedWithTheLocation() {
        Application app = RuntimeEnvironment.getApplication();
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
    }
}
