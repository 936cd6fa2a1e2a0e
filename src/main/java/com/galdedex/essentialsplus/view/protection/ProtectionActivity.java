/*
 * Screen for two anti-theft settings: uninstall protection, which rests on device-admin rights,
 * and SIM card security, which keeps a trusted-SIM list in Realm. onCreate binds the views, may
 * add an overlay-permission fragment, and sets both checkboxes from shared preferences. onResume
 * re-syncs the uninstall box and then asks for the device credential or the app password. Results
 * of launched screens come back through onActivityResult and onRequestPermissionsResult, which
 * update the same preference keys that the checkbox handlers read. SIM security asks for admin
 * rights first when "admin_permitted" is not set, and readSIMEntries keeps three parallel lists
 * aligned.
 */
package com.galdedex.essentialsplus.view.protection;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.protection.TrustedSIMListAdapter;
import com.galdedex.essentialsplus.entity.protection.SIMInfoContainer;
import com.galdedex.essentialsplus.receivers.protection.GaldeDexEssentialPlusDeviceAdminReceiver;
import com.galdedex.essentialsplus.services.protection.GaldeDexAccessibilityService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.antitheft.smssettings.SMSAlertSettingsActivity;
import com.galdedex.essentialsplus.view.settings.CheckOverlayFragment;
import com.galdedex.essentialsplus.view.settings.ManageOverlayFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The uninstall box reports through onCheckedChanged, so a programmatic setChecked that changes
 * its state also runs that logic. The SIM box reports through onClick, so the setChecked calls
 * made during setup do not trigger SIM handling.
 */
public class ProtectionActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, ManageOverlayFragment.OnFragmentInteractionListener,
        CheckOverlayFragment.OnFragmentInteractionListener {

    private static final String TAG = ProtectionActivity.class.getSimpleName();
    /**
     * Request code for the system device-credential screen started by showPasswordPromt.
     */
    private static final int LOCK_REQUEST_CODE = 102;
    /**
     * Static, so every instance shares it. onActivityResult sets it to true for any request code,
     * so the onResume that follows a returning screen skips the password prompt once.
     * checkForAppPassword clears it again on each resume.
     */
    public static boolean PASSWORD_ENTERED = false;
    private static final int PERMISSION_REQUEST_SYSTEM_CODE = 103;
    /**
     * Request code for the device-admin activation screen; the result decides "admin_permitted"
     * and UNINSTALL_SWITCH_STATUS.
     */
    private static final int ACTIVATION_REQUEST = 100;
    /**
     * Request code for the READ_PHONE_STATE runtime request. A grant replays the SIM checkbox
     * click.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    /**
     * Under this code, onActivityResult and onRequestPermissionsResult close the screen when the
     * permission is missing or denied.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 101;
    private static AlertDialog alertDialog;
    /**
     * True while the app-password dialog is open. It stops checkForAppPassword from stacking a
     * second dialog when the activity resumes under it.
     */
    private boolean isDialogBoxVisible = false;
    /**
     * Set once an overlay-permission fragment is added. While it is true, onResume turns off
     * nested scrolling of the main content, and the first resume with overlay permission granted
     * clears it.
     */
    private boolean PROTECTION_PERMISSION_FRAGMENT = false;
    private boolean mAccessibilityCheck = false;
    private int mAccessibilityEnabled = -1;
    private String mAccessibilityService;
    private String mSavedPassword, mEnabledService, mServiceValue;
    private EditText mPasswordInputText;
    /**
     * Reset to false at the start of each enterPasswordPrompt call; only a matching password in
     * the submit listener sets it to true.
     */
    private boolean mPasswordVerified = false;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mParentalDeviceAdmin;
    private boolean mIsAccessibilityOn;
    /**
     * Filled by getSIMCardDetails. When no serial can be read, both fall back to string resources,
     * so "no SIM" is stored as its own entry.
     */
    private String simOperator, simSerialNumber;
    private Realm mRealm;
    /**
     * Kept index-aligned with mSIMEntries: readSIMEntries appends to all three together, and
     * onClick clears all three together.
     */
    private ArrayList<String> mSIMNameList, mSIMSerialNoList;
    private TelephonyManager mTelephonyManager;
    /**
     * Kept as a field so that insertSIMEntryTORealm can read the name typed into the most recently
     * shown SIM dialog.
     */
    private EditText enteredSIMCardName;
    private ArrayList<SIMInfoContainer> mSIMEntries;
    @BindView(R.id.nestedScrollProtection)
    NestedScrollView nestedScrollView;

    @BindView(R.id.checkbox_uninstall_protection_activity_protection)
    AppCompatCheckBox mAppCompatCheckBoxUninstallProtection;
    @BindView(R.id.checkbox_sim_card_security_activity_protection)
    AppCompatCheckBox mAppCompatCheckBoxSimCardSecurity;
    @BindView(R.id.ll_sim_list_activity_protection)
    LinearLayout mViewSIMLabelLayout;
    @BindView(R.id.tv_simlist_activity_protection)
    TextView mSIMListText;
    @BindView(R.id.iv_trusted_sim_list_activty_protection)
    ImageView mViewSIMListBtn;
    @BindView(R.id.toolbar_protection)
    Toolbar mToolbar;

    /**
     * In-memory copy of the last activation outcome. The rest of the screen reads the stored
     * "admin_permitted" preference instead.
     */
    private boolean adminPermittted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_protection);
        // Must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.lock_screen));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar_protection);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.
                getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.
                getColor(this, R.color.colorGreyLight));


        mAccessibilityCheck = true;
        // Accessibility component in the "package/ClassName" form.
        mAccessibilityService = getPackageName()
                + "/" + GaldeDexAccessibilityService.class.getCanonicalName();
        mRealm = RealmController.with(ProtectionActivity.this).getRealm();
        // The listener is attached before init(). When init() checks the box, onCheckedChanged
        // therefore runs as well: it records UNINSTALL_SWITCH_STATUS and may show the
        // alternate-number dialog. Unchecking an already unchecked box raises no callback.
        mAppCompatCheckBoxUninstallProtection.setOnCheckedChangeListener(this);

        init();
        Log.d(TAG, "onCreate: 1");
        // Only API 23 and above have a separate overlay permission. When it is missing, a fragment
        // is added over the screen before the switches are set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                //Permission Request Panel
                askOverlayPermission();
            }

        trackingSwitchSetup();        //setup all the switches and adding functionality to switches
        // Creates the SIM lists. It has to run before any click handler reads them, and onResume
        // only runs after onCreate returns.
        simCardSecuritySetup();     //SIM Card Security related iniializations

    }

    /**
     * The box is checked only when admin was granted and not later removed. Example:
     * admin_permitted=true and ADMIN_REMOVED=false gives a checked box; ADMIN_REMOVED=true gives
     * an unchecked box whatever admin_permitted holds. Any exception while reading the preferences
     * leaves the box as it was.
     */
    private void init() {
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            if (SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.ADMIN_REMOVED, false) == false && SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, "admin_permitted", false) == true) {
                Log.d(TAG, "Device_Admin  true" + "");
                mAppCompatCheckBoxUninstallProtection.setChecked(true);
            } else {
                mAppCompatCheckBoxUninstallProtection.setChecked(false);
                Log.d(TAG, "Device_Admin  false" + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With overlay permission still missing on API 23 and above, finish() is called. The method
     * still goes on to set the result and call super, and the caller always receives RESULT_OK
     * with an empty "MyData" extra.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ProtectionActivity.this)) {
                finish();
            }
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();

    }

    /**
     * Only the uninstall box is routed here.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (compoundButton.getId()) {

            case R.id.checkbox_uninstall_protection_activity_protection:
                // Without stored admin rights, the disclosure dialog opens and the box is
                // reverted. The revert calls this method again with isChecked false, so
                // removeActiveAdmin runs and UNINSTALL_SWITCH_STATUS is stored as false until
                // ACTIVATION_REQUEST reports back.
                if (isChecked) {
                    //for anti-uninstall
                    if (SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, "admin_permitted", false) == false) {
                        Log.d(TAG, "onCheckedChanged: check true" + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, "admin_permitted", false));
                        showAppDisclosure();
                        mAppCompatCheckBoxUninstallProtection.setChecked(false);
                        break;
                    } else if (!SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.ALTERNATE_NUMBER_ASKED, false)) {
                        showAlternateNumberDialogue();
                    }
                    SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true);
                } else {
                    // Unchecking drops the device-admin grant for the receiver and stores the
                    // switch as off. The "admin_permitted" preference is left as it is here.
                    mDevicePolicyManager.removeActiveAdmin(mParentalDeviceAdmin);
                    SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false);
                }

                break;


        }


    }

    /**
     * Explains why admin rights are needed before the system screen is opened. Cancel only
     * dismisses, leaving the box unchecked. OK dismisses and then starts activation.
     */
    private void showAppDisclosure() { //pop up for the message regarding admin rights that needs to be granted
        final View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog customDialogue = new AlertDialog.Builder(this).create();
        customDialogue.setView(view);
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        TextView dialogue_title = view.findViewById(R.id.custom_dialogue_title);
        dialogue_title.setText(getResources().getString(R.string.attention));
        TextView dialogue_decsription = view.findViewById(R.id.custom_dialog_description);
        dialogue_decsription.setText(getResources().getString(R.string.admin_permission_msg));

        final Button btn_ok = view.findViewById(R.id.custom_dialog_btn_1);
        btn_ok.setText(getString(R.string.ok));
        final Button btn_cancel = view.findViewById(R.id.custom_dialog_btn_2);
        btn_cancel.setText(getString(R.string.cancel));


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogue.dismiss();
                deviceAdmincall();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogue.dismiss();
            }
        });
        customDialogue.show();
        Log.d("", "showAppDisclosure: ");

    }

    /**
     * Opens the system screen that asks the user to activate
     * GaldeDexEssentialPlusDeviceAdminReceiver. The answer arrives in onActivityResult under
     * ACTIVATION_REQUEST.
     */
    private void deviceAdmincall() {//to call for the admin permission
        Log.d(TAG, "deviceAdmincall: uninstall");
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mParentalDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "ic_admin");

        startActivityForResult(intent, ACTIVATION_REQUEST);
    }


    /**
     * Also runs after every returning activity result and permission result, so it is where the
     * screen re-syncs with stored state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(getApplicationContext());
        }

        // While the overlay fragment is showing, the content underneath stops nested scrolling.
        // Once the permission is granted, the flag clears and scrolling is turned back on.
        if (PROTECTION_PERMISSION_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                PROTECTION_PERMISSION_FRAGMENT = false;
                nestedScrollView.setNestedScrollingEnabled(true);
            }
        }
        //assign back the selection of checkbox after returning from callbacks
        if (SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)) {
            mAppCompatCheckBoxUninstallProtection.setChecked(true);
        } else {
            Log.d(TAG, "onResume: false");
            mAppCompatCheckBoxUninstallProtection.setChecked(false);
        }

        // Runs last, so the password gate applies after the view state is restored.
        checkForAppPassword();

    }

    /**
     * Three cases. PASSWORD_ENTERED true, as after a returning activity, means no prompt. If it is
     * false and the "from_previous_activity" extra is present, the extra is removed, so only the
     * first resume is let through. If it is false with no extra and no open dialog, the prompt is
     * shown. The flag is then cleared, so later resumes prompt again unless onActivityResult sets
     * it.
     */
    private void checkForAppPassword() {
        String comeFrom = getIntent().getStringExtra("from_previous_activity");
        Log.d(TAG, "checkForAppPassword: " + comeFrom + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (comeFrom == null && (!isDialogBoxVisible)) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra("from_previous_activity");
            }
        }
        PASSWORD_ENTERED = false;
    }


    /**
     * The "keyguard_security" preference picks the system lock screen over the app's own password
     * dialog.
     */
    private void showPasswordPromt() {//dialog to enter password to enter in app
        if (SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, "keyguard_security", false)) {
            try {
                KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent authIntent = null;
                //Password need to confirm
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    authIntent = mKeyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }

                startActivityForResult(authIntent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(ProtectionActivity.this, ProtectionActivity.this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(ProtectionActivity.this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "warning");
            }
        } else {
            if (enterPasswordPrompt(ProtectionActivity.this, ProtectionActivity.this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Shows a non-cancelable dialog that can be left only by a correct password or by Cancel,
     * which finishes the whole activity. The return value is mPasswordVerified as it stands when
     * show() returns; the submit listener that can set it to true runs only on a later click.
     */
    public boolean enterPasswordPrompt(Context context, AppCompatActivity activity) {
        isDialogBoxVisible = true;
        final View view = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the password field and its children are kept out of autofill.
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        //EditText
        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        Button mSubmitButton = view.findViewById(R.id.password_dialog_submit_btn);
        Button mCancelButton = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textErrorView = view.findViewById(R.id.password_layout);
        TextView mLabelWithSpecialCharacterView = view.findViewById(R.id.window_password_note_text);
        mSubmitButton.setText(context.getString(R.string.continue_));
        textErrorView.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String mSavedPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String s = mPasswordInputText.getText().toString();
                    // Success calls the shared success hook and closes the dialog. An empty entry
                    // marks the field. Any other mismatch shows an error on the layout and reports
                    // a wrong attempt through CommonMethods.
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (s.isEmpty() || s.equals("") || s.equals(null)) {
                        mPasswordInputText.setError(getString(R.string.please_enter_password));
                    } else {
                        textErrorView.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }
                } catch (NullPointerException ex) {
                    Log.e("enter password prompt", "onClick: ", ex);
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();
        return mPasswordVerified;

    }


    @Override
    protected void onPause() {
        super.onPause();
        mAccessibilityCheck = true;
        // mAccessibilityCheck is set back to true on every pause.
        CommonMethods.onPauseDeviceLock(ProtectionActivity.this);
    }

    /**
     * READ_PHONE_STATE is needed before getSimSerialNumber can be called.
     */
    private boolean checkPermission() {//to check if read phone state permission is granted for this app
        int result = ContextCompat.checkSelfPermission(ProtectionActivity.this, android.Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Reads the current SIM and, when its serial is not trusted yet, asks for a name through
     * addSIMCardEntryToTrustedList. Without READ_PHONE_STATE it returns early and changes no
     * views. An exception while reading leaves simSerialNumber at its previous value, which is
     * null on the first call.
     */
    private void getSIMCardDetails() {

        try {
            Log.d(TAG, "getSIMCardDetails: ");
            simOperator = mTelephonyManager.getSimOperatorName();

            if (ActivityCompat.checkSelfPermission(ProtectionActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            simSerialNumber = mTelephonyManager.getSimSerialNumber();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // A null serial becomes the serial_no string and the operator becomes no_sim, so the
        // missing-SIM state is handled like any other entry.
        if (simSerialNumber == null) {
            simSerialNumber = getString(R.string.serial_no);
            simOperator = getString(R.string.no_sim);
        }

        // Example: if the serial is already in mSIMSerialNoList, no dialog opens and only the list
        // button is shown.
        if (mSIMSerialNoList.contains(simSerialNumber)) {//We will compare if this SIM previously exists  in our database or not
            Log.d(TAG, "getSIMCardDetails: sim already exist");
        } else {
            Log.d(TAG, "getSIMCardDetails: add sim");
            //This means Entry does not exists in our Database
            //So request user to entry the alias name for the SIM Edit Text
            addSIMCardEntryToTrustedList(getString(R.string.enter_SIM_name), simOperator, simSerialNumber);
        }
        mViewSIMListBtn.setVisibility(View.VISIBLE);

        // The naming dialog is asynchronous, so a first SIM added through it is not counted here
        // yet. insertSIMEntryTORealm makes the label visible itself.
        if (mSIMEntries.size() != 0)
            mViewSIMLabelLayout.setVisibility(View.VISIBLE);

    }

    //Method to add add SIM Card Entry To the Trusted List
    public void addSIMCardEntryToTrustedList(String title, String simOperatorName, String mSimSerialNumber) { //dialog to enter the name of the sim which we want to keep in trusted list

        // The dialog cannot be cancelled by back or by an outside touch; it closes only through
        // its OK button.
        final View view = LayoutInflater.from(this).inflate(R.layout.enter_sim_card_name_dialog, null);
        final AlertDialog customDialogue = new AlertDialog.Builder(this).create();
        customDialogue.setView(view);
        customDialogue.setCancelable(false);
        customDialogue.setCanceledOnTouchOutside(false);
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        TextView dialogue_title = view.findViewById(R.id.custom_dialogue_title);
        dialogue_title.setText(title);
        final Button btn_ok = view.findViewById(R.id.custom_dialog_btn_1);
        enteredSIMCardName = view.findViewById(R.id.dialog_enter_sim_card_name_edittext);
        Log.d(TAG, "addSIMCardEntryToTrustedList: too good");
        enteredSIMCardName.setText(simOperatorName);

        // An empty operator name is replaced with the no_sim text, and a toast warns that the SIM
        // appears removed.
        if (simOperatorName.equals("")) {
            Log.d(TAG, "addSIMCardEntryToTrustedList: inside no sim");
            enteredSIMCardName.setText(R.string.no_sim);
            CommonMethods.showCustomToast(ProtectionActivity.this, getString(R.string.sim_removed), "warning");
        }
        // The OK listener is attached in onShow. The button then handles the click and the dialog
        // does not close by itself.
        customDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The duplicate check reads the field simSerialNumber, while insertion
                        // uses the mSimSerialNumber parameter; getSIMCardDetails passes the same
                        // value for both. A duplicate or a valid name closes the dialog, and a
                        // blank name keeps it open with an error.
                        if (mSIMSerialNoList.contains(simSerialNumber)) {
                            enteredSIMCardName.setError(getString(R.string.sim_already_exist));
                            customDialogue.dismiss();
                        } else if (enteredSIMCardName.getText().toString().trim().equalsIgnoreCase("")) {
                            enteredSIMCardName.setError(getResources().getString(R.string.error_blank_field));
                        } else {

                            insertSIMEntryTORealm(mSimSerialNumber);
                            customDialogue.dismiss();
                        }
                        // SIM_CARD_SECURITY_STATUS is stored as true on every OK click, whichever
                        // branch ran.
                        SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, true);
                    }

                });

            }
        });

        customDialogue.show();
        SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, "sim_popup_shown", true);
    }

    //To setup the switches to listen to the state changes
    private void trackingSwitchSetup() {//setup for switches
        // Attaches the same listener that onCreate already set for the uninstall box, and the
        // click listener for the SIM box.
        mAppCompatCheckBoxUninstallProtection.setOnCheckedChangeListener(this);
        mAppCompatCheckBoxSimCardSecurity.setOnClickListener(this);
    }

    //Called to setup the sim card security section
    private void simCardSecuritySetup() {
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexEssentialPlusDeviceAdminReceiver.class);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mSIMSerialNoList = new ArrayList<>();
        mSIMNameList = new ArrayList<>();
        mSIMEntries = new ArrayList<>();
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        //Conditions to show sim security switch as true if all  previous options are in ON state

        Log.d(TAG, "Device_Admin check boolean  true " + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.ADMIN_REMOVED, false)
                + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false) + " " + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) + " ");

        // The box is checked only when admin is not removed, uninstall protection is on and SIM
        // security is stored as on.
        if (SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.ADMIN_REMOVED, false) == false && SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false) == true && SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) == true) {
            Log.d(TAG, "Device_Admin  true " + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.ADMIN_REMOVED, false)
                    + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false) + " " + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) + " ");
            mAppCompatCheckBoxSimCardSecurity.setChecked(true);
        } else {
            mAppCompatCheckBoxSimCardSecurity.setChecked(false);
            Log.d(TAG, "Device_Admin  false");
        }
        mViewSIMListBtn.setOnClickListener(this);
        mSIMListText.setOnClickListener(this);

        try {
            readSIMEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With no trusted SIMs stored, SIM security is forced off and saved as off, and the
            // list views are hidden. Otherwise the views show only when the stored status is on.
            if (mSIMEntries.size() < 1) {

                mAppCompatCheckBoxSimCardSecurity.setChecked(false);
                mViewSIMListBtn.setVisibility(View.GONE);
                mViewSIMLabelLayout.setVisibility(View.GONE);
                SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false);
            } else {
                if (SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false)) {
                    mAppCompatCheckBoxSimCardSecurity.setChecked(true);
                    mViewSIMListBtn.setVisibility(View.VISIBLE);
                    if (mSIMEntries.size() != 0)
                        mViewSIMLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        //we need to get saved ondisable state of sim card security so we get boolean here explicitly
        //for initialization only
        mAppCompatCheckBoxSimCardSecurity.setChecked(SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false));
    }

    /**
     * Appends each stored SIM that still resolves by serial in the database. The contains() check
     * uses SIMInfoContainer's equals, so calling this again without clearing does not re-add
     * entries that compare equal. Any exception is logged and keeps whatever was appended before
     * it.
     */
    private void readSIMEntries() {
        try {
            if (!(RealmController.with(ProtectionActivity.this).isSIMSTorageEmpty())) {
                //if not empty

                List<SIMInfoContainer> list = RealmController.with(ProtectionActivity.this).getTrustedSIMList();
                for (SIMInfoContainer simInfoContainerItem : list) {
                    if (RealmController.with(ProtectionActivity.this).ifSIMAlreadyExistINDatabase(simInfoContainerItem.getSIMSerialNo()) != null) {
                        Log.d(TAG, "readSIMEntries: not null");
                        if (!mSIMEntries.contains(simInfoContainerItem)) {

                            //if current entry does not exists
                            //Add it in entries list

                            Log.d(TAG, "readSIMEntries: add to the list of sim");
                            mSIMEntries.add(simInfoContainerItem);
                            mSIMNameList.add(simInfoContainerItem.getSIMOperator());
                            mSIMSerialNoList.add(simInfoContainerItem.getSIMSerialNo());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "readSIMEntries: exception");
            e.printStackTrace();
        }
    }

    /**
     * Stores a new trusted SIM under a random UUID, with the name typed in the dialog and the
     * given serial. The lists are then re-read, so the new serial counts as a duplicate on the
     * next check.
     */
    private void insertSIMEntryTORealm(String mSIMSerialNumber) {//to add a sim in trusted list
        String SIM_id = UUID.randomUUID().toString();
        SIMInfoContainer simInfoContainer = new SIMInfoContainer();
        simInfoContainer.setSIMId(SIM_id);
        simInfoContainer.setSIMOperator(enteredSIMCardName.getText().toString());
        simInfoContainer.setSIMSerialNo(mSIMSerialNumber);
        RealmController.with(ProtectionActivity.this).insertSIMEntryIntoDatabase(simInfoContainer);
        CommonMethods.showCustomToast(ProtectionActivity.this, enteredSIMCardName.getText().toString() + " " + getResources().getString(R.string.SIM_added_in_TrustedList), "success");
        mViewSIMLabelLayout.setVisibility(View.VISIBLE);
        try {
            readSIMEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the SIM checkbox and both ways of opening the trusted list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox_sim_card_security_activity_protection:
                // The checked state is stored before the permission check. When permission is
                // missing, this click only requests it, and onRequestPermissionsResult replays the
                // click after a grant.
                boolean simCardSecValue = mAppCompatCheckBoxSimCardSecurity.isChecked();
                SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, simCardSecValue);
                Log.d(TAG, "onCheckedChanged: sim lock");
                if (checkPermission()) {

                    // Turning on without admin rights starts the admin flow first, while the
                    // stored status stays true. With admin rights, the current SIM is read and
                    // possibly added. Turning off only hides the list views.
                    if (simCardSecValue) {
                        if (SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, "admin_permitted", false) == false) {
                            Log.d(TAG, "onCheckedChanged: check true" + SharedPrefsUtils.getBooleanPreference(ProtectionActivity.this, "admin_permitted", false));
                            showAppDisclosure();
                        } else {
                            Log.d(TAG, "onCheckedChanged: else make sim security true");
                            getSIMCardDetails();
                        }
                    } else {
                        mViewSIMListBtn.setVisibility(View.GONE);
                        mViewSIMLabelLayout.setVisibility(View.GONE);
                    }
                } else {
                    requestPermission();
                }
                break;

            case R.id.iv_trusted_sim_list_activty_protection://To display the current trusted sim List
                // All three lists are cleared and reloaded together, so the dialog shows exactly
                // what the database holds and the lists stay index-aligned.
                mSIMEntries.clear();
                mSIMSerialNoList.clear();
                mSIMNameList.clear();
                readSIMEntries();
                showSIMCardEntries(getString(R.string.trusted_sim_list_title));
                break;
            case R.id.tv_simlist_activity_protection:
                mSIMEntries.clear();
                mSIMSerialNoList.clear();
                mSIMNameList.clear();
                readSIMEntries();
                showSIMCardEntries(getString(R.string.trusted_sim_list_title));
                break;

        }
    }

    /**
     * The adapter is given the activity's serial list and entry list directly. Pressing OK stores
     * SIM security as enabled, whatever the box shows.
     */
    public void showSIMCardEntries(String title) {//dialog with list of sim present in trusted list
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_trusted_sim_list, null);
        final AlertDialog customDialogue = new AlertDialog.Builder(this).create();
        customDialogue.setView(view);
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        TextView dialogue_title = view.findViewById(R.id.custom_dialogue_title);
        dialogue_title.setText(title);
        final Button btn_ok = view.findViewById(R.id.custom_dialog_btn_1);
        final RecyclerView mSIMRecyclerView = view.findViewById(R.id.trusted_sim_list_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProtectionActivity.this);
        mSIMRecyclerView.setLayoutManager(linearLayoutManager);
        mSIMRecyclerView.setHasFixedSize(true);
        TrustedSIMListAdapter trustedSIMListAdapter = new TrustedSIMListAdapter(mSIMSerialNoList, mSIMEntries, ProtectionActivity.this);
        mSIMRecyclerView.setAdapter(trustedSIMListAdapter);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, true);
                customDialogue.dismiss();
            }


        });
        customDialogue.show();
    }

    public void askOverlayPermission() {
        //Calling fragment when os version is greater than Marshmallow and overlay permission is not available

        String device = Build.MODEL;

        // Models whose Build.MODEL contains one of the listed substrings get
        // ManageOverlayFragment; all others get CheckOverlayFragment. The match is a plain
        // substring test, so for example any model containing "TA" takes the first branch. Both
        // fragments go on the back stack, so back removes them first.
        if (device.contains("PRA") || device.contains("TA") || device.contains("Redmi Note 5 Pro") || device.contains("Redmi Note 6 Pro") || device.contains("Redmi Note 7 Pro")) {
            PROTECTION_PERMISSION_FRAGMENT = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_protection_overlay_permission, new ManageOverlayFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            PROTECTION_PERMISSION_FRAGMENT = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_protection_overlay_permission, new CheckOverlayFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: request code: " + requestCode + " result code: " + resultCode);

        // Set for every request code, so the onResume that follows any returning screen skips the
        // password prompt once.
        PASSWORD_ENTERED = true;

        switch (requestCode) {
            case LOCK_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: OK");
                    PASSWORD_ENTERED = true;
                } else if (resultCode == RESULT_CANCELED) {
                    moveTaskToBack(true);
                    PASSWORD_ENTERED = true;
                }
                break;

            case ACTIVATION_REQUEST:
                // -1 is RESULT_OK. On success the in-memory flag and both preferences are set;
                // onResume, which runs after this callback, re-checks the box from the stored
                // status.
                if (resultCode == -1/*-1 is activity ok and 0 is cancel*/) {
                    mAppCompatCheckBoxUninstallProtection.setChecked(true);
                    Log.d(TAG, "onActivityResult: uninstall ok");
                    adminPermittted = true;
                    SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, "admin_permitted", true);
                    SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true);

                } else {
                    mAppCompatCheckBoxUninstallProtection.setChecked(false);
                    Log.d(TAG, "onActivityResult: uninstall not ok");
                    adminPermittted = false;
                    SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, "admin_permitted", false);
                    SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false);
                }
                break;

            case REQUEST_CODE_ASK_PERMISSIONS:
                // After the overlay settings screen, the activity closes if the permission is
                // still not granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (!Settings.canDrawOverlays(ProtectionActivity.this)) {
                        finish();
                    }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty results, as when the request is interrupted, count as a denial and close the
        // screen.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {

            if (grantResults.length <= 0

                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();

            }
        } else if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClick(mAppCompatCheckBoxSimCardSecurity);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Asked when uninstall protection is turned on with admin rights already held. Both buttons
     * store "alternate_number_option"; Yes also opens SMSAlertSettingsActivity.
     * setCancelable(false) is applied last, so back does not dismiss it.
     */
    private void showAlternateNumberDialogue() {
        Log.d("", "showAppDisclosure: ");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProtectionActivity.this);
        alertDialog.setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.alternate_number_option_dialogue))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, "alternate_number_option", true);


                    }
                }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharedPrefsUtils.setBooleanPreference(ProtectionActivity.this, "alternate_number_option", true);
                SMSAlertSettingsActivity.start(ProtectionActivity.this);
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Every menu item, including the toolbar's up arrow, goes through onBackPressed and therefore
     * returns the same result to the caller.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
