/*
 * Shows the stored encryption and decryption history from Realm in a reverse-ordered list, and
 * checks a password each time the screen resumes. onCreate sets up the toolbar and the list, opens
 * a Realm instance that onDestroy closes, and calls readRealm. readRealm copies every
 * RealmHistoryEncryption into a list, switches between the history layout and the empty-state
 * layout, and hands the list to the inner adapter. onResume runs checkForAppPassword, which uses
 * the static PASSWORD_ENTERED flag and the FROM_PREVIOUS_ACTIVITY extra to decide whether to
 * prompt. The prompt is either the device credential screen, whose outcome arrives in
 * onActivityResult, or an in-app password dialog.
 */
package com.galdedex.essentialsplus.view.encryption;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.encryption.RealmHistoryEncryption;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class EncryptionHistoryActivity extends AppCompatActivity {

    /**
     * Rebuilt on each readRealm call around a list whose membership is fixed at the moment it is
     * built.
     */
    RecyclerView.Adapter mAdapterHistoryEncryption;
    /**
     * Set to reverse layout in onCreate, so the last element of the list is drawn at the top of
     * the screen.
     */
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Shown at the start of readRealm and dismissed from the adapter's constructor, so building
     * the adapter is what ends the loading indicator.
     */
    ProgressDialog mProgressDialog;
    /**
     * Filled by the generated binding when ButterKnife.bind runs in onCreate, and visible only
     * when at least one history record exists.
     */
    @BindView(R.id.activity_encryption_history_linner_layout)
    LinearLayout mLinearLayoutEncryptionHistory;
    /**
     * Empty-state counterpart of the layout above; readRealm keeps exactly one of the two visible.
     */
    @BindView(R.id.activity_encryption_history_no_history_layout)
    LinearLayout mLinearLayoutNoHistory;
    /**
     * Set by the dialog's submit listener when the typed password matches the stored one, and
     * reset to false each time the dialog is built.
     */
    private boolean mPasswordVerified;
    private Realm mRealm;
    private RecyclerView mRecyclerViewHistoryEncryption;
    private Toolbar mToolbar;
    /**
     * True while the in-app password dialog is up; checkForAppPassword reads it so that a resume
     * while the dialog is open does not stack a second dialog.
     */
    private boolean isDialogBoxVisible = false;
    /**
     * Intent extra key: when present, one password check is skipped and the extra is removed, so
     * the next resume prompts again.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    private static final String TAG = "actHistEncryption";
    /**
     * Ties the credential screen's result back to onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Static, so every instance of this activity shares it; a true value lets exactly one onResume
     * pass without prompting, because checkForAppPassword clears it afterwards.
     */
    private static boolean PASSWORD_ENTERED = false;
    public static final int ACTIVITY_RESULT_CODE = 10;

    /**
     * Order matters here: first the layout, then the ButterKnife binding that needs its ids, then
     * the toolbar and the list; the Realm instance and the progress dialog must exist before
     * readRealm uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_encryptoin_history);
        ButterKnife.bind(this);
        CommonMethods.setLanguage(this);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The Up arrow reaches onOptionsItemSelected, which routes it through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mRecyclerViewHistoryEncryption = findViewById(R.id.recyclerHistoryEncryption);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setReverseLayout(true);
        mRecyclerViewHistoryEncryption.setLayoutManager(mLinearLayoutManager);

        if (mRealm != null) {
            mRealm.refresh();
            mRealm.cancelTransaction();
        }
        // Opened here and closed in onDestroy; readRealm queries through this instance.
        mRealm = Realm.getInstance(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.please_wait));
        mProgressDialog.setMessage(getString(R.string.loading));
        readRealm();
    }

    /**
     * Treats every menu item, including the toolbar's Up arrow, as a back press, so the result
     * intent is always set.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies all stored history records into an ArrayList, picks a layout, and installs a new
     * adapter over that list. With three records the list has size 3, so the history layout shows
     * and the no-history layout hides; with zero records it is the reverse.
     */
    public void readRealm() {
        mProgressDialog.show();

        ArrayList<RealmHistoryEncryption> arrayList = new ArrayList<>();
        RealmResults<RealmHistoryEncryption> realmHistoryEncryption = mRealm.where(RealmHistoryEncryption.class).findAll();
        if (realmHistoryEncryption != null) {
            for (RealmHistoryEncryption realmObj : realmHistoryEncryption) {
                arrayList.add(realmObj);
            }
        }

        mRecyclerViewHistoryEncryption.smoothScrollToPosition(arrayList.size());
        if (arrayList.size() < 1) {

            mLinearLayoutEncryptionHistory.setVisibility(View.GONE);
            mLinearLayoutNoHistory.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutEncryptionHistory.setVisibility(View.VISIBLE);
            mLinearLayoutNoHistory.setVisibility(View.GONE);

        }
        mAdapterHistoryEncryption = new EncryptionHistoryActivity.EncryptionHistoryActivityAdapter(arrayList);
        mRecyclerViewHistoryEncryption.setAdapter(mAdapterHistoryEncryption);
    }

    /**
     * Returns RESULT_OK with an empty "MyData" extra to the caller before finishing. This applies
     * both to the system back action and to the toolbar path.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MyData", "");
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();

    }

    /**
     * Decides on each resume whether to prompt. If the flag is true, there is no prompt. If the
     * flag is false, with no extra and no open dialog, it prompts. If the flag is false and the
     * extra is present, the extra is removed and there is no prompt.
     */
    private void checkForAppPassword() {

        String extra = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + extra + " " + PASSWORD_ENTERED);

        if (!PASSWORD_ENTERED) {
            if (extra == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }

        }
        // Cleared on every call, even after a prompt, so a granted pass lasts one resume only,
        // unless onActivityResult sets the flag again first.
        PASSWORD_ENTERED = false;
    }

    /**
     * Picks the kind of prompt from the keyguard_security preference. When it is true, it tries
     * the device credential screen and falls back to the in-app dialog if the launch fails. When
     * it is false, it goes straight to the in-app dialog.
     */
    private void showPasswordPromt() {
        boolean password_entered = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
        if (password_entered) {
            try {

                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent = null;
                // Below Lollipop the intent stays null as well, so that path also ends in the
                // catch fallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                // A null intent (no device lock set) throws and falls back to the app password
                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                // Fallback after a failed launch: it shows the in-app dialog and a short toast
                // from the pin_password_pattern_set_in_your_phones_setting string.
                if (enterPasswordPrompt(this, this))
                    PASSWORD_ENTERED = true;
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
            }

        } else {
            if (enterPasswordPrompt(this, this))
                PASSWORD_ENTERED = true;
        }
    }

    /**
     * Runs the password check on every return to the foreground, including right after
     * onActivityResult has handled the credential screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkForAppPassword();
    }

    @Override
    protected void onDestroy() {
        // Releases the Realm instance opened in onCreate.
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }

    /**
     * Builds and shows a non-cancellable dialog with submit and cancel buttons, then returns
     * mPasswordVerified. Submit compares the typed text with the USER_PASSWORD preference. On a
     * match it sets mPasswordVerified, clears EncryptionActivity.HISTORY_ACTIVITY and closes the
     * dialog; on a mismatch it shows an error and leaves the dialog open. Cancel sets
     * HISTORY_ACTIVITY and finishes the activity.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity _activity) {

        isDialogBoxVisible = true;
        LayoutInflater mLayoutInflater = null;
        mLayoutInflater = LayoutInflater.from(context);
        final View RegisterDialog = mLayoutInflater.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        // Marks the dialog's root view as not important for autofill; that API exists only from
        // Android O, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RegisterDialog.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        // A transparent window background means only the inflated layout's own background is seen.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(RegisterDialog);
        // The back key and outside taps do not dismiss it; only the two buttons close the dialog.
        alertBuilder.setCancelable(false);
        // Reset for this dialog so that an earlier success is not reported.
        mPasswordVerified = false;
        final EditText passwordInputText = RegisterDialog.findViewById(R.id.edit_password);
        Button submitPassword = RegisterDialog.findViewById(R.id.password_dialog_submit_btn);
        Button cancelPassword = RegisterDialog.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout passwordTextLayout = RegisterDialog.findViewById(R.id.password_layout);
        RegisterDialog.findViewById(R.id.window_password_note_text);
        submitPassword.setText(context.getString(R.string.continue_));
        passwordTextLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        submitPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on any submit, even a wrong password, while the dialog itself stays
                // open.
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // If getStringPreference returns null, this equals call throws a
                    // NullPointerException, which is caught below and logged, and the dialog stays
                    // open.
                    if (SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD).equals(passwordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        EncryptionActivity.HISTORY_ACTIVITY = false;
                        alertBuilder.dismiss();

                    } else {
                        passwordTextLayout.setError(context.getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }

            }
        });
        cancelPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the screen: the flag is set and the activity finishes, so the
                // history is not shown without the password.
                EncryptionActivity.HISTORY_ACTIVITY = true;
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;

    }

    /**
     * Handles only the credential screen's result. RESULT_OK grants one pass through
     * checkForAppPassword on the following onResume. RESULT_CANCELED sends the whole task to the
     * background and keeps the flag false, so the next resume prompts again. Any other code also
     * keeps the flag false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = false;
            } else {
                PASSWORD_ENTERED = false;
            }

        }
    }

    /**
     * Binds each history record to a row that shows its file path, its action text and a success
     * or failure status. It only reads the list it was given.
     */
    public class EncryptionHistoryActivityAdapter extends RecyclerView.Adapter<EncryptionHistoryActivityAdapter.ViewHolder> {

        /**
         * Records supplied by readRealm; list positions map one-to-one to rows.
         */
        private final ArrayList<RealmHistoryEncryption> HistoryEncryptionList;

        public EncryptionHistoryActivityAdapter(ArrayList<RealmHistoryEncryption> HistoryEncryptionList) {
            mProgressDialog.dismiss();
            this.HistoryEncryptionList = HistoryEncryptionList;
        }

        @Override
        public EncryptionHistoryActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast requires the row layout's root to be a LinearLayout; any other root type
            // throws ClassCastException.
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_history_encryption_adapter, parent, false);

            return new EncryptionHistoryActivityAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EncryptionHistoryActivityAdapter.ViewHolder holder, int position) {

            holder.tvFileLocation.setText(HistoryEncryptionList.get(holder.getAdapterPosition()).getFilePath());
            holder.tvAction.setText(HistoryEncryptionList.get(holder.getAdapterPosition()).getAction());

            // The status text depends only on isSuccess: successful when true, failed when false.
            // The action-name checks lead to the same text in each branch.
            if (HistoryEncryptionList.get(holder.getAdapterPosition()).isSuccess()) {
                if (holder.tvAction.getText().equals("Encryption") || holder.tvAction.getText().equals("Decryption")) {
                    holder.tvStatus.setText(R.string.successfull);
                } else {
                    holder.tvStatus.setText(R.string.successfull);

                }
            } else {
                if (holder.tvAction.getText().equals("Decryption") || holder.tvAction.getText().equals("Encryption")) {
                    holder.tvStatus.setText(R.string.failed);
                } else {
                    holder.tvStatus.setText(R.string.failed);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Equal to the size of the list that readRealm built the adapter with.
            return HistoryEncryptionList.size();
        }

        /**
         * Holds the three TextViews of one row, looked up once in the constructor so that binding
         * needs no view lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvAction;

            TextView tvFileLocation;

            TextView tvStatus;

            public ViewHolder(View v) {
                super(v);

                tvAction = v.findViewById(R.id.actionHistoryEncryption);
                tvFileLocation = v.findViewById(R.id.fileLocationHistoryEncryption);
                tvStatus = v.findViewById(R.id.statusrHistoryEncryption);
            }
        }
    }
}
