/*
 * Lets the user pick the app language from three radio buttons and applies it. onCreate binds the
 * toolbar, reads the stored language code to preselect a button, and keeps that code in
 * mSelectedLanguage, which radio taps then overwrite. Pressing OK saves the code, updates the
 * resource configuration, stops the app-lock service and relaunches either the splash screen or
 * onboarding, depending on the logged-in flag. Back and toolbar navigation hand RESULT_OK to the
 * caller.
 */
package com.galdedex.essentialsplus.view.settings.selectlanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.SplashScreenActivity;
import com.galdedex.essentialsplus.view.onboarding.OnBoardingActivity;

import java.util.Calendar;
import java.util.Locale;

public class SelectLanguageActivity extends AppCompatActivity {

    public static final String TAG = SelectLanguageActivity.class.getSimpleName();

    RadioGroup mRadioGroupMultiLanguage;
    RadioButton mRadioButtonLanguage;
    ImageView mButtonOk;

    /**
     * Language code that the OK button saves. It starts empty and is set by
     * setConfiguredLanguageToRadioButton before any tap can happen.
     */
    String mSelectedLanguage = "";

    private Locale locale;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void start(Context callingContext){
        callingContext.startActivity(new Intent(callingContext, SelectLanguageActivity.class));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MyData","");
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        ButterKnife.bind(this);

        Log.d(TAG, "onCreate: ");

        setSupportActionBar(toolbar);
        // The up arrow appears only after the first entry. The default of true means a missing
        // preference counts as a first entry, so no arrow is shown.
        if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_FIRST_TIME_ENTRY,true)){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle("");


        mRadioGroupMultiLanguage = findViewById(R.id.radio_group_multilanguage);
        mButtonOk = findViewById(R.id.iv_ok_multilanguage);

        // Must run after mRadioGroupMultiLanguage is looked up, because it checks a button in that
        // group.
        setConfiguredLanguageToRadioButton();

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: "+mSelectedLanguage);

                Resources resources = getResources();

                SharedPrefsUtils.setStringPreference(SelectLanguageActivity.this, "language", mSelectedLanguage);
                // For example, a selection of "de" yields a Locale with language de and no
                // country.
                locale = new Locale(mSelectedLanguage);

                Configuration configuration = resources.getConfiguration();

                // setLocale exists from API 17; older versions assign the public locale field
                // directly.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                    configuration.setLocale(locale);
                } else {
                    configuration.locale = locale;
                }

                // Pushes the changed configuration into the base context's resources, so
                // activities created afterwards load strings in the new language.
                getBaseContext().getResources().updateConfiguration(configuration,
                        getBaseContext().getResources().getDisplayMetrics());

                //restart the app
                stopService(new Intent(SelectLanguageActivity.this, AppLockService.class));

                // Logged-in users get a fresh task rooted at the splash screen, and the combined
                // flags clear the existing activities. Everyone else goes to onboarding, and this
                // screen finishes.
                if (SharedPrefsUtils.getBooleanPreference(SelectLanguageActivity.this,
                        SharedPrefsUtils.IS_LOGGED_IN, false)) {

                    SelectLanguageActivity.this.startActivity(new Intent(SelectLanguageActivity.
                            this, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    OnBoardingActivity.start(SelectLanguageActivity.this);
                    SelectLanguageActivity.this.finish();
                }

                // Records that a language was chosen, even when the code is the unchanged default.
                SharedPrefsUtils.setBooleanPreference(SelectLanguageActivity.this,
                        "language_selected",true);


            }
        });

        TextView textview = findViewById(R.id.textView);
        Calendar calendar = Calendar.getInstance();
        textview.setText("@copyright "+String.valueOf(calendar.get(Calendar.YEAR))+" | Examplesoft");
    }

    private void setConfiguredLanguageToRadioButton() {

        // Null when no language was ever stored. A stored code other than en, de or bn leaves
        // every button unchecked and keeps that code as the selection.
        mSelectedLanguage = SharedPrefsUtils.getStringPreference(SelectLanguageActivity.
                this, "language");
        Log.d(TAG, "setConfiguredLanguageToRadioButton: "+mSelectedLanguage);
        if (mSelectedLanguage!=null){

            switch (mSelectedLanguage){
                case "en" : {
                    mRadioGroupMultiLanguage.check(R.id.radio_english);
                }
                break;

                case "de" : {
                    mRadioGroupMultiLanguage.check(R.id.radio_german);
                }
                break;

                case "bn" : {
                    mRadioGroupMultiLanguage.check(R.id.radio_bangla);
                }
                break;
            }

        } else {

            // With nothing stored, the screen defaults to English in both its state and the
            // checked button.
            mSelectedLanguage = "en"; //english lang code
            mRadioGroupMultiLanguage.check(R.id.radio_english);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, acts like the back button, so the caller still
        // receives RESULT_OK.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the tapped radio button. The selection changes only when that button ends up
     * checked, so mSelectedLanguage follows the group's checked button.
     */
    public void onRadioButtonClicked(View view) {

        boolean isChecked = ((RadioButton)view).isChecked();

        switch(view.getId()) {
            case R.id.radio_english:
                if (isChecked)
                    mSelectedLanguage = "en";
                break;
            case R.id.radio_german:
                if (isChecked)
                    mSelectedLanguage = "de";
                break;
            case R.id.radio_bangla:
                if (isChecked)
                    mSelectedLanguage = "bn";
                break;
        }
    }
}
