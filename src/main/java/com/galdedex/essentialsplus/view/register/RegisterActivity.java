/*
 * Collects a new user's name, email, confirmation email, phone number, city, state and password,
 * checks them on the device and passes them to a RegisterPresenter, which reports back through the
 * RegisterView callbacks. onCreate binds the views, asks for READ_PHONE_STATE, builds the
 * presenter and prefills name and email from the launching intent. Tapping the register button
 * first runs an empty-field check and then validateCredentials, and calls registerNewUser only if
 * both pass. Taps on the email and mobile fields fill their drop-down suggestions from device
 * accounts and from active SIM subscriptions. Success opens the login-or-signup screen and closes
 * this one, while an error shows a toast and keeps the form.
 */
package com.galdedex.essentialsplus.view.register;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.CountryCodePicker;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.presenter.register.RegisterPresenter;
import com.galdedex.essentialsplus.presenter.register.RegisterPresenterImp;
import com.galdedex.essentialsplus.services.firebaseServices.GaldeDexFirebaseInstanceIdService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.view.login.LoginOrSignupActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, so one onClick serves the register button, the back arrow and
 * the email and mobile fields, told apart by view id.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, RegisterView {

    /**
     * The bound fields below are null until ButterKnife.bind runs in onCreate, and each id must
     * exist in activity_register_now or binding throws.
     */
    @BindView(R.id.activity_register_edit_text_name)
    TextInputEditText mNameEditText;

    @BindView(R.id.activity_register_edit_text_email_id)
    AutoCompleteTextView mEmailEditText;

    @BindView(R.id.activity_register_edit_text_state)
    TextInputEditText mStateEditText;

    @BindView(R.id.activity_register_edit_text_city)
    TextInputEditText mCityEditText;

    @BindView(R.id.activity_register_edit_text_mobile)
    AutoCompleteTextView mMobileEditText;

    @BindView(R.id.activity_register_text_input_layout_email_id)
    TextInputLayout mEmailTextInputLayout;

    @BindView(R.id.activity_register_text_input_layout_mobile)
    TextInputLayout mMobileTextInputLayout;

    @BindView(R.id.activity_register_edit_text_input_password)
    TextInputLayout mPasswordEditLayout;

    @BindView(R.id.activity_register_edit_text_password)
    TextInputEditText mPasswordEditText;

    @BindView(R.id.activity_register_edit_text_confirm_password)
    TextInputEditText mConfirmPasswordEditText;

    @BindView(R.id.activity_register_text_input_layout_confirm_email_id)
    TextInputLayout mConfirmEmailLayout;

    @BindView(R.id.city_til)
    TextInputLayout mCityTextInputLayout;

    @BindView(R.id.state_til)
    TextInputLayout mStateTextInputLayout;

    @BindView(R.id.activity_register_text_view_btn_register_now)
    TextView mRegisterNowBtn;

    @BindView(R.id.register_activity_parent_linear_layout)
    LinearLayout mParentLayout;

    @BindView(R.id.activity_register_edit_text_confirm_email_id)
    EditText mConfirmEmailEdittext;

    @BindView(R.id.back_button_iv_register)
    ImageView imageViewBackButton;

    @BindView(R.id.ccp)
    CountryCodePicker ccp;

    /**
     * Created in onCreate with this activity as its view, so results come back through
     * onRegisterSuccess and onRegisterError.
     */
    private RegisterPresenter mRegisterPresenter;

    /**
     * Set only by showProgress, and each call replaces the previous dialog reference.
     */
    private SweetAlertDialog pDialog;
    /**
     * Request code passed with every READ_PHONE_STATE permission request made by
     * requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;

    String MobilePattern = "^[9876][0-9]{12}";  // begins with 9, 8, 7 or 6, followed by exactly 12 digits

    /**
     * Written by checkDeviceId on each register tap and then sent to the presenter as the device
     * id.
     */
    private String DeviceId;
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public static final String GOOGLE_ACCOUNT = "google_account";
    private static final String TAG = "regLog";
    private static final Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_REGEX);

    /**
     * Starts this screen without extras, so setGoogleEmailIdTOEditText finds nothing and the name
     * and email fields start empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_now);
        ButterKnife.bind(this);
        mRegisterNowBtn.setOnClickListener(this);

        // The permission prompt is only started here and not awaited, and the rest of onCreate
        // runs either way; autoSuggestSimNum checks the grant again before reading SIM data.
        if (!checkPermission()) {
            requestPermission();
        }

        mRegisterPresenter = new RegisterPresenterImp(this, new ApiClient(this));

        // Registers the mobile field with the picker; the empty check in onClick later reads the
        // number back through ccp.getFullNumber.
        ccp.registerPhoneNumberTextView(mMobileEditText);
        // The default and the current country both come from the detected country code,
        // upper-cased, so getDetectedCountry must return a non-null code here or toUpperCase
        // throws.
        ccp.setDefaultCountryUsingNameCode(CommonMethods.getDetectedCountry(this).toUpperCase());
        ccp.setCountryForNameCode(CommonMethods.getDetectedCountry(this).toUpperCase());

        // Prefill runs before the text watchers are attached, so the values taken from the intent
        // are not trimmed by them.
        setGoogleEmailIdTOEditText();

        mEmailEditText.setOnClickListener(this);
        mMobileEditText.setOnClickListener(this);
        imageViewBackButton.setOnClickListener(this);

        // Each watcher strips leading spaces from its own field only; the password,
        // confirm-password and mobile fields get no watcher.
        mCityEditText.addTextChangedListener(new MyTextWatcher(mCityEditText));
        mNameEditText.addTextChangedListener(new MyTextWatcher(mNameEditText));
        mStateEditText.addTextChangedListener(new MyTextWatcher(mStateEditText));
        mConfirmEmailEdittext.addTextChangedListener(new MyTextWatcher(mConfirmEmailEdittext));

        mEmailEditText.addTextChangedListener(new MyTextWatcher(mEmailEditText));

    }

    //set intent data to textview
    public void setGoogleEmailIdTOEditText() {
        Log.d(TAG, "setGoogleEmailIdTOEditText:1234 ");
        Intent intent = getIntent();
        // A missing extra yields null, which setText shows as an empty field.
        String passedEmail = intent.getStringExtra("KeyEmail");
        String googleName = intent.getStringExtra("KeyName");
        mEmailEditText.setText(passedEmail);
        mNameEditText.setText(googleName);

    }

    /**
     * Uses the platform's Patterns.EMAIL_ADDRESS, a different pattern from EMAIL_PATTERN, so what
     * counts as valid here can differ from what is offered as a suggestion.
     */
    private boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the mobile case comes last, so it needs no break.
        switch (v.getId()) {
            case R.id.activity_register_text_view_btn_register_now:
                String name = mNameEditText.getText().toString();
                String email = mEmailEditText.getText().toString();
                Log.d("register", "onClick: ");
                String dialCode = ccp.getSelectedCountryCodeWithPlus();
                // Shown with flag 1 before any check; validateCredentials and the result callbacks
                // call the same helper again with flag 0.
                CommonMethods.showMyCustomProgressBar(this, getString(R.string.loading), 1);
                String password = mPasswordEditText.getText().toString();
                String confirmPassword = mConfirmPasswordEditText.getText().toString();
                String city = mCityEditText.getText().toString().trim();
                String state = mStateEditText.getText().toString().trim();
                // Coordinates are sent as fixed zero strings, and no location is read on this
                // screen.
                String latitude = "0.000";
                String longitude = "0.000";
                String ipAddress = HelperUtils.getLocalIpAddress();
                // Must run before DeviceId is logged and sent below, because it is the only place
                // that sets the field; each tap overwrites the earlier value.
                checkDeviceId();
                String gcmToken = GaldeDexFirebaseInstanceIdService.getToken();
                String deviceToken = "2";
                Log.d("Tagger", "Mobile :" + DeviceId + "Device id  c code" + ccp.getSelectedCountryCodeWithPlus() + ccp.getNumber() + "-" + ccp.getPhoneNumber() + "--" + ccp.getFullNumber() + mMobileEditText.getText().toString());

                // Covers the text fields and ccp.getFullNumber but not the confirmation email,
                // which validateCredentials checks next.
                if (HelperUtils.isTextValueEmpty(name, email, ccp.getFullNumber(),
                        mMobileEditText.getText().toString(), password, confirmPassword, city, state)) {
                    onRegisterError(R.string.error_fill_all_fields);
                } else {
                    // validateCredentials shows its own field error and returns false at the first
                    // rule that fails, so nothing is sent until every rule passes.
                    if (validateCredentials()) {
                        CommonMethods.showMyCustomProgressBar(this, getString(R.string.wait_while_register), 1);
                        Log.d("register", "onClick: validated");
                        Log.d(TAG, "onClick: registerActivity unifb");
                        // The mobile number is the picker's dial code followed by the raw field
                        // text, so "+91" and "9876543210" give "+919876543210"; city and state are
                        // read again here untrimmed, while the trimmed copies above served only
                        // the empty check.
                        mRegisterPresenter.registerNewUser(name, email, ipAddress,
                                dialCode + mMobileEditText.getText().toString(), password,
                                confirmPassword, latitude, longitude,
                                DeviceId, gcmToken, deviceToken, mCityEditText.getText().toString(),
                                mStateEditText.getText().toString());
                    }
                }
                break;
            case R.id.back_button_iv_register:
                onBackPressed();
                break;
            // Each tap on a field rebuilds that field's suggestion adapter from current device
            // data.
            case R.id.activity_register_edit_text_email_id:
                autoEmailSuggestion();
                break;
            case R.id.activity_register_edit_text_mobile:
                autoSuggestSimNum();
        }
    }

    /**
     * Above API level 28, DeviceId becomes HelperUtils.getSha1Hex of the confirmation-email text,
     * so it changes whenever that text changes; on 28 and below it comes from
     * HelperUtils.getDeviceId.
     */
    private void checkDeviceId() {

        if (Build.VERSION.SDK_INT > 28) {
            DeviceId = HelperUtils.getSha1Hex(mConfirmEmailEdittext.getText().toString());
        } else {
            DeviceId = HelperUtils.getDeviceId(this);
        }
    }


    // to auto suggest suggest the email id
    public void autoEmailSuggestion() {
        // Reads every account visible to this app; names failing EMAIL_PATTERN are dropped, and
        // the HashSet removes repeats across account types and keeps no fixed order.
        Account[] accounts = AccountManager.get(this).getAccounts();
        Set<String> emailList = new HashSet<String>();
        for (Account account : accounts) {
            if (EMAIL_PATTERN.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                emailList.add(possibleEmail);
            }
        }

        mEmailEditText.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(emailList)));

    }


    /**
     * Checks run in a fixed order: email, confirmation email, match, mobile length, city, state,
     * password length and password match, stopping at the first failure. A passing check clears
     * its own layout error, while layouts after the failure keep any error left from an earlier
     * tap.
     */
    private boolean validateCredentials() {
        // Called with flag 0 before any check, pairing with the flag-1 call made in onClick
        // whether or not validation passes.
        CommonMethods.showMyCustomProgressBar(this, getString(R.string.dismiss), 0);
        if (!validEmail(mEmailEditText.getText().toString()) && !validEmail(mConfirmEmailEdittext.getText().toString())) {
            mEmailTextInputLayout.setError(getString(R.string.invalid_email_id));
            return false;
        } else if (!validEmail(mEmailEditText.getText().toString())) {
            mEmailTextInputLayout.setError(getString(R.string.invalid_email_id));
            return false;
        } else {
            Log.d("TAG", "validateCredentials: 1");
            mEmailTextInputLayout.setError(null);
        }

        if (!validEmail(mConfirmEmailEdittext.getText().toString())) {
            mConfirmEmailLayout.setError(getString(R.string.invalid_email_id));
            return false;
        } else {
            Log.d("TAG", "validateCredentials: 1");
            mConfirmEmailLayout.setError(null);
        }

        if (!mEmailEditText.getText().toString().equals(mConfirmEmailEdittext.getText().toString())) {
            mConfirmEmailLayout.setError(getString(R.string.confirm_email_mismatch));
            return false;
        } else {
            mConfirmEmailLayout.setError(null);
        }
        Log.d("regLog", "validateCredentials:==" + (mMobileEditText.getText().toString().trim().matches(MobilePattern) + MobilePattern) + " " + mMobileEditText.getText().toString());

        // Only the length of the raw text is checked: 15 characters pass, and "1234567890123456"
        // (16) fails.
        if (mMobileEditText.getText().toString().length() > 15) {
            mMobileTextInputLayout.setError(getString(R.string.only_digits));
            return false;
        } else {
            Log.d("regLog", "validateCredentials: TAG");
            mMobileTextInputLayout.setError(null);
        }

        // City and state are rejected only when the whole trimmed text parses as an int, such as
        // "42" or "-7"; "Pune 2" passes.
        if (containsOnlyNumbers(mCityEditText.getText().toString().trim())) {
            mCityTextInputLayout.setError(getString(R.string.invalid_city));
            return false;
        } else {
            mCityTextInputLayout.setError(null);
        }

        if (containsOnlyNumbers(mStateEditText.getText().toString().trim())) {
            mStateTextInputLayout.setError(getString(R.string.invalid_state));
            return false;
        } else {
            mStateTextInputLayout.setError(null);
        }

        // The password needs 8 or more characters, so "abc12345" passes and "abc1234" fails; a
        // confirmation mismatch is shown on the password layout, not on the confirm field.
        if (mPasswordEditText.getText().toString().length() < 8) {
            mPasswordEditLayout.setError(getString(R.string.invalid_password));
            return false;
        } else {

            if (!mPasswordEditText.getText().toString().equals(mConfirmPasswordEditText.getText().toString())) {
                mPasswordEditLayout.setError(getString(R.string.password_not_match));
                return false;
            } else {
                mPasswordEditLayout.setError(null);
            }
        }
        return true;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * True only while READ_PHONE_STATE is granted at the moment of the call.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Builds a progress dialog that cannot be cancelled, tinted with colorPrimaryDark, and keeps
     * it in pDialog.
     */
    private void showProgress(String message) {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        pDialog.setTitleText(message);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public void onRegisterSuccess(int statusMessageResId) {

        // The progress helper is called with flag 0 before the toast; then login-or-signup is
        // opened and finish removes this form from the back stack.
        CommonMethods.showMyCustomProgressBar(this, getString(R.string.wait_while_register), 0);
        CommonMethods.showCustomToast(this, getString(statusMessageResId), "success");
        LoginOrSignupActivity.start(this);
        finish();
    }

    @Override
    public void onRegisterError(int errorMessageResId) {

        // Serves both the local empty-field error from onClick and presenter errors; the form
        // stays open with its contents so they can be corrected.
        CommonMethods.showMyCustomProgressBar(this, getString(R.string.wait_while_register), 0);
        getLayoutInflater();
        CommonMethods.showCustomToast(this, getString(errorMessageResId), "error");
    }

    @Override
    public void onRegisterError(String errorMessage) {
        // Shows the caller's text as given, for errors that have no string resource.
        CommonMethods.showMyCustomProgressBar(this, getString(R.string.loading), 0);
        CommonMethods.showCustomToast(this, errorMessage, "error");

    }

    /**
     * Both snackbar helpers recolour the snackbar's root view before showing it, and this one also
     * sets black action text.
     */
    private void showErrorSnackBar(Snackbar snackbar) {
        snackbar.setActionTextColor(Color.BLACK);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.error_red));
        snackbar.show();
    }

    private void showSuccessSnackBar(Snackbar snackbar) {
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.success_green));
        snackbar.show();
    }

    /**
     * Holds one field and strips leading spaces from it on every change.
     */
    public class MyTextWatcher implements TextWatcher {

        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = editText.getText().toString();
            // setText with the trimmed text fires this watcher again, but the result no longer
            // starts with a space, so the second pass does nothing. Trailing spaces go too when a
            // leading one is present: " Pune " becomes "Pune", while "Pune " stays as typed.
            if (text.startsWith(" ")) {
                editText.setText(text.trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Any denial, including an empty result from a cancelled prompt, shows a toast and asks again
     * unless the permission can no longer be prompted for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            CommonMethods.showCustomToast(this, getResources().getString(R.string.registeration_allow_permission), "normal");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                requestPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Needs API level 22 for SubscriptionManager and a current READ_PHONE_STATE grant; without the
     * grant it returns before setting any adapter. Each active SIM's number goes into a HashSet,
     * so two subscriptions reporting the same number give one suggestion.
     */
    public void autoSuggestSimNum() {
        if (Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(getApplicationContext());
            //checking phone state permission
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            Set<String> numberSet = new HashSet<String>();
            // getActiveSubscriptionInfoList can return null when no subscription is active, and
            // the adapter is then set with an empty list.
            if (subscriptionInfoList != null) {
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    Log.d("Test", "Current list = " + subscriptionInfo);
                    if (Integer.valueOf(subscriptionInfo.getSimSlotIndex()) == 1) {
                        numberSet.add(subscriptionInfo.getNumber());
                        Log.d("Test", " Number is  " + subscriptionInfo.getNumber());
                    } else {
                        Log.d("Test", " Number is  " + subscriptionInfo.getNumber());
                    }

                    numberSet.add(subscriptionInfo.getNumber());
                }
            }

            mMobileEditText.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(numberSet)));

        }
    }

    /**
     * Only logs the name and type of each account, with an extra log line under TAG for one
     * specific account type, and sets no field or adapter.
     */
    public void autoSimCardNum() {
        AccountManager accManager = AccountManager.get(this);
        Account[] accounts1 = accManager.getAccounts();
        for (Account acc : accounts1) {
            String name = acc.name;
            String type = acc.type;

            if (type.equals("com.whatsapp")) {
                Log.d(TAG, "autoSimCardNum: " + acc.name);
            }

            System.out.println("Accounts : " + name + ", " + type);
        }

    }

    //finish the activity when any menu item, such as the back button, is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }


    // true when the text parses as an integer
    private boolean containsOnlyNumbers(String str) {
        // Integer.valueOf accepts an optional sign and digits within int range, so "12" and "-5"
        // give true, while "", "12a" and the overflowing "99999999999" give false.
        try {
            Integer.valueOf(str);
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }
}
