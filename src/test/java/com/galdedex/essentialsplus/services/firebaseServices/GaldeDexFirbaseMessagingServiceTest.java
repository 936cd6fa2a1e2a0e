package com.galdedex.essentialsplus.services.firebaseServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.childcontrol.FencingDataEntityRealm;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.services.protectionplus.RingerService;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.parentalcontrol.RestrictionEventAlertActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import io.realm.Realm;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GaldeDexFirbaseMessagingServiceTest {

    private static final String EVENT = "[{\"l\":12.5,\"lo\":77.1,\"d\":\"2026-12-16 10:00\",\"ra\":\"200\",\"ac\":1,\"n\":\"Tom\"}]";

    private static void push(String key, String value) {
        Robolectric.setupService(GaldeDexFirbaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("galdedex@fcm").addData(key, value).build());
    }

    @Test
    public void childEventOpensTheRestrictionAlert() {
        push("childEventJson", EVENT);

        Intent alert = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RestrictionEventAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(EVENT, alert.getStringExtra("childEventJson"));

        RestrictionEventAlertActivity screen = Robolectric.buildActivity(RestrictionEventAlertActivity.class, alert).setup().get();
        String action = ((TextView) screen.findViewById(R.id.tvActionsRestEventAlrtAct)).getText().toString();
        assertTrue(action.contains("Tom") && action.contains(screen.getString(R.string.child_entered_in_below_restricted_area)));
        assertTrue(((TextView) screen.findViewById(R.id.tvLatLngRestEventAlrtAct)).getText().toString().contains("12.5"));
        ShadowApplication shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(WarningSoungService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        screen.findViewById(R.id.btnCloseRestrEventAlrtAct).performClick();
        assertEquals(WarningSoungService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getCacheDir(), "server.json");
        GaldeDexStubServer server = GaldeDexStubServer.start(0, state);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MyApplication.SERVER_BASE_URL, server.getBaseUrl()).commit();
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_EMAIL, "me@example.com");
        String imei = HelperUtils.checkGetDeviceId("me@example.com", app);
        new URL(server.getBaseUrl() + "androidlive/plus/registration.php?Email=me@example.com&Imei=" + imei).openStream().close();

        // Robolectric does not start the manifest's providers; FirebaseInitProvider reads the settings in strings.xml.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.galdedex.essentialsplus.firebaseinitprovider");
        Robolectric.setupService(GaldeDexFirbaseMessagingService.class).onNewToken("token-42");
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(state.toPath())).contains("token-42"); i++) {
            Thread.sleep(50);
        }
        server.stop();
        assertTrue(new String(Files.readAllBytes(state.toPath())).contains("\"uni_fb\":\"token-42\""));
    }

    @Test
    public void fencingDataIsKeptForTheGeofenceReceiver() {
        push("fencingData", "[{\"id_\":\"7\",\"l\":\"48.85\",\"lo\":\"2.35\",\"ra\":\"300\"}]");

        FencingDataEntityRealm fence = Realm.getInstance(RuntimeEnvironment.getApplication()).where(FencingDataEntityRealm.class).findFirst();
        assertEquals("7", fence.getId_());
        assertEquals("300", fence.getRa());
    }

    @Test
    public void stopRingStopsTheRingingAsTheNotificationsCancelDoes() {
        ShadowApplication shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        push("action", "ring_device");
        ServiceController<RingerService> ringer = Robolectric.buildService(RingerService.class, shadowApp.getNextStartedService()).create().startCommand(0, 1);
        assertEquals(WarningSoungService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        Intent cancel = Shadows.shadowOf(Shadows.shadowOf(ringer.get()).getLastForegroundNotification().contentIntent).getSavedIntent();

        push("action", "stop_ring");
        ShadowLooper.idleMainLooper();
        Intent stop = shadowApp.getNextStartedService();
        assertEquals(cancel.getAction(), stop.getAction());
        ringer.withIntent(stop).startCommand(0, 2);
        assertTrue(Shadows.shadowOf(ringer.get()).isStoppedBySelf());
        assertNull(shadowApp.getNextStartedService());
    }
}
