/*
 * Lets the user block phone numbers. A number typed into the phone field, or picked from the
 * contacts app, is stripped to word characters, checked against the Realm-backed blocked list
 * through RealmController, and stored as a new BlockedList entry with a random UUID. onCreate
 * applies the saved language, binds the views, registers a phone-state receiver on the application
 * context and opens a Realm instance; onDestroy undoes both. Each onResume refreshes the
 * blocked-count texts and may ask for the device credential or an app password. The static
 * PASSWORD_ENTERED flag, set in onActivityResult before the following onResume, lets one
 * successful unlock skip exactly that next prompt.
 */
package com.galdedex.essentialsplus.view.callblocker;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.lamudi.phonefield.PhoneInputLayout;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.callblocker.BlockedList;
import com.galdedex.essentialsplus.receivers.callblocker.PhoneCallReciever;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import io.realm.Realm;

import java.util.Locale;
import java.util.UUID;

public class CallBlockerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = CallBlockerActivity.class.getSimpleName();
    /**
     * Contact picks and permission requests both use 1, but their results arrive in different
     * callbacks (onActivityResult and onRequestPermissionsResult), so they never collide.
     */
    private static final int RESULT_PICK_CONTACT = 1;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Distinct from RESULT_PICK_CONTACT so onActivityResult can tell a credential check from a
     * contact pick.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Static, so it is shared by every instance of this activity. It is true only between a
     * successful unlock and the next checkForAppPassword call, which resets it.
     */
    private static boolean PASSWORD_ENTERED = false;

    @BindView(R.id.activity_call_blocker_blockedlist_btn) AutoResizeTextView mBlockedListBtn;
    @BindView(R.id.activity_call_blocker_phonebook_btn) AutoResizeTextView mPhoneBookBtn;
    @BindView(R.id.activity_call_blocker_block_btn) AutoResizeTextView mBlockBtn;
    @BindView(R.id.phone_number_block) PhoneInputLayout mPhoneNumber;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.textView14) TextView mBlockedCountText;
    @BindView(R.id.tv_calls_blocked) TextView mTextViewCallsBlocked;
    private int mBlockCount;

    private EditText mPasswordInputText;
    private Button mSubmitBtn;
    private Button mCancelBtn;
    private TextInputLayout textInputLayout;
    private String mSavedPassword;
    private boolean mPasswordVerified;
    private String blocked_count_String;
    /**
     * Display name of the last picked contact, stored with the number by blockContact. It is reset
     * to "" after each block attempt that gets past validation or fails it.
     */
    private String mContactName;
    private String one_call_blocked_String;
    private String many_calls_blocked_String;

    private Realm realm;
    private Cursor cursor;
    private int phoneIndex;
    private int nameIndex;
    View view;
    private String myInternationalNumber;

    PhoneCallReciever phoneCallReciever = new PhoneCallReciever();

    /**
     * extraKey may be null, in which case no extra is added. Passing "from_previous_activity" as
     * the key makes the first onResume skip the password prompt.
     */
    public static void start(Context context, String extraKey, String extraData) {

        Intent intent = new Intent(context, CallBlockerActivity.class);
        if(extraKey != null) {
            intent.putExtra(extraKey, extraData);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered on the application context, so onDestroy must unregister it from that same
        // context.
        getApplicationContext().registerReceiver(phoneCallReciever,new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));


        //change language
        Resources res = getResources();
        // Falls back to "en" when no language preference is stored.
        String lang_str = SharedPrefsUtils.getStringPreference(CallBlockerActivity.this, "language") != null? SharedPrefsUtils.getStringPreference(CallBlockerActivity.this, "language"):"en";
        Locale newLocale = new Locale(lang_str);
        Log.d(TAG, "onCreate: language: " + newLocale);
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(newLocale);
        } else{
            conf.locale = newLocale;
        }
        // Updating the base context's resources before setContentView makes the layout inflate
        // with strings in the chosen language.
        getBaseContext().getResources().updateConfiguration(conf,
                getBaseContext().getResources().getDisplayMetrics());


        setContentView(R.layout.activity_call_blocker);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        realm = Realm.getDefaultInstance();

        onCreateSetup();
    }

    private void onCreateSetup() {
        mBlockBtn.setOnClickListener(this);
        mPhoneBookBtn.setOnClickListener(this);
        mBlockedListBtn.setOnClickListener(this);

        //text set

        mBlockCount = RealmController.with(this).getBlockedPhoneNoList().size();

        one_call_blocked_String = "1 " + getResources().getString(R.string.calls_blocked_one);
        many_calls_blocked_String = mBlockCount + " " + getResources().getString(R.string.calls_blocked_many);

        // Picks the phrase by count: 0 shows the "none" string, 1 shows "1 " plus the singular
        // string, and 3 shows "3 " plus the plural string. The same selection is repeated in
        // blockContact and onResume.
        if( mBlockCount != 0) {
            if( mBlockCount != 1) {
                mTextViewCallsBlocked.setText(many_calls_blocked_String);
            } else {
                mTextViewCallsBlocked.setText(one_call_blocked_String);
            }
        } else {
            mTextViewCallsBlocked.setText(getString(R.string.calls_blocked_none));
        }
        mBlockedCountText.setText(String.valueOf(mBlockCount));

        mPhoneNumber.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Hides the soft keyboard whenever the number field loses focus.
                if(!b) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mPhoneNumber.getEditText().getWindowToken(),0);
                }
            }
        });

        mPhoneNumber.setHint(R.string.enter_phone_no);
        // Numbers typed without a country prefix are read as Indian numbers by the phone field.
        mPhoneNumber.setDefaultCountry("IN");
    }

    //permission request dialog
    private void requestPermission() {
        // Asks for CALL_PHONE as well, but onRequestPermissionsResult only looks at the first
        // result, which is WRITE_CONTACTS.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the toolbar's Up arrow, leads back through onBackPressed, so
        // the caller still gets RESULT_OK.
        onBackPressed();
        Log.d(TAG, "onOptionsItemSelected: finished");
        return true;
    }

    //check contact permission
    private boolean checkPermission() {
        int writeContactResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int readContactResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        // Both contact permissions must be granted; CALL_PHONE is not checked here.
        return writeContactResult == PackageManager.PERMISSION_GRANTED &&
                readContactResult == PackageManager.PERMISSION_GRANTED;
    }


    //button clicks: pick contact, open blocked list, block number

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_call_blocker_phonebook_btn:
                // The picker's result comes back to onActivityResult, which passes the returned
                // Uri to getPickedContactDetail.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), RESULT_PICK_CONTACT);
                break;

            case R.id.activity_call_blocker_blockedlist_btn:
                BlockedListActivity.start(CallBlockerActivity.this);
                break;

            case R.id.activity_call_blocker_block_btn:
                blockContact();
                break;
        }
    }

    /**
     * Validates the field, then either reports a duplicate, stores a new entry, or shows an error.
     * In every case it ends by recomputing the blocked count texts.
     */
    private void blockContact() {

        boolean flag = false;
        if (!mPhoneNumber.getEditText().getText().toString().equals("")) {
            // Accepts at most 15 characters as returned by the phone field. An empty field, or a
            // longer number, only shows the inline error and leaves flag false.
            if (mPhoneNumber.getPhoneNumber().length() <= 15) {
                mPhoneNumber.setError(null);
                // The field stays disabled while the save runs; each branch below re-enables it.
                mPhoneNumber.getTextInputLayout().setEnabled(false);
                flag = true;
            } else {
                mPhoneNumber.setError(getString(R.string.invalid_phone_number));
                mPhoneNumber.getTextInputLayout().setEnabled(true);
                mContactName = "";
            }
        } else {
            mPhoneNumber.setError(getString(R.string.invalid_phone_number));
            mPhoneNumber.getTextInputLayout().setEnabled(true);
            mContactName = "";
        }
        Log.d(TAG, "blockContact: phone number get text= " + mPhoneNumber.getEditText().getText().toString());
        Log.d(TAG, "blockContact: length new =" + SharedPrefsUtils.getStringPreference(CallBlockerActivity.this, "blocked_number"));

        if (flag == true) {
            // \W removes every non-word character, so "+91 98765-43210" becomes "919876543210".
            // The duplicate check and the stored value both use this stripped form.
            final String phoneNumber = mPhoneNumber.getPhoneNumber().replaceAll("\\W", "");
            realm.close();
            realm = Realm.getDefaultInstance();
            // A non-null result means this stripped number is already stored, so nothing is added.
            if (RealmController.with(this).ifContactAlreadyBlocked(phoneNumber) != null) {

                Toast.makeText(this, R.string.already_blocked, Toast.LENGTH_SHORT).show();
                mPhoneNumber.getTextInputLayout().setEnabled(true);
                mContactName = "";

            } else {
                if (mPhoneNumber.getEditText().toString().equals("")) {

                    Toast.makeText(this, R.string.error_blank_field, Toast.LENGTH_SHORT).show();
                    mPhoneNumber.getTextInputLayout().setEnabled(true);

                } else if (!phoneNumber.equals("")) {

                    // A random UUID gives each entry its own id, independent of the phone number.
                    String id = UUID.randomUUID().toString();

                    BlockedList blockedListItem = new BlockedList();
                    blockedListItem.setId(id);
                    blockedListItem.setName(mContactName);
                    blockedListItem.setPhoneNumber(phoneNumber);

                    RealmController.with(this).addToBlockedList(blockedListItem);
                    // Clearing the field and mContactName prevents a picked contact's name from
                    // being attached to the next, hand-typed number.
                    mPhoneNumber.getEditText().setText("");
                    mContactName = "";
                    mPhoneNumber.getTextInputLayout().setEnabled(true);
                    Toast.makeText(this, R.string.blocked_successfully, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(this, R.string.invalid_phone_number, Toast.LENGTH_SHORT).show();
                    mPhoneNumber.setError(getString(R.string.invalid_phone_number));
                    mPhoneNumber.getTextInputLayout().setEnabled(true);

                }
            }
        }

        mBlockCount = RealmController.with(this).getBlockedPhoneNoList().size();
        mBlockedCountText.setText(String.valueOf(mBlockCount));

        one_call_blocked_String = "1 " + getResources().getString(R.string.calls_blocked_one);
        many_calls_blocked_String = mBlockCount + " " + getResources().getString(R.string.calls_blocked_many);

        if( mBlockCount != 0) {
            if( mBlockCount != 1) {
                mTextViewCallsBlocked.setText(many_calls_blocked_String);
            } else {
                mTextViewCallsBlocked.setText(one_call_blocked_String);
            }
        } else {
            mTextViewCallsBlocked.setText(getString(R.string.calls_blocked_none));
        }

    }

    //get selected contact number and set it to edittext
    public void  getPickedContactDetail(Intent data){
        // Resets the shared cursor field so the finally block only closes a cursor opened by this
        // call.
        cursor = null;
        try {
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null, null, null);

            // Only the first row is read; the returned Uri is expected to point at a single phone
            // entry.
            cursor.moveToFirst();

            phoneIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            // Uses PhoneLookup's DISPLAY_NAME column name on a CommonDataKinds.Phone row.
            nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

            String phoneNo = cursor.getString(phoneIndex);

            mContactName = cursor.getString(nameIndex);
            Log.d(TAG, "getPickedContactDetail:name " + mContactName);
            mPhoneNumber.setPhoneNumber(phoneNo);
            // disable editing in edittext
            mPhoneNumber.getTextInputLayout().setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");

            // A contact pick is handled only when the picker returned RESULT_OK; a cancelled pick
            // changes nothing.
            if (resultCode == RESULT_OK) {
                if (requestCode == RESULT_PICK_CONTACT) {
                    getPickedContactDetail(data);
                }
            }

        if (LOCK_REQUEST_CODE == requestCode) {
            // This result arrives before onResume, so setting the flag here makes
            // checkForAppPassword skip the prompt once. A failed or cancelled check leaves the
            // screen instead.
            if (resultCode == RESULT_OK) {
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
                onBackPressed();
                Log.d(TAG, "onActivityResult: finished");
            }
        }
    }

    /**
     * Builds a non-cancelable dialog that compares the typed text with the password stored under
     * SharedPrefsUtils.USER_PASSWORD. Only a match or the Cancel button closes it.
     */
    public void enterPasswordPromptOlder() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View alertView = inflater.inflate(R.layout.enter_password_dialog_view, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(alertView);
        dialogBuilder.setCancelable(false);

        mPasswordVerified = false;
        mPasswordInputText = alertView.findViewById(R.id.edit_password);
        mSubmitBtn = alertView.findViewById(R.id.password_dialog_submit_btn);
        mCancelBtn = alertView.findViewById(R.id.password_dialog_cancel_btn);
        textInputLayout = alertView.findViewById(R.id.password_layout);

        TextView textprompt = alertView.findViewById(R.id.window_password_note_text);

        textprompt.setText("");

        textInputLayout.setErrorEnabled(true);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mSavedPassword = SharedPrefsUtils.getStringPreference(CallBlockerActivity.this, SharedPrefsUtils.USER_PASSWORD);
                    // A mismatch keeps the dialog open and shows the error under the input. A
                    // NullPointerException in this block is printed, and the dialog also stays
                    // open.
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertDialog.dismiss();
                    } else {
                        textInputLayout.setError(getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the activity through onBackPressed as well as closing the dialog.
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first grant result decides the outcome; a denial closes the screen
                // through onBackPressed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, null, null, "upper(" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + ") ASC");
                    int count = cursor.getCount();
                }
                else {
                    onBackPressed();

                    Log.d(TAG, "onRequestPermissionsResult: finished");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: ");
        // Recounting here picks up entries removed in BlockedListActivity once the user returns.
        mBlockCount = RealmController.with(this).getBlockedPhoneNoList().size();
        mBlockedCountText.setText(String.valueOf(mBlockCount));

        one_call_blocked_String = "1 " + getResources().getString(R.string.calls_blocked_one);
        many_calls_blocked_String = mBlockCount + " " + getResources().getString(R.string.calls_blocked_many);

        if( mBlockCount != 0) {
            if( mBlockCount != 1) {
                mTextViewCallsBlocked.setText(many_calls_blocked_String);
            } else {
                mTextViewCallsBlocked.setText(one_call_blocked_String);
            }
        } else {
            mTextViewCallsBlocked.setText(getString(R.string.calls_blocked_none));
        }

        // Runs after the count refresh on every resume, so returning from the contact picker or
        // the blocked list can also bring up a prompt.
        checkForAppPassword();
    }

    private void checkForAppPassword() {

        // This extra is removed after the first use, so only the first resume after start() skips
        // the prompt for this reason.
        String data = getIntent().getStringExtra("from_previous_activity");

        if (!PASSWORD_ENTERED) {

            if (data == null) {
                showPasswordPromt();
            } else {

                getIntent().removeExtra("from_previous_activity");

            }
        }

        // Reset unconditionally, so a credential success excuses exactly one resume.
        PASSWORD_ENTERED = false;
    }

    private void showPasswordPromt() {
        // When the "keyguard_security" preference is true, the device PIN, pattern or password is
        // requested; otherwise the app's own prompt from HomeActivity is used.
        boolean isSecured = SharedPrefsUtils.getBooleanPreference(CallBlockerActivity.this, "keyguard_security", false);
        if (isSecured) {

                try {
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Below Lollipop intent stays null. Any exception from launching it, or
                        // from obtaining it, falls through to the app-password prompt and a toast.
                        intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                    }

                    // The outcome is handled in onActivityResult under LOCK_REQUEST_CODE.
                    startActivityForResult(intent, LOCK_REQUEST_CODE);
                } catch (Exception e) {

                    // The returned flag sets PASSWORD_ENTERED directly, with no round trip through
                    // onActivityResult.
                    boolean flag = HomeActivity.enterPasswordPrompt(this, CallBlockerActivity.this);
                    if (flag) {
                        PASSWORD_ENTERED = true;
                    }
                    Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
                }

            } else {
                boolean flag = HomeActivity.enterPasswordPrompt(this, CallBlockerActivity.this);
                if (flag) {
                    PASSWORD_ENTERED = true;
                }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");

    }

    @Override
    protected void onDestroy() {
        // Matches the registration made on the application context in onCreate.
        getApplicationContext().unregisterReceiver(phoneCallReciever);
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MyData","");
        // Every exit through back, Up, a failed unlock or a denied permission reports RESULT_OK
        // with an empty "MyData" extra to the caller.
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}
