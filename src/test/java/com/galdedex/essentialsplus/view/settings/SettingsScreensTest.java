package com.galdedex.essentialsplus.view.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.SplashScreenActivity;
import com.galdedex.essentialsplus.view.settings.selectlanguage.SelectLanguageActivity;
import com.galdedex.essentialsplus.view.settings.useraccountinfo.UserAccountInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;

    @Before
    public void loggedInUser() {
        app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.IS_LOGGED_IN, true);
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_EMAIL, "user@example.com");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.DAYS_LEFT, "3");
    }

    private Intent fromHome(Class<?> screen) {
        return new Intent(app, screen).putExtra("from_previous_activity", "yes");
    }

    @Test
    public void settingsChangeTheLanguageAndRestartThroughTheSplash() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromHome(SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.select_language).performClick();
        Intent languageIntent = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), languageIntent.getComponent().getClassName());

        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class, languageIntent).setup().get();
        language.findViewById(R.id.radio_german).performClick();
        language.findViewById(R.id.iv_ok_multilanguage).performClick();
        assertEquals("de", SharedPrefsUtils.getStringPreference(app, "language"));
        assertEquals(SplashScreenActivity.class.getName(),
                Shadows.shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountInfoShowsTheEmailAndDaysLeft() {
        UserAccountInfoActivity info = Robolectric.buildActivity(UserAccountInfoActivity.class,
                fromHome(UserAccountInfoActivity.class)).setup().get();
        assertEquals("user@example.com", ((TextView) info.findViewById(R.id.user_account_reg_email)).getText().toString());
        assertEquals("3", ((TextView) info.findViewById(R.id.user_account_remaining_days)).getText().toString());
    }
}
