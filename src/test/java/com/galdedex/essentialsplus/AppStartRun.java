package com.galdedex.essentialsplus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.view.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start command (README): runs the app under Robolectric from its launcher against the server
 * stand-in as a first-time user goes through it, then starts it again, and prints each screen
 * reached. Run: mvn -B test -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class AppStartRun {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen reached: " + type.getSimpleName());
    }

    /** Does what the user does on this screen, then opens the app screen it leads to. */
    private void go(Runnable action) throws Exception {
        action.run();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.galdedex")) {
                    open(next);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen after " + screen.getClass().getSimpleName());
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void run() throws Exception {
        GaldeDexStubServer server = GaldeDexStubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_base_url", server.getBaseUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        System.out.println("server stand-in at " + server.getBaseUrl());

        open(new Intent(app, SplashScreenActivity.class));
        go(() -> { });
        go(() -> click(R.id.iv_ok_multilanguage));
        go(() -> { for (int page = 0; page < 4; page++) click(R.id.activity_onboarding_next_btn); });
        go(() -> {
            ((CheckBox) screen.findViewById(R.id.accept_checkbox2)).setChecked(true);
            click(R.id.get_started_btn_onBoarding);
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.password_dialog_submit_btn).performClick();
        go(() -> click(R.id.activity_sign_up_text_view_signup_btn));
        go(() -> {
            type(R.id.activity_register_edit_text_name, "Ann Lee");
            type(R.id.activity_register_edit_text_email_id, "ann@example.com");
            type(R.id.activity_register_edit_text_confirm_email_id, "ann@example.com");
            type(R.id.activity_register_edit_text_mobile, "9876543210");
            type(R.id.activity_register_edit_text_city, "Berlin");
            type(R.id.activity_register_edit_text_state, "Berlin");
            type(R.id.activity_register_edit_text_password, "secret123");
            type(R.id.activity_register_edit_text_confirm_password, "secret123");
            click(R.id.activity_register_text_view_btn_register_now);
        });
        go(() -> {
            click(R.id.activity_login_text_view_login);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            type(R.id.activity_login_email_id_edit_text, "ann@example.com");
            type(R.id.activity_login_password_edit_text, "secret123");
            click(R.id.activity_login_text_view_login);
        });
        System.out.println("-- second start");
        open(new Intent(app, SplashScreenActivity.class));
        go(() -> { });
        server.stop();
    }
}
