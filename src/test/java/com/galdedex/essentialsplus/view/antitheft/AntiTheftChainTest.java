package com.galdedex.essentialsplus.view.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.services.antitheft.LocationOnLockService;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftChainTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = Shadows.shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.DND_ASK, true);
    }

    private static void waitForBackgroundWork() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    private static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void twoFailedUnlocksTakeAPhotoWithLocationThatIsReportedAndListed() throws Exception {
        File serverState = new File(app.getCacheDir(), "server.json");
        GaldeDexStubServer server = GaldeDexStubServer.start(0, serverState);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MyApplication.SERVER_BASE_URL, server.getBaseUrl()).commit();
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        SharedPrefsUtils.setIntegerPreference(app, "custom_antitheft_num_attempts", 2);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        GaldeDexEssentialPlusDeviceAdminReceiver receiver = new GaldeDexEssentialPlusDeviceAdminReceiver();

        receiver.onPasswordFailed(app, new Intent());
        waitForBackgroundWork();
        assertNull(shadowApp.getNextStartedService());

        receiver.onPasswordFailed(app, new Intent());
        waitForBackgroundWork();
        Intent location = shadowApp.getNextStartedService();
        assertEquals(LocationOnLockService.class.getName(), className(location));
        assertEquals(WarningSoungService.class.getName(), className(shadowApp.getNextStartedService()));
        Intent camera = shadowApp.getNextStartedActivity();
        assertEquals(AntiTheftCameraActivity.class.getName(), className(camera));

        Robolectric.buildService(LocationOnLockService.class, location).create().startCommand(0, 1);
        Robolectric.buildActivity(AntiTheftCameraActivity.class, camera).setup();
        Realm realm = Realm.getInstance(app);
        LockTracerHistoryObj record = realm.where(LockTracerHistoryObj.class).findAll().get(0);
        realm.close();
        assertTrue(new File(record.getPhotoPath()).length() > 0);
        assertEquals("52.5", record.getLocLat());
        String fileName = new File(record.getPhotoPath()).getName();
        for (int i = 0; i < 50 && !(serverState.exists() && new String(Files.readAllBytes(serverState.toPath())).contains(fileName)); i++) {
            Thread.sleep(100);
        }
        server.stop();
        assertTrue(new String(Files.readAllBytes(serverState.toPath())).contains(fileName));

        AntiTheftActivity screen = Robolectric.buildActivity(AntiTheftActivity.class,
                new Intent(app, AntiTheftActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        screen.findViewById(R.id.ll_history_activity_anti_theft).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_antitheft_history);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView date = list.getChildAt(0).findViewById(R.id.date_antitheft_history);
        assertTrue(date.getText().toString().endsWith(record.getPhotoTime()));
    }

    @Test
    public void aCorrectUnlockResetsTheCountAndShowsIt() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        SharedPrefsUtils.setIntegerPreference(app, "wrong_password_attempts", 2);

        new GaldeDexEssentialPlusDeviceAdminReceiver().onPasswordSucceeded(app, new Intent());

        Intent popup = shadowApp.getNextStartedActivity();
        assertEquals(ActivitymalliciousPopup.class.getName(), className(popup));
        ActivitymalliciousPopup shown = Robolectric.buildActivity(ActivitymalliciousPopup.class, popup).setup().get();
        assertEquals(0, SharedPrefsUtils.getIntegerPreference(app, "wrong_password_attempts", -1));
        assertTrue(((TextView) shown.findViewById(R.id.textViewMallicousMSg)).getText().toString().contains("2"));
    }

    private Dialog wrongAppPassword() {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_PASSWORD, "secret");
        Robolectric.buildActivity(AntiTheftActivity.class, new Intent(app, AntiTheftActivity.class)).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edit_password)).setText("wrong");
        return prompt;
    }

    @Test
    public void aWrongAppPasswordStartsNothingWhileAntiTheftIsOff() {
        wrongAppPassword().findViewById(R.id.password_dialog_submit_btn).performClick();
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void threeWrongAppPasswordsStartTheCaptureChain() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        SharedPrefsUtils.setIntegerPreference(app, "custom_antitheft_num_attempts", 3);
        Dialog prompt = wrongAppPassword();

        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();
        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertNull(shadowApp.getNextStartedService());
        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();

        assertEquals(LocationOnLockService.class.getName(), className(shadowApp.getNextStartedService()));
        assertEquals(WarningSoungService.class.getName(), className(shadowApp.getNextStartedService()));
        assertEquals(AntiTheftCameraActivity.class.getName(), className(shadowApp.getNextStartedActivity()));
    }
}
