/*
 * Shows the stored account details and puts the screen behind a password check on resume. onCreate
 * fills the fields from shared preferences and wires the upgrade card to a dialog offering either
 * a Google Play purchase or licence key entry. onResume calls checkForAppPassword, which uses the
 * static PASSWORD_ENTERED flag and the FROM_PREVIOUS_ACTIVITY extra to decide whether to prompt.
 * The prompt is either the system device-credential screen, whose result arrives in
 * onActivityResult, or an in-app dialog checked against the stored password. The flag is cleared
 * after every check, so each verification excuses only one resume.
 */
package com.galdedex.essentialsplus.view.settings.useraccountinfo;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.billing.GooglePlayBillingManager;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;

public class UserAccountInfoActivity extends AppCompatActivity implements LicenceKeyDialog.LicenceValidListner {


    /**
     * Request code that lets onActivityResult recognise the result of the device-credential
     * confirmation.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    @BindView(R.id.user_account_reg_email) TextView registeredEmail;
    @BindView(R.id.user_account_reg_key) TextView registerationKey;
    @BindView(R.id.upgrade_licence) CardView mUpgradeLicence;
    @BindView(R.id.user_account_remaining_days) TextView remainingDays;
    @BindView(R.id.user_account_db_version) TextView dbVersion;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * Set to this activity in onCreate. The dialogs inflate layouts and read resources through it,
     * and the licence dialog casts it to its listener interface.
     */
    Context context;

    /**
     * Static, so every instance shares it. When true, the next checkForAppPassword skips the
     * prompt and then resets the flag to false.
     */
    public static boolean PASSWORD_ENTERED = false;
    private boolean mPasswordVerified;
    /**
     * True while the in-app password dialog is showing, so a resume during that time does not open
     * a second dialog.
     */
    private boolean isDialogBoxVisible = false;

    public static final String TAG = UserAccountInfoActivity.class.getSimpleName();
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * Intent extra key. When the extra is present, a resume skips the prompt and removes the
     * extra, so later resumes prompt again.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";

    private GooglePlayBillingManager googlePlayBillingManager;

    public static void start(Context callingContext){
        callingContext.startActivity(new Intent(callingContext,UserAccountInfoActivity.class));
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

        setContentView(R.layout.activity_user_account_info);
        context = this;
        ButterKnife.bind(this);

        Log.d(TAG, "onCreate: ");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbarLayout.setTitle(getString(R.string.user_account_info));
        attachUserInfoToFields();

        // Created once here and reused by the Google Play button in showLicenceKey.
        googlePlayBillingManager = new GooglePlayBillingManager(this, this);

        mUpgradeLicence.setVisibility(View.VISIBLE);
        mUpgradeLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLicenceKey();
            }
        });

    }

    /**
     * Builds a dialog that ignores taps outside it and has a transparent window, so the custom
     * layout's own background shows. Button 1 starts the Google Play purchase; button 2 opens the
     * licence key dialog.
     */
    public void showLicenceKey(){
        final AlertDialog customDialogue;
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        customDialogue = new AlertDialog.Builder(context).create();
        customDialogue.setView(view);
        customDialogue.setCanceledOnTouchOutside(false);
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor
                (android.R.color.transparent)));

        ((TextView) view.findViewById(R.id.custom_dialogue_title)).setText(R.string.GaldeDex);
        ((TextView) view.findViewById(R.id.custom_dialog_description)).setText(R.string.sub_msg);



        ((Button) view.findViewById(R.id.custom_dialog_btn_1)).setText(R.string.google_play);
        ((Button) view.findViewById(R.id.custom_dialog_btn_2)).setText(R.string.license_key);

        view.findViewById(R.id.custom_dialog_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the renew request in preferences before the licence dialog opens. This
                // activity is registered as the dialog's listener, so it receives onValidLicence.
                SharedPrefsUtils.setBooleanPreference(context, "renew_now", true);
                customDialogue.dismiss();
                LicenceKeyDialog licenceKeyDialog = new LicenceKeyDialog(context);
                licenceKeyDialog.setCanceledOnTouchOutside(false);
                licenceKeyDialog.setOnLicenceValidListner((LicenceKeyDialog.LicenceValidListner) context);

                licenceKeyDialog.show();
            }
        });

        view.findViewById(R.id.custom_dialog_btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googlePlayBillingManager.startPurchaseFlow();

                customDialogue.dismiss();
            }
        });

        customDialogue.show();
    }

    private void changingToolbarTextStyle(){
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Reads the email, days left, threat database version and licence key from shared preferences.
     * A missing version displays 1.0.0, and all three account text fields use the light grey color
     * for both text and hint.
     */
    private void attachUserInfoToFields(){

        Log.d(TAG, "attachUserInfoToFields: "+SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION));

        registeredEmail.setText(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL));

        remainingDays.setText(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.DAYS_LEFT));
        if( SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION) == null){
            dbVersion.setText("1.0.0");
        } else {
            dbVersion.setText(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION));
        }

        registerationKey.setTextColor(this.getResources().getColor(R.color.colorGreyLight));
        registerationKey.setHintTextColor(this.getResources().getColor(R.color.colorGreyLight));

        registeredEmail.setHintTextColor(this.getResources().getColor(R.color.colorGreyLight));
        registeredEmail.setTextColor(this.getResources().getColor(R.color.colorGreyLight));

        remainingDays.setTextColor(this.getResources().getColor(R.color.colorGreyLight));
        remainingDays.setHintTextColor(this.getResources().getColor(R.color.colorGreyLight));

        String licenceKey = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.LICENCE_ENTERED);
        // A key counts as present only if it is non-null and does not contain the text null, which
        // also rules out a stored literal "null"; otherwise a dash placeholder is shown.
        if (licenceKey != null && !licenceKey.contains("null")) {
            registerationKey.setText(licenceKey);
        } else {
            registerationKey.setText(" - ");
            mUpgradeLicence.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, the up arrow included, returns RESULT_OK with an empty extra and closes
        // the screen, the same as onBackPressed.
        Intent intent = new Intent();
        intent.putExtra("MyData","");
        setResult(Activity.RESULT_OK, intent);

        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForAppPassword();
    }

    /**
     * When the flag is set, no prompt is shown. When the flag is clear, there is no extra and no
     * dialog is showing, the prompt opens; in other cases the extra, if any, is removed. Example:
     * arriving with the extra, the first resume removes it, and a later resume after returning
     * from another app prompts.
     */
    private void checkForAppPassword() {
        String fromPreviousActivityIntent = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + fromPreviousActivityIntent + " " + PASSWORD_ENTERED);

        if (!PASSWORD_ENTERED) {
            if (fromPreviousActivityIntent == null && !isDialogBoxVisible) {
                showPasswordPromt();
            }
            else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        // Reset on every call, so a verification excuses only the single resume that follows it.
        PASSWORD_ENTERED = false;
    }

    private void showPasswordPromt(){

        // The keyguard_security preference chooses the system lock screen over the in-app password
        // dialog.
        if (SharedPrefsUtils.getBooleanPreference(this,"keyguard_security",false)){

            try {
                KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop the intent stays null. The method also returns null when the
                    // device has no secure lock screen. Any exception from launching the
                    // confirmation drops into the in-app fallback below.
                    intent = manager.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception e) {

                // Fallback: the in-app dialog is shown, and a toast asks the user to set a PIN,
                // password or pattern in the phone's settings.
                if(enterPasswordPrompt(this,this)){
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting),"normal");
            }
        }
        else {
            if (enterPasswordPrompt(this,this)){
                PASSWORD_ENTERED = true;
            }
        }
    }
    public boolean enterPasswordPrompt(Context context, AppCompatActivity lifecycleOwner){
        // Raised before the dialog is built and lowered by either button, so checkForAppPassword
        // does not stack another dialog in the meantime.
        isDialogBoxVisible = true;
        LayoutInflater inflater = LayoutInflater.from(context);
        final View passwordPromptView = inflater.inflate(R.layout.enter_password_dialog_layout, null);

        Button submit, cancel;
        final EditText passwordInput;
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();

        // From Android O the whole prompt is excluded from autofill, so saved credentials are not
        // offered in the password field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            passwordPromptView.setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }


        alertBuilder.getWindow().
                setBackgroundDrawable(new
                        ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        alertBuilder.setView(passwordPromptView);
        // Neither back nor an outside tap dismisses the prompt; only the two buttons close it.
        alertBuilder.setCancelable(false);

        mPasswordVerified = false;
        passwordInput = passwordPromptView.findViewById(R.id.edit_password);
        submit = passwordPromptView.findViewById(R.id.password_dialog_submit_btn);
        cancel = passwordPromptView.findViewById(R.id.password_dialog_cancel_btn);
        TextInputLayout textInputLayout = passwordPromptView.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        passwordPromptView.findViewById(R.id.window_password_note_text);
        submit.setText(context.getString(R.string.continue_));

        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        submit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // If no password is stored, equals throws NullPointerException, the catch
                    // below logs it, and the dialog stays open.
                    String userPassword = SharedPrefsUtils.getStringPreference(context,SharedPrefsUtils.USER_PASSWORD);
                    String passwordInputText = passwordInput.getText().toString();

                    // The match is checked first, so empty input reaches the empty branch only
                    // when it differs from the stored password. A wrong entry clears the field and
                    // reports the attempt through CommonMethods.
                    if((userPassword.equals(passwordInput.getText().toString()))){
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    }
                    else if(passwordInputText.isEmpty() || passwordInputText.equals("")||
                            passwordInputText.equals(null)){
                        textInputLayout.setError(getString(R.string.please_enter_password));
                    }
                    else{
                        passwordInput.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }

                } catch (NullPointerException encryptException) {
                    Log.e("enter password prompt", "onClick: ",encryptException );
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancel closes the whole screen, so the account details are not shown without a
                // password.
                finish();
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();
        return mPasswordVerified;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs before the following onResume. Both OK and cancel set the flag so that resume
        // does not prompt again, and cancel also sends the task to the background. Any other
        // result leaves the flag false.
        if (LOCK_REQUEST_CODE == requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hands device-lock bookkeeping to CommonMethods on every pause.
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    public void onValidLicence() {

    }
}
