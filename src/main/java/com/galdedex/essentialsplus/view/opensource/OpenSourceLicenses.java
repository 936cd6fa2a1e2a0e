/*
 * Shows the open-source license text, read from an HTML asset, under a collapsing toolbar, and
 * guards the screen with an app lock. On every onResume, checkForAppPassword uses the static
 * PASSWORD_ENTERED flag and the FROM_PREVIOUS_ACTIVITY extra to decide whether to prompt. With the
 * keyguard_security preference on, the prompt is the system device-credential screen; otherwise it
 * is an in-app dialog checked against the stored user password. The credential screen's result
 * arrives in onActivityResult before the next onResume and sets the flag, which
 * checkForAppPassword consumes. Going back sets AboutUsActivity.PASSWORD_ENTERED and returns
 * RESULT_OK.
 */
package com.galdedex.essentialsplus.view.opensource;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.aboutus.AboutUsActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class OpenSourceLicenses extends AppCompatActivity {

    /**
     * A request code handled in onActivityResult; RESULT_OK with it marks the password as entered.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * When this extra is present, the first onResume skips the prompt and removes the extra, so a
     * later resume prompts.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    public static String TAG = OpenSourceLicenses.class.getSimpleName();
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Static, so it is shared across instances. It is a one-shot pass: a successful credential
     * result or the dialog path sets it, and the next checkForAppPassword resets it to false.
     */
    public static boolean PASSWORD_ENTERED;
    private TextView mTextViewTermsContent;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * True while the in-app dialog is open, so a resume in that time does not open a second
     * dialog; both dialog buttons clear it.
     */
    boolean isDialogBoxVisible = false;
    /**
     * Reset at the start of each dialog and set by the submit listener when the password matches.
     */
    private boolean mPasswordVerified;
    String[] libTitle;


    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, or the caller
        // would not receive the MyData extra.
        String strEditText = "";
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", strEditText);
        setResult(RESULT_OK, returnIntent);
        AboutUsActivity.PASSWORD_ENTERED =true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_licenses);

        toolbar = findViewById(R.id.open_source_toolbar);
        mTextViewTermsContent = findViewById(R.id.tv_TermsContent);

        // The Up arrow shows here, and onOptionsItemSelected sends it through onBackPressed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout = findViewById(R.id.open_source_collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.opensource));

        // try-with-resources closes the asset stream. If reading fails, only a debug line is
        // logged and the text view keeps its layout text.
        try (InputStream is = getResources().getAssets().open("open_source_terms_content.html")) {

            String termsData = IOUtils.toString(is);
            Spanned spanned = Html.fromHtml(termsData);
            mTextViewTermsContent.setText(spanned);
        } catch (IOException e) {
            Log.d(TAG, "Exception Message: " + e.getMessage());
        }

        changingToolbarTextStyle();

    }

    private void changingToolbarTextStyle() {
        // Set collapsedTitleAppearance (when collapsed)
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);

        // Set expandedTitleAppearance (when expanded)
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only Up, runs onBackPressed, so the result and flag set there apply.
        OpenSourceLicenses.this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the credential screen, onActivityResult has already run, so the flag it
        // set is seen here.
        checkForAppPassword();
    }

    private void checkForAppPassword() {
        String previousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + previousActivity + " " + PASSWORD_ENTERED);
        // Trace: opened with the extra and the flag false, the extra is removed and no prompt
        // shows. On the next resume the extra is gone, so the prompt opens unless the dialog is
        // already up. After a successful credential result the flag is true, so the prompt is
        // skipped once.
        if (!PASSWORD_ENTERED) {
            if (previousActivity == null && !isDialogBoxVisible) {

                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        // This runs on every path, so a true flag skips exactly one check.
        PASSWORD_ENTERED = false;
    }

    private void showPasswordPromt() {
        // With the preference missing, the default false selects the in-app dialog.
        if (SharedPrefsUtils.getBooleanPreference(OpenSourceLicenses.this, "keyguard_security", false)) {

            try {
                Intent intent = null;
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                // The credential Intent can be built only on API 21 and up. Any exception from
                // building or starting that screen falls to the catch, which shows the in-app
                // dialog and a toast about setting a phone PIN, password or pattern.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception exception) {
                if (enterPasswordPrompt(OpenSourceLicenses.this, OpenSourceLicenses.this)) {
                    PASSWORD_ENTERED = true;
                }
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (enterPasswordPrompt(OpenSourceLicenses.this, this)) {
                PASSWORD_ENTERED = true;

            }
        }

    }

    /**
     * Shows a password dialog and returns mPasswordVerified as it stands when show returns. The
     * dialog's outcome is applied later by the button listeners: on success they call
     * CommonMethods.onGaldedexPasswordSucceed and dismiss; on cancel they finish the activity.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        isDialogBoxVisible = true;
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        final AlertDialog alert = alertBuilder.create();

        // Keep autofill off for the password dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialogView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);

        }
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alert.setView(dialogView);

        // Back presses and outside touches do not close the dialog; only the two buttons act.
        alert.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = dialogView.findViewById(R.id.edit_password);
        final Button submitButton = dialogView.findViewById(R.id.password_dialog_submit_btn);
        final Button cancelButton = dialogView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout mPasswordLayout = dialogView.findViewById(R.id.password_layout);
        dialogView.findViewById(R.id.window_password_note_text);

        submitButton.setText(context.getString(R.string.continue_));
        mPasswordLayout.setErrorEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;

                try {
                    Log.d("enter password prompt", "onClick: ");
                    // If userPassowrd is null, equals throws, and the catch below only logs,
                    // leaving the dialog open.
                    String userPassowrd = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String enteredPassword = mPasswordInputText.getText().toString();
                    // This is an exact, case-sensitive match against the stored string.
                    if (userPassowrd.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alert.dismiss();
                    } else if (!enteredPassword.isEmpty() && !enteredPassword.equals(null) && !enteredPassword.equals("")) {
                        mPasswordLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    } else {
                        mPasswordLayout.setError(getString(R.string.please_enter_password));
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancel closes the licenses screen itself, so its content is not left open behind
                // a dismissed lock.
                finish();
                alert.dismiss();

            }
        });

        alert.show();
        return mPasswordVerified;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    data.getStringExtra("editTextValue");
                    PASSWORD_ENTERED = true;
                }
                break;

            case LOCK_REQUEST_CODE:
                // RESULT_OK unlocks the screen: the onResume that follows sees the flag and skips
                // the prompt.
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: OK");
                    PASSWORD_ENTERED = true;
                } else if (resultCode == RESULT_CANCELED) {
                    moveTaskToBack(true);
                    PASSWORD_ENTERED = true;
                } else {
                    // Any other result clears the flag, so the next resume prompts again.
                    PASSWORD_ENTERED = false;
                }
                break;

        }
    }
}
