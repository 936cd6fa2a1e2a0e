/*
 * Gives the user buttons to back up or restore the device's contacts, and guards the screen with
 * an app password or the device lock each time it comes to the foreground. onCreate applies the
 * saved language, inflates the layout and binds the buttons to onClick. onClick either starts
 * ContactService with a condition code or shows ManageCheckLocalPermFragment when contact
 * permissions are missing. onResume re-checks permissions, then runs checkForAppPassword. That
 * method and onActivityResult share the static PASSWORD_ENTERED flag, which lets one resume skip
 * the prompt. isDialogBoxVisible keeps a second password dialog from being stacked on one already
 * showing.
 */
package com.galdedex.essentialsplus.view;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.backupcontacts.ContactService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.settings.ManageCheckLocalPermFragment;

import java.util.Locale;

public class BackupContacts extends AppCompatActivity implements View.OnClickListener, ManageCheckLocalPermFragment.OnFragmentInteractionListener {

    public static String TAG = BackupContacts.class.getSimpleName();
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";

    /**
     * Static, so it outlives this instance. A true value lets exactly one following onResume skip
     * the password prompt, because checkForAppPassword resets it to false after each check.
     */
    private  static  boolean  PASSWORD_ENTERED = false;

    @BindView(R.id.contact_backup_btn_activity)
    LinearLayout mContactBackup;
    @BindView(R.id.contact_restore_btn_activity)
    LinearLayout mRestoreContact;
    @BindView(R.id.nestedScrollContactsBackup)
    NestedScrollView nestedScrollView;
    /**
     * Of the dialog fields, only progressdialog is used in the shown code.
     */
    private ProgressDialog mProgressDialog,mProgressDialogRestore;
    private String mSavedPassword;
    private boolean mPasswordVerified;

    private ProgressDialog progressdialog;
    /**
     * Written by the counting thread in ShowProgressDialog and read by the Runnables it posts to
     * handler on the main thread.
     */
    private int status;
    /**
     * Created on the thread that builds the activity (the main thread), so posted Runnables can
     * touch views.
     */
    Handler handler = new Handler();

    private static final int LOCK_REQUEST_CODE = 781;
    private static final int PERMISSION_REQUEST_CODE = 123;
    private boolean isDialogBoxVisible = false;
    private final boolean isFirstTime = true;
    private boolean CONTACTS_PERMISSION_FRAGMENT = false;

    /**
     * Opens this screen, optionally with one string extra. Passing FROM_PREVIOUS_ACTIVITY as key
     * makes the first onResume skip the password prompt.
     */
    public static void start(Context context, String key, String value) {
        Intent intent = new Intent(context, BackupContacts.class);
        if (key != null) {
            intent.putExtra(key, value);
        }
        context.startActivity(intent);
    }

    /**
     * The same toolbar is also attached in onCreate. The title colour is set for both the expanded
     * and the collapsed state, so it stays the same while scrolling.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_contact_backup);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.title_activity_back_up_contacts));

        // expanded and collapsed toolbar text color
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_contact_backup);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // Falls back to "en" when no language preference has been saved.
        String lang = SharedPrefsUtils.getStringPreference(this, "language")==null?"en":SharedPrefsUtils.getStringPreference(this, "language");
        Locale locale = new Locale(lang);
        Log.d(TAG, "onCreate: language: "+locale);
        Configuration configuration = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Must run before setContentView so that inflated layouts and later getString calls
        // resolve in the chosen language.
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_backup_contacts);

        Toolbar toolbar = findViewById(R.id.toolbar_contact_backup);
        setSupportActionBar(toolbar);

        initToolbar();

        // Has to follow setContentView, since the bound views are looked up in the inflated
        // layout. The listeners below would hit null fields if set before this.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContactBackup.setOnClickListener(this);
        mRestoreContact.setOnClickListener(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, is treated as back.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

        // Both buttons share one path. With READ_CONTACTS and WRITE_CONTACTS granted,
        // ContactService is started with condition 1 (backup) or 2 (restore). Otherwise the
        // permission fragment is shown instead.
        switch (v.getId()) {

            case R.id.contact_backup_btn_activity:
                if (!checkPermission()) {
                    // Marks that the permission fragment is showing, so onResume turns off nested
                    // scrolling underneath it.
                    CONTACTS_PERMISSION_FRAGMENT = true;
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.frame_layout1, new ManageCheckLocalPermFragment());
                    // On the back stack, so pressing back removes the fragment before it leaves
                    // the activity.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();


                } else {
                    Intent intent = new Intent(this, ContactService.class);
                    intent.putExtra("condition",1);
                    startService(intent);
                    Toast.makeText(BackupContacts.this, getString(R.string.contact_bkup_start), Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.contact_restore_btn_activity:
                if (!checkPermission()) {
                    CONTACTS_PERMISSION_FRAGMENT = true;
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.frame_layout1, new ManageCheckLocalPermFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                } else {
                    Intent intent = new Intent(this, ContactService.class);
                    intent.putExtra("condition",2);
                    startService(intent);
                    Toast.makeText(BackupContacts.this, getString(R.string.contact_rstr_started), Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Must be called before ShowProgressDialog, which writes to progressdialog. The bar runs from
     * 0 to setMax's 100.
     */
    public void CreateProgressDialog() {
        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setCancelable(true);
        progressdialog.setMax(100);
        progressdialog.show();
    }

    public void ShowProgressDialog() {

        status = 0;
        // Counts status from 1 to 100 with a 200 ms sleep per step, about 20 seconds in all,
        // posting each value to the main thread. The post that sees 100 closes the dialog and
        // shows a toast.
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
                                Toast.makeText(BackupContacts.this, getString(R.string.completed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Dialog built from enter_password_dialog_view. Submit compares the typed text with the stored
     * USER_PASSWORD and dismisses only on a match; otherwise it shows an error.
     */
    public void enterPasswordPrompt() {

        View mView = LayoutInflater.from(BackupContacts.this).inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(mView);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        final EditText mPasswordInputText = mView.findViewById(R.id.edit_password);
        Button mSubmitButton = mView.findViewById(R.id.password_dialog_submit_btn);
        final Button mCancelButton = mView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout tl = mView.findViewById(R.id.password_layout);
        final TextView note = mView.findViewById(R.id.window_password_note_text);

        note.setText("");
        tl.setErrorEnabled(true);

        final AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCancelable(false);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mSavedPassword = SharedPrefsUtils.getStringPreference(BackupContacts.this, SharedPrefsUtils.USER_PASSWORD);
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertDialog.dismiss();
                    } else {
                        tl.setError(getString(R.string.incorrect_password_error));
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen through onBackPressed, which also sets the activity
                // result.
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        return;
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with an empty "MyData" extra, whether the user backed out or
        // was sent out after a permission denial.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The findFragmentById check keeps each resume from adding another copy of the permission
        // fragment while one is already in frame_layout1.
        if (!checkPermission() && getSupportFragmentManager().findFragmentById(R.id.frame_layout1) == null) {
            CONTACTS_PERMISSION_FRAGMENT = true;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_layout1, new ManageCheckLocalPermFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        checkForAppPassword();
        if (CONTACTS_PERMISSION_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Example: opened with FROM_PREVIOUS_ACTIVITY set, the first resume skips the prompt and
     * removes the extra, so the next resume prompts. After a device-lock result sets
     * PASSWORD_ENTERED, the following resume skips the prompt once.
     */
    private void checkForAppPassword() {

        String fromPreviousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: "+fromPreviousActivity+" "+PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (fromPreviousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }

        // Reset after every check, so the skip granted by PASSWORD_ENTERED covers one resume only.
        PASSWORD_ENTERED = false;
    }

    /**
     * When the "keyguard_security" preference is on, asks for the device PIN, pattern or password;
     * the answer arrives in onActivityResult under LOCK_REQUEST_CODE. Otherwise, or if that fails,
     * shows the in-app password dialog.
     */
    private void showPasswordPromt() {
            if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
                KeyguardManager km;
                try {
                    km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    Intent authIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        authIntent = km
                                .createConfirmDeviceCredentialIntent(getString(R.string.galdedex),
                                        "");
                    }
                    // Below Lollipop authIntent stays null. When no device lock is set,
                    // createConfirmDeviceCredentialIntent returns null. Either way this call
                    // throws and control drops into the catch.
                    startActivityForResult(authIntent, LOCK_REQUEST_CODE);
                } catch (Exception e) {
                    if (enterPasswordPrompt(this,this)) {
                        PASSWORD_ENTERED = true;
                    }
                    CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");

                }
            } else {
                if (enterPasswordPrompt(this,this)) {
                    PASSWORD_ENTERED = true;
                }
            }
    }

    /**
     * The dialog is shown without blocking, so the clicks run after this method has returned.
     * isDialogBoxVisible is set here and cleared by either button.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        isDialogBoxVisible = true;

        View mView = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps autofill services from offering saved credentials for the password field and
            // its children.
            mView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // A transparent window background lets the layout's own background show as the dialog's
        // visible shape.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(mView);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        final EditText mPasswordInputText = mView.findViewById(R.id.edit_password);
        Button mSubmitButton = mView.findViewById(R.id.password_dialog_submit_btn);
        final Button mCancelButton = mView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout tl = mView.findViewById(R.id.password_layout);
        tl.setErrorEnabled(true);
        mView.findViewById(R.id.window_password_note_text);

        mSubmitButton.setText(context.getString(R.string.continue_));

        tl.setErrorEnabled(true);

        alertBuilder.setCancelable(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    if (SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD).equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertBuilder.dismiss();
                    } else {
                        // Clears the field on a wrong password so the next attempt starts empty;
                        // the error is shown on the TextInputLayout.
                        mPasswordInputText.setText("");
                        tl.setError(context.getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                   Log.e("enter password prompt", "onClick: ",e );
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancelling closes the whole screen, not just the dialog.
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;

    }

    /**
     * True only when both READ_CONTACTS and WRITE_CONTACTS are granted. The backup and restore
     * buttons and onResume all depend on it.
     */
    private boolean checkPermission() {

        int write_contact_result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int read_contact_result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        return write_contact_result == PackageManager.PERMISSION_GRANTED && read_contact_result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked. An empty or denied result leaves the screen
                // through onBackPressed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Log.d(TAG, "onRequestPermissionsResult: --");
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK unlocks the next resume. On cancel the task is sent to the background and the
        // flag is still set, so coming back does not prompt again at once. Any other result leaves
        // the flag false.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    moveTaskToBack(true);
                    PASSWORD_ENTERED = true;
                }
                else{
                    PASSWORD_ENTERED = false;
                }
            }
        }
    }

    private void requestPermission() {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
