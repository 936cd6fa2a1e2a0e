package com.galdedex.essentialsplus.view.trackingrecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrackingAndRecoveryActivityTest {

    @Test
    public void trackingOnSendsLocationsThatTheServerListsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GaldeDexStubServer server = GaldeDexStubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MyApplication.SERVER_BASE_URL, server.getBaseUrl()).commit();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        SharedPrefsUtils.setBooleanPreference(app, "admin_permitted", true);
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_EMAIL, "me@example.com");
        TrackingAndRecoveryActivity screen = Robolectric.buildActivity(TrackingAndRecoveryActivity.class,
                new Intent(app, TrackingAndRecoveryActivity.class).putExtra("from_previous_activity", "yes")).setup().get();

        screen.findViewById(R.id.checkbox_tracking_activity_tracking).performClick();
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false));
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(LocationTrackingForegroundService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(LocationTrackingForegroundService.class, started).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.40);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        URL history = new URL(server.getBaseUrl() + "androidlive/location/locationhist.php?imei="
                + HelperUtils.checkGetDeviceId("me@example.com", app));
        String listed = "";
        for (int i = 0; i < 100 && !listed.contains("52.52"); i++) {
            Thread.sleep(50);
            try (InputStream in = history.openStream()) {
                listed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        server.stop();
        assertTrue(listed, listed.contains("52.52") && listed.contains("13.4"));
    }
}
