package com.galdedex.essentialsplus.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.ThreatDatabase;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.login.LoginOrSignupActivity;
import com.galdedex.essentialsplus.view.onboarding.LicenseAgreementPageActivity;
import com.galdedex.essentialsplus.view.onboarding.OnBoardingActivity;
import com.galdedex.essentialsplus.view.settings.selectlanguage.SelectLanguageActivity;

/**
 * The launcher. Copies the threat package list to where ScanningService reads it, then routes by
 * what the earlier screens stored: language, onboarding and licence agreement, login, home.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreatDatabase.ScopedDBPack(this);

        if (!SharedPrefsUtils.getBooleanPreference(this, "language_selected", false)) {
            startActivity(new Intent(this, SelectLanguageActivity.class));
        } else if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
            HomeActivity.start(this);
        } else if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.LICENSE_AGREED, false)) {
            LoginOrSignupActivity.start(this);
        } else {
            OnBoardingActivity.start(this);
        }
        finish();
    }
}
