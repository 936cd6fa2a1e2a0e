/*
 * Shows a settings screen whose checkboxes save the ad, website, content and screenshot blocker
 * flags to shared preferences, and asks for a password each time the screen resumes. onCreate
 * applies the stored language, binds the views, attaches listeners and then restores each checkbox
 * from its preference. onResume calls checkForAppPassword, which either launches the device
 * credential screen (its answer arrives in onActivityResult) or opens an in-app password dialog.
 * The screen and these callbacks share the static HomeActivity.PASSWORD_ENTERED flag, which lets
 * one resume skip the prompt, and isDialogBoxVisible, which onPause also saves to preferences.
 */
package com.galdedex.essentialsplus.view.webcontroller;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.util.Locale;

public class WebControllerActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.toolbar_web_controller)
    Toolbar mToolbar;
    @BindView(R.id.checkbox_ad_blocker_activity_web_controller)
    CheckBox mAppCompatCheckBoxAdBlocker;
    @BindView(R.id.checkbox_website_blocker_activity_web_controller)
    CheckBox mAppCompatCheckBoxWebsiteBlocker;
    @BindView(R.id.ll_website_blocklist_activity_web_conrtroller)
    LinearLayout mBlockListLinearLayout;
    @BindView(R.id.checkbox_content_blocker_activity_web_controller)
    CheckBox mAppCompatCheckBoxContentBlocker;
    @BindView(R.id.ll_content_blocklist_activity_web_conrtroller)
    LinearLayout mContentBlockListLinearLayout;

    @BindView(R.id.checkbox_block_screen_shot)
    CheckBox mCheckBoxBlockScreenShots;
    /**
     * Intent extra key whose presence means the screen was opened from another screen of the app,
     * so checkForAppPassword skips the prompt on the first resume only.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Set to true only by the submit handler after a correct password; enterPasswordPrompt resets
     * it to false each time it builds a dialog.
     */
    private boolean mPasswordVerified;
    /**
     * True from when the in-app dialog is built until submit or cancel is clicked; it stops
     * onResume from opening a second dialog, and onPause saves it.
     */
    private boolean isDialogBoxVisible = false;
    /**
     * Request code of the device credential screen; onActivityResult treats a cancel under this
     * code differently from a cancel under code 10 from the blocklist screens.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    /**
     * Launches the screen without the marker extra, so its first resume prompts for a password
     * unless PASSWORD_ENTERED is already true.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WebControllerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources mResources = getResources();
        // Uses the stored "language" preference, or "en" when none is stored; for example "fr"
        // gives new Locale("fr").
        String mLanguageLocale = (SharedPrefsUtils.getStringPreference(WebControllerActivity.this,"language")!=null)?SharedPrefsUtils.getStringPreference(WebControllerActivity.this,"language"):"en";
        Locale locale = new Locale(mLanguageLocale);
        Configuration config = mResources.getConfiguration();
        // Configuration.setLocale exists from API 17; older versions assign the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // This must run before setContentView so that the inflated layout and later getString
        // calls use the chosen language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_web_controller);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            setSupportActionBar(findViewById(R.id.toolbar_web_controller));
        }
        getSupportActionBar().setTitle(getString(R.string.web_controller));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_web_controller);
        collapsingToolbarLayout.setTitle(getString(R.string.web_controller));
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

        // Listeners are attached before the stored states are restored, so a restored value that
        // differs from a checkbox's current state goes through onCheckedChanged, which rewrites
        // the same preference and shows or hides the matching blocklist row.
        mAppCompatCheckBoxAdBlocker.setOnCheckedChangeListener(this);
        mAppCompatCheckBoxWebsiteBlocker.setOnCheckedChangeListener(this);
        mAppCompatCheckBoxContentBlocker.setOnCheckedChangeListener(this);

        mCheckBoxBlockScreenShots.setOnCheckedChangeListener(this);
        mAppCompatCheckBoxAdBlocker.setChecked(SharedPrefsUtils.getBooleanPreference(this, "ad_blocker_state", false));
        mAppCompatCheckBoxWebsiteBlocker.setChecked(SharedPrefsUtils.getBooleanPreference(this, "website_blocker_state", false));
        mAppCompatCheckBoxContentBlocker.setChecked(SharedPrefsUtils.getBooleanPreference(this,"content_blocker_state",false));

        // Unlike the other three flags, the screenshot blocker defaults to on when nothing is
        // stored.
        mCheckBoxBlockScreenShots.setChecked(SharedPrefsUtils.getBooleanPreference(this, "screen_shot_blocker", true));

        mBlockListLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the marker extra to the child screen; request code 10 sends a cancel
                // result to the branch of onActivityResult that is not for the lock screen.
                startActivityForResult(new Intent(WebControllerActivity.this, WebsiteBlocklistActivity.class).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), 10);
            }
        });

        mContentBlockListLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WebControllerActivity.this, ContentBlocklistActivity.class).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), 10);
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The preference is written after this call, so it records whether the password dialog was
        // open when the screen paused.
        CommonMethods.onPauseDeviceLock(this);
        //checking that onPause came from showing dialog of password prompt
          SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_status", isDialogBoxVisible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers results before onResume, so a RESULT_OK from any request sets the flag
        // in time for checkForAppPassword to skip one prompt.
        if (resultCode == RESULT_OK) {
            HomeActivity.PASSWORD_ENTERED = true;

        } else if (resultCode == RESULT_CANCELED) {
            // cancelled result sends the app to the background
            if (requestCode == LOCK_REQUEST_CODE) {
                // If the device credential screen is cancelled, the flag is cleared and the
                // activity is finished as well as sent back, so the settings are not left on
                // screen without a credential.
                HomeActivity.PASSWORD_ENTERED = false;
                moveTaskToBack(true);
                finish();
            } else {
                // A cancel from a blocklist screen (code 10) still sets the flag, so returning
                // here does not prompt again.
                HomeActivity.PASSWORD_ENTERED = true;
                moveTaskToBack(true);
            }

        } else {
            // Any other result code, such as a custom one, clears the flag.
            HomeActivity.PASSWORD_ENTERED = false;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForAppPassword();
    }

    /**
     * Prompts only when PASSWORD_ENTERED is false, the marker extra is absent and no dialog is
     * open; otherwise the extra is removed, so later resumes do prompt. Example: the lock screen
     * returns RESULT_OK, onActivityResult sets the flag, this resume skips the prompt, and the
     * reset below makes the next resume prompt again.
     */
    private void checkForAppPassword() {
        String stringExtra = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        if (!HomeActivity.PASSWORD_ENTERED) {
            if (stringExtra == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }

        // The flag is cleared after every check, so each grant covers exactly one resume.
        HomeActivity.PASSWORD_ENTERED = false;

    }

    private void showPasswordPromt() {
        Intent intent;

       // The "keyguard_security" preference chooses between the device lock screen and the in-app
       // dialog.
       boolean keyguardSecuRity = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
        if (keyguardSecuRity) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // KeyguardManager returns null when the device has no secure lock set; a null
                    // intent cannot be launched, so this case ends in the catch block.
                    intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }else{
                    intent =null;
                }
                startActivityForResult(intent, LOCK_REQUEST_CODE);

            } catch (Exception ex) {
                // Fallback: the in-app dialog is shown, together with a toast about setting a PIN,
                // password or pattern in the phone settings.
                if (enterPasswordPrompt(WebControllerActivity.this,WebControllerActivity.this)) {
                    HomeActivity.PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(WebControllerActivity.this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            if (enterPasswordPrompt(WebControllerActivity.this,WebControllerActivity.this)) {
                HomeActivity.PASSWORD_ENTERED = true;

            }
        }
    }
    /**
     * Builds and shows a dialog that cannot be cancelled and checks the typed text against the
     * stored USER_PASSWORD. isDialogBoxVisible is set before the dialog shows, so an onPause while
     * it is open saves true and onResume does not stack a second dialog.
     */
    public  boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {

        isDialogBoxVisible = true;

        //inflate the layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View promptsView = layoutInflater.inflate(R.layout.enter_password_dialog_layout, null);

        //create the dialog builder
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps autofill services away from the dialog and every view inside it.
            promptsView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
       // The transparent window background lets the inflated layout's own background show.
       alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        //set the layout to the dialog
        alertBuilder.setView(promptsView);
        // Back presses and touches outside do not close the dialog; only a correct submit or the
        // cancel button dismiss it.
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = promptsView.findViewById(R.id.edit_password);
        Button mDialogueSubmitButton = promptsView.findViewById(R.id.password_dialog_submit_btn);
        Button mDialoguerCancelButton = promptsView.findViewById(R.id.password_dialog_cancel_btn);

        final TextInputLayout mPasswordLayout = promptsView.findViewById(R.id.password_layout);

        mPasswordLayout.setErrorEnabled(true);
        promptsView.findViewById(R.id.window_password_note_text);

        mDialogueSubmitButton.setText(context.getString(R.string.continue_));

        mPasswordLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        //confirm button
        mDialogueSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every submit click, even when the dialog stays open after wrong or
                // empty input.
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String Password = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String s = mPasswordInputText.getText().toString();
                    // The stored password is compared first. If none is stored, Password is null
                    // and equals throws a NullPointerException, which is caught and logged below,
                    // and the dialog stays open.
                    if (Password.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (s.isEmpty() || s.equals("") || s.equals(null)) {
                        mPasswordLayout.setError(getString(R.string.please_enter_password));
                    } else {
                        // Wrong, non-empty input clears the field, shows an error and reports the
                        // failed attempt to CommonMethods.
                        mPasswordInputText.setText("");
                        mPasswordLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }

            }
        });

        mDialoguerCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancelling closes the whole screen, so the settings cannot be reached without
                // the password.
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, goes through onBackPressed, so the same result
        // is set.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox writes its own preference key at once; the website and content blockers
        // also show their blocklist row when checked and hide it (GONE) when unchecked.
        switch (buttonView.getId()) {
            case R.id.checkbox_ad_blocker_activity_web_controller:
                SharedPrefsUtils.setBooleanPreference(this, "ad_blocker_state", isChecked);
                break;
            case R.id.checkbox_website_blocker_activity_web_controller:
                SharedPrefsUtils.setBooleanPreference(this, "website_blocker_state", isChecked);
                if (isChecked) {
                    mBlockListLinearLayout.setVisibility(View.VISIBLE);
                    mBlockListLinearLayout.setFocusable(true);
                } else {
                    mBlockListLinearLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.checkbox_block_screen_shot:
                SharedPrefsUtils.setBooleanPreference(this, "screen_shot_blocker", isChecked);
                break;
            case R.id.checkbox_content_blocker_activity_web_controller:
                SharedPrefsUtils.setBooleanPreference(this, "content_blocker_state", isChecked);
                if (isChecked)
                {
                    mContentBlockListLinearLayout.setVisibility(View.VISIBLE);
                    mContentBlockListLinearLayout.setFocusable(true);
                }else{
                    mContentBlockListLinearLayout.setVisibility(View.GONE);
                }
                break;



        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MyData", "");
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK with an empty "MyData" extra.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
