package com.galdedex.essentialsplus.services.firebaseServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.childcontrol.FencingDataEntityRealm;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.services.protectionplus.RingerService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.parentalcontrol.RestrictionEventAlertActivity;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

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
    public void fencingDataIsKeptForTheGeofenceReceiver() {
        push("fencingData", "[{\"id_\":\"7\",\"l\":\"48.85\",\"lo\":\"2.35\",\"ra\":\"300\"}]");

        FencingDataEntityRealm fence = Realm.getInstance(RuntimeEnvironment.getApplication()).where(FencingDataEntityRealm.class).findFirst();
        assertEquals("7", fence.getId_());
        assertEquals("300", fence.getRa());
    }

    @Test
    public void ringCommandRunsOnlyWhenTheDeviceControllerAllowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.DEVICE_CONTROLLER_RING_DEVICE, false);
        push("action", "ring_device");
        assertNull(shadowApp.getNextStartedService());

        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.DEVICE_CONTROLLER_RING_DEVICE, true);
        push("action", "ring_device");
        assertEquals(RingerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
