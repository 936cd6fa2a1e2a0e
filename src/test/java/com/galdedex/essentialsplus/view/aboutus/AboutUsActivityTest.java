package com.galdedex.essentialsplus.view.aboutus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.opensource.OpenSourceTerms;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutOpensTheOpenSourceLicencesAndTerms() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)
                .putExtra("from_previous_activity", "yes");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, start).setup().get();

        about.findViewById(R.id.about_us_open_source_licenses).performClick();
        assertEquals("com.galdedex.essentialsplus.view.opensource.OpenSourceLicenses",
                Shadows.shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.about_us_open_source_terms).performClick();
        Intent terms = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(OpenSourceTerms.class.getName(), terms.getComponent().getClassName());

        OpenSourceTerms termsScreen = Robolectric.buildActivity(OpenSourceTerms.class, terms).setup().get();
        assertEquals(about.getString(R.string.open_source_terms_text),
                ((TextView) termsScreen.findViewById(R.id.licence_agreement_text)).getText().toString());
    }
}
