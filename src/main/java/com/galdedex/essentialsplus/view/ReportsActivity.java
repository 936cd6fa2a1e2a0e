/*
 * Shows the stored threat history and lets the user wipe it, behind an optional lock check.
 * onCreate loads every saved row from ReportsHelper into notesList, which NotesAdapter draws in
 * the RecyclerView. When the list is empty it shows a "no issues" label and a scan prompt instead.
 * Each onResume first runs the password check: either the device credential screen or the app's
 * own password dialog, chosen by a stored preference. It then sets visibility from the
 * "threats_list" intent extra. The static HomeActivity.PASSWORD_ENTERED flag is shared with other
 * screens; it is set on back, on credential results and on dialog success, and checkForAppPassword
 * clears it on every resume.
 */
package com.galdedex.essentialsplus.view;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.scan.MaliciousApp;
import com.galdedex.essentialsplus.services.scan.ScanningService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.scan.ScannerActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends AppCompatActivity {

    private static final String TAG = "ReportsActivity";
    /**
     * Intent extra key. When present, the next checkForAppPassword skips the prompt once and
     * removes the extra, so later resumes prompt as usual.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    private ReportsHelper db;
    private NotesAdapter mAdapter;
    private TextView clearTextView, noissuesTextView, threatsHistoryLabelTextView, threatsHistoryTextView, scanTextView;
    private Toolbar toolbar;
    /**
     * notesList is the same list instance handed to NotesAdapter. It is only changed in place
     * (addAll, clear) and then the adapter is notified, so both always see the same rows.
     */
    private final List<ReportsElement> notesList = new ArrayList<>();
    private RecyclerView recyclerView;
    private String no_issues_string, scanString, clearString, do_you_want_clear_history, history_wont_clear, clearing_history, oopsString, noString, yesString,threatsHistoryLabelString;
    /**
     * Key for the parcelable threat list read in onResume. If the launching intent lacks it, the
     * read yields null and the catch branch there sets the views.
     */
    private static final String THREAT_EXTRA_KEY = "threats_list";
    private CoordinatorLayout coordinatorLayout;
    /**
     * isDialogBoxVisible is true while the app password dialog is open, which stops
     * checkForAppPassword from stacking a second prompt. isPatternVisible is true while the device
     * credential screen is up.
     */
    private boolean mPasswordVerified, isDialogBoxVisible = false, isPatternVisible = false;


    /**
     * Walks the running-service list and matches on the fully qualified class name. It returns
     * true on the first match and false when nothing matches.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        CommonMethods.setLanguage(ReportsActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.threats_history_label));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon is read only after setDisplayHomeAsUpEnabled(true), the call that
        // puts the up arrow on the toolbar. It is then tinted white.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // These strings are cached once because the dialogs, toasts and click listeners below
        // reuse them.
        no_issues_string = getApplicationContext().getString(R.string.no_issues_found);
        scanString = getApplicationContext().getString(R.string.Scannow);
        clearString = getApplicationContext().getString(R.string.clearTextView);
        do_you_want_clear_history = getApplicationContext().getString(R.string.do_you_want_to);
        clearing_history = getApplicationContext().getString(R.string.clearing_history);
        history_wont_clear = getApplicationContext().getString(R.string.history_not_cleared);
        yesString = getApplicationContext().getString(R.string.yes);
        noString = getApplicationContext().getString(R.string.no);
        threatsHistoryLabelString = getApplicationContext().getString(R.string.threats_history_label);
        oopsString = getApplicationContext().getString(R.string.oops);
        threatsHistoryLabelTextView = findViewById(R.id.threatshistory);
        scanTextView = findViewById(R.id.scanTextView);
        recyclerView = findViewById(R.id.recycler_view_threats);
        noissuesTextView = findViewById(R.id.xml_noissuesfound);
        clearTextView = findViewById(R.id.xml_clear);
        threatsHistoryLabelTextView.setText(threatsHistoryLabelString);
        clearTextView.setText(clearString);
        // The scan prompt starts hidden and is shown below only when the stored history is empty.
        scanTextView.setVisibility(View.INVISIBLE);
        scanTextView.setText(scanString);

        db = new ReportsHelper(this);
        // This is the only place rows are loaded. They arrive newest first, and the clear actions
        // later only empty the list.
        notesList.addAll(db.getAllNotes());

        mAdapter = new NotesAdapter(getApplicationContext(), notesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        noissuesTextView.setText(no_issues_string);
        // Example: zero saved rows gives the "no issues" label and the scan prompt both VISIBLE;
        // three rows gives both INVISIBLE, with the list showing.
        if (notesList.isEmpty()) {
            noissuesTextView.setVisibility(View.VISIBLE);
            scanTextView.setVisibility(View.VISIBLE);
        } else {
            noissuesTextView.setVisibility(View.INVISIBLE);
            scanTextView.setVisibility(View.INVISIBLE);
        }
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClear();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, is treated as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after leaving, so the next check of this shared flag does not ask for
        // the password again.
        HomeActivity.PASSWORD_ENTERED = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 781: result of the device credential confirmation screen
        if (requestCode == CommonMethods.LOCK_REQUEST_CODE) {
            // RESULT_OK unlocks. RESULT_CANCELED sends the task to the background and still sets
            // the flag, so the resume that follows does not reopen the lock screen at once. Any
            // other result leaves the flag false, so the next resume prompts again.
            if (resultCode == RESULT_OK) {
                HomeActivity.PASSWORD_ENTERED = true;
                isPatternVisible = false;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                HomeActivity.PASSWORD_ENTERED = true;
                isPatternVisible = false;
            } else {
                HomeActivity.PASSWORD_ENTERED = false;
                isPatternVisible = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password check runs before any view change on every resume, including the one after
        // returning from the credential screen.
        checkForAppPassword();
        List<MaliciousApp> threatsList = getIntent().getParcelableArrayListExtra(THREAT_EXTRA_KEY);
        try {
            // An empty threat list stops the scanning service if it is running and hides the list,
            // the label and the clear action.
            if (threatsList.isEmpty()) {
                if (isMyServiceRunning(ScanningService.class, getApplicationContext()))
                    stopService(new Intent(this, ScanningService.class));
                noissuesTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                threatsHistoryLabelTextView.setVisibility(View.GONE);
                clearTextView.setVisibility(View.GONE);
            } else {
                noissuesTextView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.d(TAG, "onResume: Exception");
            noissuesTextView.setVisibility(View.INVISIBLE);
            if (notesList.isEmpty()) {
                threatsHistoryLabelTextView.setVisibility(View.INVISIBLE);
                clearTextView.setVisibility(View.INVISIBLE);
                noissuesTextView.setVisibility(View.VISIBLE);

            }
        }

    }

    public void confirmClear() {
        // create() is used instead of show() so the custom title view and the window background
        // can be set before the dialog appears.
        final androidx.appcompat.app.AlertDialog builder = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        builder.setTitle(R.string.galdedex);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        builder.setCustomTitle(dialogView);
        // The window background is transparent so only the custom layout's own background is
        // drawn.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        TextView title = dialogView.findViewById(R.id.custom_dialogue_title);
        title.setText(R.string.reports);
        TextView description = dialogView.findViewById(R.id.custom_dialog_description);
        description.setText(do_you_want_clear_history);
        Button yes = dialogView.findViewById(R.id.custom_dialog_btn_1);
        yes.setText(R.string.yes);
        Button no = dialogView.findViewById(R.id.custom_dialog_btn_2);
        no.setText(R.string.no);

        // Declining only shows a toast and closes the dialog; stored rows stay untouched.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.showCustomToast(ReportsActivity.this, history_wont_clear, "normal");
                builder.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.showCustomToast(ReportsActivity.this, clearing_history, "normal");

                // fade the list out, then wipe the stored history
                recyclerView.animate()
                        .alpha(0.0f)
                        .setDuration(2500)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.setVisibility(View.INVISIBLE);
                                // deleteNote removes every row in the table. Then the in-memory
                                // list is cleared and the adapter notified, keeping screen and
                                // storage in step.
                                ReportsHelper db = new ReportsHelper(ReportsActivity.this);
                                db.deleteNote();
                                notesList.clear();
                                mAdapter.notifyDataSetChanged();
                                noissuesTextView.setVisibility(View.VISIBLE);
                            }
                        });
                builder.dismiss();
            }
        });
        builder.show();

    }

    /**
     * A public method taking a View, the signature Android uses for layout-declared click
     * handlers. With an empty history it only shows a toast; otherwise a standard confirm dialog
     * runs the same fade-then-delete flow as confirmClear.
     */
    public void clear_dialogue(View view) {
        if (notesList.isEmpty()) {
            CommonMethods.showCustomToast(ReportsActivity.this, oopsString, "normal");
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(do_you_want_clear_history);
            dialogBuilder.setPositiveButton(yesString, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(ReportsActivity.this, clearing_history, Toast.LENGTH_SHORT).show();
                    recyclerView.animate()
                            .alpha(0.0f)
                            .setDuration(2500)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setVisibility(View.INVISIBLE);
                                    ReportsHelper db = new ReportsHelper(ReportsActivity.this);
                                    db.deleteNote();
                                    notesList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    noissuesTextView.setVisibility(View.VISIBLE);

                                }
                            });

                }
            });
            dialogBuilder.setNegativeButton(noString, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(ReportsActivity.this, history_wont_clear, Toast.LENGTH_LONG).show();
                }
            });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * This screen finishes first, then ScannerActivity is started with FLAG_ACTIVITY_CLEAR_TASK.
     */
    public void scanAction(View view) {
        finish();
        Intent myIntent = new Intent(ReportsActivity.this, ScannerActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
    }

    /**
     * If the flag is already true, no prompt appears. If it is false, the extra or an open
     * password dialog skips the prompt once; otherwise the prompt is shown. The flag is reset to
     * false in every case. Example: opened with the extra, the first resume skips and drops the
     * extra; a later resume with the flag still false prompts.
     */
    private void checkForAppPassword() {
        String parentActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + parentActivity + " " + HomeActivity.PASSWORD_ENTERED);
        if (!HomeActivity.PASSWORD_ENTERED) {
            if (parentActivity != null || isDialogBoxVisible) {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            } else {
                showPasswordPromt();
            }
        }
        HomeActivity.PASSWORD_ENTERED = false;
    }

    private void showPasswordPromt() {
        // When the "keyguard_security" preference is true, the device lock screen is used.
        // Otherwise the app's own password dialog is used.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent intent = null;
                // Below Lollipop the intent stays null. Any exception while creating or starting
                // the credential screen lands in the catch, which falls back to the app password
                // dialog and shows a toast asking the user to set a lock in phone settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }

                isPatternVisible = true;
                // The result comes back through onActivityResult under LOCK_REQUEST_CODE.
                startActivityForResult(intent, CommonMethods.LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    HomeActivity.PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");

            }
        } else if (enterPasswordPrompt(this, this)) {
            HomeActivity.PASSWORD_ENTERED = true;
        }
    }


    /**
     * Builds and shows a non-cancelable password dialog. It turns off autofill for the dialog's
     * fields on API 26 and above, and returns the value of mPasswordVerified at the moment of
     * return.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        isDialogBoxVisible = true;
        final View tempView = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder =
                new AlertDialog.Builder(context)
                        .create();
        if (Build.VERSION.SDK_INT >= 26) {
            tempView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(tempView);
        alertBuilder.setCancelable(false);
        // mPasswordVerified is reset before each showing so an earlier success does not carry
        // over.
        mPasswordVerified = false;
        final EditText mPasswordInputText = tempView.findViewById(R.id.edit_password);

        Button submitButton = tempView.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = tempView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = tempView.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        tempView.findViewById(R.id.window_password_note_text);

        submitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility flag is cleared on every submit press, including wrong or empty
                // input.
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String userKey = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String value = mPasswordInputText.getText().toString();
                    // The typed text is compared with the stored USER_PASSWORD. A match closes the
                    // dialog. Empty input sets an error on the field. Any other input clears the
                    // field and shows "incorrect" on the layout, keeping the dialog open.
                    if (userKey.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertBuilder.dismiss();

                    } else if (value.isEmpty() || value.equals("") || value.equals(null)) {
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
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancelling finishes the whole activity, so the history cannot be reached without
                // passing the dialog.
                ReportsActivity.this.finish();
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();
        return mPasswordVerified;
    }

}
