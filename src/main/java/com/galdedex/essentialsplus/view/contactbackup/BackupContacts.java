/*
 * Runs the contact backup and restore screen. A tap on either button starts ContactService with a
 * "condition" extra: 1 for backup and 2 for restore. This happens only when all five permissions
 * that checkPermission tests are granted; otherwise HomePermissionFragment is shown in a frame.
 * Once permissions are granted, each onResume locks the screen behind either the device credential
 * screen (when the keyguard_security preference is set) or an in-app password dialog checked
 * against the stored USER_PASSWORD preference. The static PASSWORD_ENTERED flag carries a
 * successful device-credential check from onActivityResult into the next onResume, so the prompt
 * is not shown again right away.
 */
package com.galdedex.essentialsplus.view.contactbackup;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.backupcontacts.ContactService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomePermissionFragment;

import java.util.Locale;

public class BackupContacts extends AppCompatActivity implements View.OnClickListener, HomePermissionFragment.OnFragmentInteractionListener {

    /**
     * Log tag for every Log call in this class.
     */
    public static String TAG = BackupContacts.class.getSimpleName();
    /**
     * Matched only in onRequestPermissionsResult, where a denied first result leads to
     * onBackPressed.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Ties the device credential activity's result back to this screen in onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Extra key; when the launching intent carries it, checkForAppPassword skips the password
     * prompt once and then removes the extra.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    @BindView(R.id.contact_backup_btn_activity)
    LinearLayout mContactBackup;
    @BindView(R.id.contact_restore_btn_activity)
    LinearLayout mRestoreContact;
    private String mSavedPassword;
    private boolean mPasswordVerified;
    /**
     * Static, so it is shared by all instances; it is set true after a passed credential check and
     * reset to false by the next checkForAppPassword, so it covers one resume only.
     */
    private static boolean PASSWORD_ENTERED = false;
    private ProgressDialog progressdialog, mProgressDialog, mProgressDialogRestore;
    private int status;
    /**
     * Stops onResume from opening a second password dialog while one is already showing.
     */
    private boolean isDialogBoxVisible = false;

    private boolean isFirstTime = true;


    @BindView(R.id.nestedScrollContactsBackup)
    NestedScrollView nestedScrollView;
    /**
     * True while permissions are missing and the permission fragment is requested; onResume reads
     * it to turn nested scrolling off under the fragment.
     */
    private boolean CONTACT_BACKUP_PERMISSION_FRAGMENT = false;

    /**
     * Created on the thread that builds the activity, so runnables posted by ShowProgressDialog
     * touch the dialog on the UI thread.
     */
    Handler handler = new Handler();

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_contact_backup);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_back_up_contacts));

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_contact_backup);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }

    /**
     * With a null key no extra is added. For example, start(ctx, FROM_PREVIOUS_ACTIVITY, "x")
     * opens the screen without the password prompt on its first resume.
     */
    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, BackupContacts.class);

        if (key != null) {
            starter.putExtra(key, value);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources(); // Change locale settings in the app.
        // The saved "language" code picks the UI locale, and "en" is used when none is stored.
        String strLanguage = SharedPrefsUtils.getStringPreference(this, "language");
        if (strLanguage == null) {
            strLanguage = "en";
        }
        Locale locale = new Locale(strLanguage);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration conf = res.getConfiguration();
        // setLocale exists from API 17; older releases only have the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        // Must run before setContentView so that the inflated layout and the later getString calls
        // resolve in the chosen locale.
        this.getBaseContext().getResources().updateConfiguration(conf, this.getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_backup_contacts);
        setSupportActionBar(findViewById(R.id.toolbar_contact_backup));
        initToolbar();
        // Fills the @BindView fields through BackupContacts_ViewBinding; the listener calls below
        // would dereference null fields without it.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContactBackup.setOnClickListener(this);
        mRestoreContact.setOnClickListener(this);

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, is handled as a back press.
        onBackPressed();
        return true;
    }

    // Starts the contact backup or restore service, or asks for permissions first
    @Override
    public void onClick(View v) {
        // Both buttons follow the same path and differ only in the condition extra and the toast
        // text; without permissions they show the permission fragment instead.
        switch (v.getId()) {
            case R.id.contact_backup_btn_activity:
                if (checkPermission()) {
                    // Hides the permission fragment's container, because all permissions are now
                    // present.
                    findViewById(R.id.framecontactbackup_layout).setVisibility(View.GONE);
                    CONTACT_BACKUP_PERMISSION_FRAGMENT = false;
                    Intent intent = new Intent(this, ContactService.class);
                    intent.putExtra("condition", 1);
                    Log.d(TAG, "onClick: contactbackup");
                    startService(intent);
                    CommonMethods.showCustomToast(this, getString(R.string.contact_bkup_start), "normal");
                } else {
                    requestPermission();
                }
                break;
            case R.id.contact_restore_btn_activity:
                if (checkPermission()) {
                    findViewById(R.id.framecontactbackup_layout).setVisibility(View.GONE);
                    CONTACT_BACKUP_PERMISSION_FRAGMENT = false;
                    Intent intent = new Intent(this, ContactService.class);
                    intent.putExtra("condition", 2);
                    startService(intent);
                    CommonMethods.showCustomToast(this, getString(R.string.contact_rstr_started), "normal");
                } else {
                    requestPermission();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Must be called before ShowProgressDialog, which writes progress into the dialog created
     * here.
     */
    public void CreateProgressDialog() {
        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setCancelable(true);
        progressdialog.setMax(100);
        progressdialog.show();
    }

    /**
     * A background thread raises status from 1 to 100, one step every 200 ms (about 20 s in all),
     * and posts each value to the handler. When the value reaches 100 the dialog is dismissed and
     * a completion toast is shown.
     */
    public void ShowProgressDialog() {
        status = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (status < 100) {

                    status += 1;

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressdialog.setProgress(status);
                            if (status == 100) {
                                progressdialog.dismiss();
                                CommonMethods.showCustomToast(BackupContacts.this, getString(R.string.completed), "success");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds a password dialog from enter_password_dialog_view and compares the input with the
     * stored USER_PASSWORD. A match sets mPasswordVerified and closes the dialog; a mismatch shows
     * an error and leaves the dialog open. When no password is stored, the equals call throws
     * NullPointerException, which is caught, so the dialog simply stays up.
     */
    public void enterPasswordPrompt() {
        View passwordDialogView = LayoutInflater.from(this).inflate(R.layout.enter_password_dialog_view, null);
        final AlertDialog.Builder mPasswordDialog = new AlertDialog.Builder(this);
        mPasswordDialog.setView(passwordDialogView);
        mPasswordDialog.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = passwordDialogView.findViewById(R.id.edit_password);
        Button mAcceptBtn = passwordDialogView.findViewById(R.id.password_dialog_submit_btn);
        Button mRejectBtn = passwordDialogView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout passwordlayout = passwordDialogView.findViewById(R.id.password_layout);
        TextView note = passwordDialogView.findViewById(R.id.window_password_note_text);

        note.setText("");
        passwordlayout.setErrorEnabled(true);
        final AlertDialog alertDialog = mPasswordDialog.create();
        alertDialog.setCancelable(false);
        mAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mSavedPassword = SharedPrefsUtils.getStringPreference(BackupContacts.this, SharedPrefsUtils.USER_PASSWORD);
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertDialog.dismiss();
                    } else {
                        passwordlayout.setError(getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel leaves the screen through onBackPressed, which also sets the RESULT_OK
                // result.
                onBackPressed();
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK with an empty "MyData" extra, whatever led to the
        // back press.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        if (!(checkPermission())) {
            finish();
            super.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Checks permissions first, then the password, then scrolling, because the password is
        // only asked once permissions are granted.
        super.onResume();
        if (checkPermission()) {
            findViewById(R.id.framecontactbackup_layout).setVisibility(View.GONE);
            CONTACT_BACKUP_PERMISSION_FRAGMENT = false;
        } else {
            requestPermission();
        }
        if (checkPermission()) {
            checkForAppPassword();
        }

        // Scrolling is turned off while the permission fragment overlays the content.
        if (CONTACT_BACKUP_PERMISSION_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            CONTACT_BACKUP_PERMISSION_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }

    }


    /**
     * Decides whether to prompt on this resume. It prompts when no credential check just passed,
     * no FROM_PREVIOUS_ACTIVITY extra is present and no dialog is open. For example, a launch with
     * the extra removes the extra on the first resume without prompting, and the next resume
     * prompts.
     */
    private void checkForAppPassword() {
        String previousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + previousActivity + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (previousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        // Reset on every call, so a passed device-credential check suppresses exactly one prompt.
        PASSWORD_ENTERED = false;
    }

    /**
     * When keyguard_security is enabled, asks for the device PIN, pattern or password, and the
     * result arrives in onActivityResult. If that cannot start, it falls back to the in-app
     * password dialog and shows a toast about setting a screen lock. When keyguard_security is
     * off, it goes straight to the in-app dialog.
     */
    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(BackupContacts.this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // KeyguardManager returns null here when the device has no secure lock screen
                    // set.
                    intent = km.createConfirmDeviceCredentialIntent
                            (getString(R.string.galdedex), "");
                }
                // Without a credential intent this throws and falls back to the app password
                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception ex) {
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }

                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Shows a non-cancelable password dialog from enter_password_dialog_layout on a transparent
     * background. Accept with a matching password marks it verified, notifies
     * onGaldedexPasswordSucceed and closes the dialog. Accept with a non-empty wrong password
     * clears the field, shows an error and records a wrong attempt. Accept with an empty field
     * asks for a password. Cancel finishes the activity.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        isDialogBoxVisible = true;
        View view = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps autofill services from filling or saving the password field and its child
            // views.
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        // Cleared before the dialog opens; only a matching Accept sets it again.
        mPasswordVerified = false;
        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        Button mAcceptBtn = view.findViewById(R.id.password_dialog_submit_btn);
        Button mRejectBtn = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout passwordlayout = view.findViewById(R.id.password_layout);
        passwordlayout.setErrorEnabled(true);
        TextView note = view.findViewById(R.id.window_password_note_text);
        mAcceptBtn.setText(context.getString(R.string.continue_));
        passwordlayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        mAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String mactualPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String enteredPassword = mPasswordInputText.getText().toString();
                    // A missing stored password makes this call throw, and the catch below only
                    // logs it, so nothing else happens on that press.
                    if (mactualPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (!enteredPassword.isEmpty() && !enteredPassword.equals("") && !enteredPassword.equals(null)) {
                        mPasswordInputText.setText("");
                        passwordlayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    } else {
                        mPasswordInputText.setError(getString(R.string.please_enter_password));
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });
        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();

        return mPasswordVerified;
    }

    /**
     * Sets the flag and adds HomePermissionFragment to the frame. It returns early when a fragment
     * is already there, so repeated onResume calls never stack copies.
     */
    private void requestPermission() {
        CONTACT_BACKUP_PERMISSION_FRAGMENT = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.framecontactbackup_layout) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        HomePermissionFragment fragment = new HomePermissionFragment();
        fragmentTransaction.add(R.id.framecontactbackup_layout, fragment);
        // On the back stack, so a back press removes the fragment before leaving the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * True only when all five permissions are granted: both contact permissions, both
     * external-storage permissions and phone state.
     */
    private boolean checkPermission() {
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result5 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);


        return ((result1 == PackageManager.PERMISSION_GRANTED) &&
                (result2 == PackageManager.PERMISSION_GRANTED) &&
                (result3 == PackageManager.PERMISSION_GRANTED) &&
                (result4 == PackageManager.PERMISSION_GRANTED) &&
                (result5 == PackageManager.PERMISSION_GRANTED));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Looks only at the first permission result; an empty or denied result closes the
                // screen through onBackPressed.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "onRequestPermissionsResult: --");
                    onBackPressed();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK sets the flag so that the onResume that follows skips the prompt; any other
        // result, such as the user backing out, finishes the activity.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else {
                finish();
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
