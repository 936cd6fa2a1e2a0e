/*
 * Shows the threats passed in through start() and lets the user clean them, with a password or
 * device-credential gate in front of the screen. onCreate filters the incoming list and hands it
 * to ThreatDetectedAdapter, which calls back onAllThreatsCleaned. Each onResume runs the password
 * check and, after an uninstall click, drops the entry if its package is gone. The static
 * PASSWORD_ENTERED flag is shared by onActivityResult, onBackPressed and the prompt, and lets one
 * resume skip the gate. onPostResume stops ScanningService if it is running.
 */
package com.galdedex.essentialsplus.view.scan;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.scan.ThreatDetectedAdapter;
import com.galdedex.essentialsplus.entity.scan.MaliciousApp;
import com.galdedex.essentialsplus.services.scan.ScanningService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.util.ArrayList;

/**
 * Acts as the adapter's clean listener, so the adapter can report through onAllThreatsCleaned when
 * nothing is left.
 */
public class ThreatDetectActivity extends AppCompatActivity implements ThreatDetectedAdapter.ThreatCleanListener {

    private final static String THREAT_EXTRA_KEY = "threats_list";
    private static final String TAG = ThreatDetectActivity.class.getSimpleName();
    /**
     * Static, so it outlives instances. The lock result, a back press and a successful prompt set
     * it true, and the end of each checkForAppPassword sets it false again, so it skips the prompt
     * for a single resume only.
     */
    public static boolean PASSWORD_ENTERED = false;
    private boolean mPasswordVerified;

    @BindView(R.id.activity_threate_detect_list) RecyclerView mThreatListView;
    @BindView(R.id.threat_detect_activity_header_text_view) TextView header;

    private ThreatDetectedAdapter threatDetectedAdapter;
    /**
     * Keeps repeated resumes from stacking a second password dialog; either dialog button clears
     * it.
     */
    private boolean isDialogBoxVisible = false;
    private boolean isPatternVisible = false;
    private AlertDialog mPasswordDialog;

    /**
     * checkForAppPassword reads the same literal key. When the extra is present, it skips the
     * prompt once and removes the extra.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the device-credential screen launched by showPasswordPromt uses this request code.
        if (requestCode == CommonMethods.LOCK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: ");
                PASSWORD_ENTERED = true;
                isPatternVisible = false;
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling the credential screen sends the whole task to the background, yet
                // still sets the flag so the next resume does not prompt again at once.
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
                isPatternVisible = false;
            } else {
                PASSWORD_ENTERED = false;
                isPatternVisible = false;
            }
        }
    }


    /**
     * The list travels as an intent extra that onCreate reads back with
     * getParcelableArrayListExtra under the same key.
     */
    public static void start(Context context, ArrayList<MaliciousApp> threats) {
        Intent starter = new Intent(context, ThreatDetectActivity.class);
        starter.putExtra(THREAT_EXTRA_KEY, threats);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threat_detect);
        // Binding must come after setContentView so the list and header views exist before
        // setUpThreatList uses mThreatListView.
        ButterKnife.bind(this);
        CommonMethods.setLanguage(this);

        setUpThreatList(getIntent().getParcelableArrayListExtra(THREAT_EXTRA_KEY));
    }


    /**
     * The adapter gets a filtered copy rather than the input list, and this activity is its
     * listener.
     */
    public void setUpThreatList(ArrayList<MaliciousApp> threats) {
        ArrayList<MaliciousApp> updatedList = new ArrayList<>();

        // Apps to uninstall are only listed while their package is still installed
        for (MaliciousApp threat : threats) {
            // getPath() is treated as a package name here. Example: with three threats, one of
            // them an uninstall entry whose package was already removed, the adapter gets two.
            if (threat.getAction() == MaliciousApp.UNINSTALL_APK) {
                if (isPackageInstalled(threat.getPath(), getPackageManager())) {
                    updatedList.add(threat);
                }
            } else {
                updatedList.add(threat);
            }
        }
        threatDetectedAdapter = new ThreatDetectedAdapter(updatedList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mThreatListView.setLayoutManager(linearLayoutManager);
        mThreatListView.setAdapter(threatDetectedAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gate runs before the uninstall check on every resume, including returns from the
        // uninstaller or from the credential screen.
        checkForAppPassword();
        // When the adapter reports an uninstall click, the flag is cleared first. The entry is
        // removed only if the package is really gone, so it stays listed if the app is still
        // installed.
        if (threatDetectedAdapter.ismUninstalledClick()) {
            threatDetectedAdapter.setmUninstalledClick(false);
            if (!isPackageInstalled(threatDetectedAdapter.mCurrentUninstalledApp, getPackageManager())) {
                threatDetectedAdapter.removeOnUninstall();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This runs on every post-resume, so a scan still running when this screen comes forward
        // is stopped.
        if (isMyServiceRunning(ScanningService.class, getApplicationContext())) {
            stopService(new Intent(this, ScanningService.class));
        }
        Log.d("ThreatDetect", "onCreate: ismyservice " + isMyServiceRunning(ScanningService.class, getApplicationContext()));
    }

    @Override
    public void onBackPressed() {

        // The result with an empty "MyData" extra goes to whichever activity started this one for
        // a result. HomeActivity is then brought up with FLAG_ACTIVITY_CLEAR_TOP and the
        // from-previous marker, and the PASSWORD_ENTERED flags of both classes are set, so neither
        // prompts on the way back.
        Intent intent = new Intent();
        intent.putExtra("MyData", "");
        setResult(RESULT_OK, intent);
        PASSWORD_ENTERED = true;
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
        startActivityForResult(i, 781);
        HomeActivity.PASSWORD_ENTERED = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (mPasswordDialog != null && mPasswordDialog.isShowing()) {
            mPasswordDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A NameNotFoundException from the lookup counts as not installed; any package that is found
     * counts as installed.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares the full class name against every running service the ActivityManager reports, with
     * no cap on the count, and returns on the first match. On newer Android versions this list may
     * hold only the app's own services.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void onAllThreatsCleaned() {
        Log.d("ThreatDetect", "onAllThreatsCleaned: ");
        // Opaque green in ARGB marks the header once the adapter reports nothing left to clean.
        header.setBackgroundColor(0xff00ff00);
        header.setText(R.string.threat_cleaned);
    }

    private void checkForAppPassword() {
        String s = getIntent().getStringExtra("from_previous_activity");
        Log.d(TAG, "checkForAppPassword: " + s + " " + PASSWORD_ENTERED);
        // The prompt appears only when the flag is unset, no marker extra is present and no dialog
        // is already up. A present marker is consumed so that the next resume prompts.
        if (!PASSWORD_ENTERED) {
            if (s == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra("from_previous_activity");
            }
        }
        PASSWORD_ENTERED = false;
    }


    private void showPasswordPromt() {
        // With the "keyguard_security" preference on, the device's own lock credential is
        // requested and the answer arrives in onActivityResult. Any exception while launching it
        // falls back to the in-app password dialog plus a toast.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                final Intent i;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                } else {
                    i = null;
                }
                // Set before the launch; every branch of onActivityResult clears it.
                isPatternVisible = true;
                startActivityForResult(i, CommonMethods.LOCK_REQUEST_CODE);
            } catch (Exception e) {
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
     * Builds a dialog that cannot be cancelled and checks the typed text against the stored user
     * password. A match dismisses it, empty input puts an error on the field, and a wrong entry
     * clears the field and puts an error on the layout. Cancel finishes the activity.
     * mPasswordVerified is reset to false each time the dialog is built.
     */
    public boolean enterPasswordPrompt(Context context, AppCompatActivity appcompatActivity) {
        isDialogBoxVisible = true;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.enter_password_dialog_layout, null);
        AlertDialog.Builder passwordAlert = new AlertDialog.Builder(context);
        final AlertDialog alertBuilder = passwordAlert.create();
        // Kept in a field so onDestroy can dismiss it.
        mPasswordDialog = alertBuilder;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Excludes the dialog and all its child views from autofill on Android 8.0 and later.
            layout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // A transparent window background lets only the inflated layout's own shape show.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(layout);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        EditText mPasswordInputText = layout.findViewById(R.id.edit_password);
        Button mSubmitButton = layout.findViewById(R.id.password_dialog_submit_btn);
        Button mCancelButton = layout.findViewById(R.id.password_dialog_cancel_btn);

        TextInputLayout textInputLayout = layout.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        layout.findViewById(R.id.window_password_note_text);
        mSubmitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;

                try {
                    Log.d("enter password prompt", "onClick: ");

                    String mStringPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String password = mPasswordInputText.getText().toString();
                    if (mStringPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertBuilder.dismiss();
                    } else if (password.isEmpty() || password.equals("") || password.equals(null)) {
                        mPasswordInputText.setError(getString(R.string.please_enter_password));
                    } else {
                        mPasswordInputText.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });


        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                // Cancel leaves the screen entirely by finishing the activity rather than just
                // closing the dialog.
                finish();
                alertBuilder.dismiss();
            }
        });


        alertBuilder.show();
        return mPasswordVerified;
    }

}
