package com.galdedex.essentialsplus.view.settings.selectlanguage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.ShadowFirebaseInstanceId;
import com.galdedex.essentialsplus.view.SplashScreenActivity;
import com.galdedex.essentialsplus.view.onboarding.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class SelectLanguageActivityTest {

    /** Starts the screen the previous one asked for and checks which one it was. */
    private Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void choosingGermanShowsTheOnboardingInGerman() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Activity language = follow(splash, SelectLanguageActivity.class);
        language.findViewById(R.id.radio_german).performClick();
        language.findViewById(R.id.iv_ok_multilanguage).performClick();

        Activity onboarding = follow(language, OnBoardingActivity.class);
        assertEquals("Weiter", ((TextView) onboarding.findViewById(R.id.activity_onboarding_next_btn)).getText().toString());
        assertEquals("Telefon-Booster",
                ((TextView) onboarding.findViewById(R.id.fragment_intro_textView_title)).getText().toString());
    }
}
