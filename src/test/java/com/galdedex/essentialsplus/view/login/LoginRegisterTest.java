package com.galdedex.essentialsplus.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.ShadowFirebaseInstanceId;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;
import com.galdedex.essentialsplus.view.register.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class LoginRegisterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GaldeDexStubServer server;

    @Before
    public void startServer() throws Exception {
        server = GaldeDexStubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_base_url", server.getBaseUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the reply comes on OkHttp's thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** As waitFor, until the activity has started the given screen; returns that intent. */
    private static Intent waitForStart(Activity a, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(next.getComponent().getClassName())) return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Activity fillRegisterForm(String email, String city) {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.activity_register_edit_text_name, "Ann Lee");
        type(a, R.id.activity_register_edit_text_email_id, email);
        type(a, R.id.activity_register_edit_text_confirm_email_id, email);
        type(a, R.id.activity_register_edit_text_mobile, "9876543210");
        type(a, R.id.activity_register_edit_text_city, city);
        type(a, R.id.activity_register_edit_text_state, "Berlin");
        type(a, R.id.activity_register_edit_text_password, "secret123");
        type(a, R.id.activity_register_edit_text_confirm_password, "secret123");
        a.findViewById(R.id.activity_register_text_view_btn_register_now).performClick();
        return a;
    }

    private void register(String email) throws InterruptedException {
        waitForStart(fillRegisterForm(email, "Berlin"), LoginOrSignupActivity.class);
        assertEquals(app.getString(R.string.registration_successful), lastToast());
    }

    /** Opens the login screen and accepts the data-usage disclosure it shows first. */
    private Activity openLogin() {
        Activity a = Robolectric.buildActivity(LoginOrSignupActivity.class).setup().get();
        Dialog disclosure = ShadowDialog.getLatestDialog();
        disclosure.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, "user_data_usage_agreement", false));
        return a;
    }

    private Activity login(String email, String password) {
        Activity a = openLogin();
        a.findViewById(R.id.activity_login_text_view_login).performClick(); // the first tap shows the form
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(a, R.id.activity_login_email_id_edit_text, email);
        type(a, R.id.activity_login_password_edit_text, password);
        a.findViewById(R.id.activity_login_text_view_login).performClick();
        return a;
    }

    @Test
    public void newUserRegistersLogsInAndReachesHome() throws Exception {
        register("ann@example.com");
        waitForStart(login("ann@example.com", "secret123"), HomeActivity.class);
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.IS_LOGGED_IN, false));
        assertEquals("Ann Lee", SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.USER_NAME));
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        register("ann@example.com");
        Activity a = login("ann@example.com", "not-my-password");
        waitFor(() -> lastToast().equals(app.getString(R.string.invalid_password_check)));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.IS_LOGGED_IN, false));
    }

    @Test
    public void registerFormRefusesAnEmptyField() {
        Activity a = fillRegisterForm("ann@example.com", "");
        assertEquals(app.getString(R.string.error_fill_all_fields), lastToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Hands the Google sign-in result back the way Play services' sign-in screen does. */
    private Activity googleSignIn(String email) {
        Activity a = openLogin();
        shadowOf(app).checkActivities(true); // the sign-in screen starts only if the manifest declares it
        ((ViewGroup) a.findViewById(R.id.google_button)).getChildAt(0).performClick(); // the button inside
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent result = new Intent()
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(email, "com.google")));
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, result);
        return a;
    }

    /**
     * A known user only: the new-user answer ("001") signs out through the GoogleApiClient, which
     * needs a connection to Play services that a Robolectric device does not have.
     */
    @Test
    public void googleSignInOfARegisteredUserReachesHome() throws Exception {
        register("bob@example.com");
        waitForStart(googleSignIn("bob@example.com"), HomeActivity.class);
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.IS_LOGGED_IN, false));
        assertEquals("Ann Lee", SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.USER_NAME));
    }

    @Test
    public void licenceKeyIsRefusedAndTheAppStaysUnpaid() throws Exception {
        register("ann@example.com");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_EMAIL, "ann@example.com");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_IMEI, "358240051111110");
        LicenceKeyDialog dialog = new LicenceKeyDialog(Robolectric.setupActivity(AppCompatActivity.class));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("abcd1234");
        dialog.findViewById(R.id.license_dialog_next_btn).performClick();
        waitFor(() -> lastToast().equals(app.getString(R.string.keyNotValid)));
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false));
    }
}
