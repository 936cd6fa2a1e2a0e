package com.galdedex.essentialsplus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.ShadowFirebaseInstanceId;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.login.LoginOrSignupActivity;
import com.galdedex.essentialsplus.view.onboarding.LicenseAgreementPageActivity;
import com.galdedex.essentialsplus.view.onboarding.OnBoardingActivity;
import com.galdedex.essentialsplus.view.settings.selectlanguage.SelectLanguageActivity;
import com.rd.PageIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class StartFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen the previous one asked for and checks which one it was. */
    private Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private Activity splash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void firstRunGoesLanguageOnboardingAgreementLogin() {
        Activity splash = splash();
        assertTrue(splash.isFinishing());
        assertTrue(new File(app.getExternalFilesDir(null), "tempdb/WrdWizPK01.pk").length() > 0);

        Activity language = follow(splash, SelectLanguageActivity.class);
        language.findViewById(R.id.radio_german).performClick();
        language.findViewById(R.id.iv_ok_multilanguage).performClick();
        assertEquals("de", SharedPrefsUtils.getStringPreference(app, "language"));

        Activity onboarding = follow(language, OnBoardingActivity.class);
        for (int page = 0; page < 4; page++) {
            onboarding.findViewById(R.id.activity_onboarding_next_btn).performClick();
        }

        Activity agreement = follow(onboarding, LicenseAgreementPageActivity.class);
        agreement.findViewById(R.id.get_started_btn_onBoarding).performClick();
        assertNull(shadowOf(agreement).getNextStartedActivity());
        ((CheckBox) agreement.findViewById(R.id.accept_checkbox2)).setChecked(true);
        agreement.findViewById(R.id.get_started_btn_onBoarding).performClick();
        follow(agreement, LoginOrSignupActivity.class);

        // A later start of a user who agreed but has not logged in opens the login directly.
        follow(splash(), LoginOrSignupActivity.class);
    }

    @Test
    public void loggedInUserGoesStraightHome() {
        SharedPrefsUtils.setBooleanPreference(app, "language_selected", true);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.IS_LOGGED_IN, true);
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onboardingDotsFollowThePages() {
        Activity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.activity_onboarding_viewpager);
        PageIndicatorView dots = onboarding.findViewById(R.id.pageIndicatorView1);
        assertEquals(4, dots.getCount());
        assertEquals(0, dots.getSelection());

        onboarding.findViewById(R.id.activity_onboarding_next_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, dots.getSelection());
    }
}
