/*
 * Drives a dialog that checks a licence key against a server and then takes optional dealer and
 * referral codes. onCreate applies the saved language, inflates the layout and binds views.
 * nextSlide sends the key through ApiClient, and this class itself receives the answer in
 * onSuccess or onFailure; the two submit methods send codes through a separate callback built in
 * initCallback. Shared preferences carry state between openings: two flags and two stored codes
 * decide which boxes the coupon screens lock and prefill, and a successful licence clears them.
 * The success paths end in a restart prompt that relaunches the app through AlarmManager and then
 * exits the process.
 */
package com.galdedex.essentialsplus.view.licencekey;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.dealerKey.DealerResponse;
import com.galdedex.essentialsplus.model.licencekey.LicenceKeyModel;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.SplashScreenActivity;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.util.Locale;

/**
 * Implements APIClientCallback<LicenceKeyModel> so nextSlide can pass this dialog itself as the
 * callback for the licence check; code submissions use the separate messageAPIClientCallback field
 * instead.
 */
public class LicenceKeyDialog extends Dialog implements APIClientCallback<LicenceKeyModel> {

    @BindView(R.id.password_dialog_cancel_btn)
    TextView cancel;

    @BindView(R.id.password_dialog_submit_btn)
    Button submit;

    @BindView(R.id.password_dialog_submit_btn1)
    Button submit1;

    @BindView(R.id.edit_password)
    EditText enterLicenceBox;

    @BindView(R.id.password_layout)
    TextInputLayout enterLicenceLayput;

    @BindView(R.id.dealer_key_layout)
    TextInputLayout dealer_key_layout;

    @BindView(R.id.referal_key_layout)
    TextInputLayout referal_key_layout;

    @BindView(R.id.edit_dealer_key)
    EditText enterDealerKeyBox;

    @BindView(R.id.edit_dealer_key1)
    EditText enterDealerKeyBox1;


    @BindView(R.id.edit_referal_key)
    EditText enterReferalKeyBox;

    @BindView(R.id.edit_referal_key1)
    EditText enterReferalKeyBox1;

    @BindView(R.id.first_slide_layout)
    LinearLayout mFirstSlide;

    @BindView(R.id.second_slide_layout)
    LinearLayout mSecondSlide;

    @BindView(R.id.second_slide_layout1)
    LinearLayout mSecondSlide1;


    @BindView(R.id.license_dialog_cancel_button1)
    Button cancel1;


    /**
     * Captured when the dialog is constructed; the toasts, progress calls and prompts below use
     * it, so they appear in the context the dialog was created with.
     */
    Context context = getContext();
    /**
     * Set through setOnLicenceValidListner; onSuccess calls it without a null check on a positive
     * day count, so it must be set before the licence check is sent.
     */
    private LicenceValidListner onLicenceValidListner;
    private ApiClient apiClient;
    /**
     * Empty until nextSlide copies the upper-cased key here; both submit methods send this value
     * with the codes, so a code submitted before a key is checked goes out with an empty key.
     */
    private String licenceKey = "";

    private ProgressDialog progressDialog;
    /**
     * Built once by initCallback in onCreate and reused for every code submission from either
     * coupon screen.
     */
    private APIClientCallback<DealerResponse> messageAPIClientCallback;


    public LicenceKeyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied to the shared resources before setContentView so the strings
        // inflated from the layout come out in the saved language; if no language is saved, en is
        // used.
        Resources activityRes = getContext().getResources();

        String languageToLoad = SharedPrefsUtils.getStringPreference(getContext(), "language") != null ? SharedPrefsUtils.getStringPreference(getContext(), "language") : "en";
        Locale locale = new Locale(languageToLoad);
        Configuration activityConf = activityRes.getConfiguration();
        // setLocale exists only from API 17; older versions assign the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            activityConf.setLocale(locale);
        else
            activityConf.locale = locale;

        getContext().getResources().updateConfiguration(activityConf, getContext().getResources().getDisplayMetrics());
        // The title feature has to be requested before setContentView, and the transparent window
        // background leaves only the inflated layout visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //will hide the title
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        setContentView(R.layout.dialog_licence_key);
        // Binding must follow setContentView, because the annotated fields and click handlers are
        // looked up in the inflated layout.
        ButterKnife.bind(this);

        // The client and the code callback exist before any click can reach nextSlide or the
        // submit methods.
        apiClient = new ApiClient(getContext());
        initCallback();


        // Rejects any input that is not a letter or a digit
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Returning an empty string drops the whole inserted chunk when any character in
                // it is not a letter or digit, so pasting AB-12 inserts nothing; returning null
                // keeps the input as typed.
                for (int index = start; index < end; index++)
                    if (!Character.isLetterOrDigit(source.charAt(index))) return "";

                return null;
            }
        };

        // These lookups return the same views as the bound fields. Each box gets the
        // letters-and-digits filter, a 10-character cap and upper-casing, applied in that order,
        // so typing ab12 shows AB12.
        EditText dealerKey = findViewById(R.id.edit_dealer_key);
        dealerKey.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});

        EditText referalKey = findViewById(R.id.edit_referal_key);
        referalKey.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});


        // showCouponScreen1 may later replace the filters on these two boxes with its own set.
        EditText dealerKey1 = findViewById(R.id.edit_dealer_key1);
        dealerKey1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});

        EditText referalKey1 = findViewById(R.id.edit_referal_key1);
        referalKey1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});

        enterLicenceBox.setTypeface(Typeface.DEFAULT);

    }


    /**
     * Creates the callback that handles answers to code submissions from both coupon screens. The
     * server's message decides the outcome: 0 shows a notice built from the feature_not_available
     * string, 1 shows a success notice, and any other value only clears the progress bar. Both
     * notices lead to the restart prompt when OK is pressed; this dialog itself is left open.
     */
    private void initCallback() {
        messageAPIClientCallback = new APIClientCallback<DealerResponse>() {
            @Override
            public void onSuccess(DealerResponse response) {
                // Responses call the progress helper with 0 and no text, while the requests call
                // it with 1 and a please-wait message.
                CommonMethods.showMyCustomProgressBar(context, "", 0);

                if (response.getMessage().equals("0")) {

                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.custom_dialog_layout, null);
                    AlertDialog customDialogue = new AlertDialog.Builder(context).create();

                    customDialogue.setView(view);
                    customDialogue.setCanceledOnTouchOutside(false);
                    customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));

                    TextView customDialogueTitleTxt = view.findViewById(R.id.custom_dialogue_title);
                    customDialogueTitleTxt.setText("SafeNest");

                    TextView customDialogueDescriptionTxt = view.findViewById(R.id.custom_dialog_description);
                    customDialogueDescriptionTxt.setText(getContext().getResources().getString(R.string.feature_not_available));

                    Button ok_btn = view.findViewById(R.id.custom_dialog_btn_1);
                    ok_btn.setText(getContext().getString(R.string.ok));
                    Button cancel_btn = view.findViewById(R.id.custom_dialog_btn_2);
                    cancel_btn.setText(getContext().getString(R.string.cancel));
                    // With the cancel button hidden and outside touches ignored, OK is the visible
                    // way to close this notice, and pressing it opens the restart prompt.
                    cancel_btn.setVisibility(View.GONE);
                    view.findViewById(R.id.custom_dialog_btn_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialogue.dismiss();
                            restartGaldedexDialogue(context);
                        }
                    });
                    view.findViewById(R.id.custom_dialog_btn_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            customDialogue.dismiss();

                        }
                    });

                    customDialogue.show();

                } else if (response.getMessage().equals("1")) {

                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.custom_dialog__key_layout, null);
                    AlertDialog customDialogue = new AlertDialog.Builder(context).create();

                    customDialogue.setView(view);
                    customDialogue.setCanceledOnTouchOutside(false);
                    customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));

                    TextView customDialogueTitleTxt = view.findViewById(R.id.custom_dialogue_title);
                    customDialogueTitleTxt.setText("SafeNest");

                    TextView customDialogueDescriptionTxt = view.findViewById(R.id.custom_dialog_description);
                    customDialogueDescriptionTxt.setText(getContext().getResources().getString(R.string.code_applied_successfully));

                    Button ok_btn = view.findViewById(R.id.custom_dialog_btn_1);
                    ok_btn.setWidth(50);
                    ok_btn.setText(context.getString(R.string.ok));
                    // OK closes the notice and then opens the restart prompt with the same
                    // context.
                    view.findViewById(R.id.custom_dialog_btn_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialogue.dismiss();
                            restartGaldedexDialogue(context);
                        }
                    });
                    customDialogue.show();


                }


            }


            @Override
            public void onFailure(Exception e) {
                // On failure both flags are reset to false, so the next coupon screen leaves both
                // boxes editable and the submit checks no longer demand the other code.
                CommonMethods.showMyCustomProgressBar(context, "", 0);

                showCustomToast(context, getContext().getString(R.string.something_went_wrong_try_again), "failure");
                SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", false);
                SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", false);

            }
        };

    }


    /**
     * Submits codes from the first coupon screen. Two empty boxes stop at an error on the dealer
     * layout. Otherwise the stored flags add a rule: once a dealer code was sent earlier, the
     * referral box must be filled, and once a referral code was sent, the dealer box must be
     * filled. Non-empty codes are stored with their flags before the request goes out, so a later
     * showCouponScreen finds them locked in place.
     */
    @OnClick(R.id.password_dialog_submit_btn)
    public void submitLicence() {

        if (enterDealerKeyBox.getText().toString().trim().isEmpty() && enterReferalKeyBox.getText().toString().trim().isEmpty()) {
            dealer_key_layout.setError(getContext().getString(R.string.please_enter_dealer_key));
            return;
        }


        // For example, a first submit with dealer ABC12 and no referral passes, stores ABC12 and
        // sets dealer_key_empty; a second submit with the referral box still empty then stops at
        // an error on that box.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false) == true && enterReferalKeyBox.getText().toString().trim().isEmpty()) {
            enterReferalKeyBox.setError(getContext().getString(R.string.empty_field));
            return;

        } else if (SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false) == true && enterDealerKeyBox.getText().toString().trim().isEmpty()) {
            enterDealerKeyBox.setError(getContext().getString(R.string.empty_field));
            return;

        } else {

            CommonMethods.showMyCustomProgressBar(context, context.getString(R.string.please_wait), 1);

            if (!enterDealerKeyBox.getText().toString().trim().isEmpty()) {
                SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", true);
                SharedPrefsUtils.setStringPreference(getContext(), "dealer_code_entered", enterDealerKeyBox.getText().toString());
            }


            if (!enterReferalKeyBox.getText().toString().trim().isEmpty()) {
                SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", true);
                SharedPrefsUtils.setStringPreference(getContext(), "referral_code_entered", enterReferalKeyBox.getText().toString());
            }
            // The untrimmed box text is sent, and an empty box goes out as an empty string beside
            // the other code.
            apiClient.applyReferCode(licenceKey, enterDealerKeyBox.getText().toString(), enterReferalKeyBox.getText().toString(), messageAPIClientCallback);
        }


    }

    /**
     * Applies the same checks as submitLicence to the second screen's boxes, except that two empty
     * boxes show a toast rather than a field error.
     */
    @OnClick(R.id.password_dialog_submit_btn1)
    public void submitLicence1() {

        if (enterDealerKeyBox1.getText().toString().trim().isEmpty() && enterReferalKeyBox1.getText().toString().trim().isEmpty()) {
            showCustomToast(context, context.getString(R.string.please_enter_one_code), "failure");
            return;

        }
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false) == true && enterReferalKeyBox1.getText().toString().trim().isEmpty()) {
            enterReferalKeyBox1.setError(getContext().getString(R.string.empty_field));
            return;

        } else if (SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false) == true && enterDealerKeyBox1.getText().toString().trim().isEmpty()) {
            enterDealerKeyBox1.setError(getContext().getString(R.string.empty_field));
            return;

        } else {

            CommonMethods.showMyCustomProgressBar(context, context.getString(R.string.please_wait), 1);
            // Here the request is sent before the flags and codes are stored, the reverse of
            // submitLicence; both leave the same stored values once the method returns.
            apiClient.applyReferCode(licenceKey, enterDealerKeyBox1.getText().toString(), enterReferalKeyBox1.getText().toString(), messageAPIClientCallback);
            if (!enterDealerKeyBox1.getText().toString().trim().isEmpty()) {
                SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", true);
                SharedPrefsUtils.setStringPreference(getContext(), "dealer_code_entered", enterDealerKeyBox1.getText().toString());
            }


            if (!enterReferalKeyBox1.getText().toString().trim().isEmpty()) {
                SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", true);
                SharedPrefsUtils.setStringPreference(getContext(), "referral_code_entered", enterReferalKeyBox1.getText().toString());
            }


        }


    }

    @OnClick(R.id.license_dialog_cancel_button1)
    public void cancelClicked1() {
        dismiss();
    }

    /**
     * Checks the licence key typed on the first slide. The box is upper-cased in place and the
     * result kept in licenceKey, which the code submissions later reuse. An empty key only sets an
     * error on its layout and sends nothing.
     */
    @OnClick(R.id.password_dialog_submit_btn_next)
    public void nextSlide() {

        enterLicenceBox.setText(enterLicenceBox.getText().toString().toUpperCase());
        licenceKey = enterLicenceBox.getText().toString();

        // A stored device id containing --- is swapped for a fixed fallback before sending; the
        // same value fills two of the request's parameters.
        String imei = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_IMEI);
        if (imei.contains("---")) {
            imei = "000000000000000";
        }

        if (!licenceKey.equals("")) {
            CommonMethods.showMyCustomProgressBar(context, context.getString(R.string.please_wait), 1);

            // When the renew_now preference is true the request carries 1 as its sixth argument;
            // otherwise that argument is null. The answer arrives in this class's onSuccess or
            // onFailure.
            if (SharedPrefsUtils.getBooleanPreference(getContext(), "renew_now", false)) {
                apiClient.checkLicenceKey(licenceKey,
                        SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.USER_EMAIL),
                        imei, imei, null, "1",
                        LicenceKeyDialog.this, CommonMethods.currentLanguage(getContext()));
            } else {
                apiClient.checkLicenceKey(licenceKey,
                        SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.USER_EMAIL),
                        imei, imei, null, null,
                        LicenceKeyDialog.this, CommonMethods.currentLanguage(getContext()));
            }


        } else {
            enterLicenceLayput.setError(context.getString(R.string.please_enter_licence_key));

        }

    }


    @OnClick(R.id.password_dialog_cancel_btn)
    public void cancelClicked() {
        dismiss();
    }

    /**
     * Closes this dialog and opens the restart prompt in its place.
     */
    @OnClick(R.id.password_dialog_previous_btn)
    public void prevSlide() {
        this.dismiss();
        restartGaldedexDialogue(context);
    }


    /**
     * Switches from the first slide to the first coupon screen. Each code the preferences mark as
     * already sent is shown in its box with the box disabled, and viewCount counts these; when
     * both are marked, the submit button is disabled and both hints turn the main blue color. An
     * unmarked box is only made visible and keeps whatever text it has. Any exception is printed
     * and the screen stays as far as it got.
     */
    public void showCouponScreen() {
        mFirstSlide.setVisibility(View.GONE);
        mSecondSlide.setVisibility(View.VISIBLE);


        try {


            int viewCount = 0;

            if (SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false)) {
                enterDealerKeyBox.setEnabled(false);
                enterDealerKeyBox.setText(SharedPrefsUtils.getStringPreference(getContext(), "dealer_code_entered"));
                viewCount++;
                Log.d("LicenceKEyDialog", "showCouponScreen: visible dealer");

            } else {
                enterDealerKeyBox.setVisibility(View.VISIBLE);

                Log.d("LicenceKEyDialog", "showCouponScreen: gone dealer");


            }



            if (SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false)) {
                enterReferalKeyBox.setEnabled(false);
                enterReferalKeyBox.setText(SharedPrefsUtils.getStringPreference(getContext(), "referral_code_entered"));
                viewCount++;

                // viewCount reaches 2 only when the dealer branch above also matched: both flags
                // true gives 1 + 1.
                if (viewCount == 2) {
                    Button placeOrderBtn = findViewById(R.id.password_dialog_submit_btn);
                    placeOrderBtn.setEnabled(false);

                    EditText dlrKye = findViewById(R.id.edit_dealer_key);
                    dlrKye.setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));

                    EditText refKey = findViewById(R.id.edit_referal_key);
                    refKey.setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));


                }

                Log.d("LicenceKEyDialog", "showCouponScreen: referal visible");

            } else {
                enterReferalKeyBox.setVisibility(View.VISIBLE);

                Log.d("LicenceKEyDialog", "showCouponScreen: referal gone ");


            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the second coupon screen with the same locking rules as showCouponScreen, applied to
     * the boxes ending in 1. Unlike the first screen, an editable dealer box is still prefilled
     * with any stored dealer code, and editable boxes get a filter that blocks surrogate and
     * other-symbol characters instead of the letters-and-digits filter from onCreate, so
     * punctuation such as - is accepted here.
     */
    public void showCouponScreen1() {
        // Rejects surrogate characters and other symbols such as emoji
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The check runs per char, so a pasted chunk holding one rejected character is
                // dropped whole, letters included.
                for (int index = start; index < end; index++) {
                    int type = Character.getType(source.charAt(index));

                    if (type == Character.SURROGATE ||
                            type == Character.OTHER_SYMBOL
                    ) {
                        return "";
                    }

                }

                return null;
            }
        };


        mFirstSlide.setVisibility(View.GONE);
        // Both other slides are hidden so only this screen shows, whichever slide was visible
        // before.
        mSecondSlide.setVisibility(View.GONE);
        mSecondSlide1.setVisibility(View.VISIBLE);


        try {
            int viewCount = 0;

            if (SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false)) {
                enterDealerKeyBox1.setEnabled(false);
                enterDealerKeyBox1.setText(SharedPrefsUtils.getStringPreference(getContext(), "dealer_code_entered"));
                viewCount++;
                Log.d("LicenceKEyDialog", "showCouponScreen1: visible dealer");
            } else {
                enterDealerKeyBox1.setVisibility(View.VISIBLE);
                enterDealerKeyBox1.setText(SharedPrefsUtils.getStringPreference(getContext(), "dealer_code_entered"));

                // setFilters replaces the array set in onCreate, so the 10-character cap and
                // upper-casing are listed again beside the new filter.
                enterDealerKeyBox1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
                enterDealerKeyBox1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                Log.d("LicenceKEyDialog", "showCouponScreen1: gone dealer");
            }


            if (SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false)) {

                enterReferalKeyBox1.setEnabled(false);
                enterReferalKeyBox1.setText(SharedPrefsUtils.getStringPreference(getContext(), "referral_code_entered"));
                viewCount++;

                if (viewCount == 2) {
                    Button placeOrderBtn1 = findViewById(R.id.password_dialog_submit_btn1);
                    placeOrderBtn1.setEnabled(false);

                    EditText dlrKye1 = findViewById(R.id.edit_dealer_key1);
                    dlrKye1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
                    dlrKye1.setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));

                    EditText refKey1 = findViewById(R.id.edit_referal_key1);
                    refKey1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
                    refKey1.setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));

                }

                Log.d("LicenceKEyDialog", "showCouponScreen1: referal visible");

            } else {
                enterReferalKeyBox1.setVisibility(View.VISIBLE);
                enterReferalKeyBox1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
                enterReferalKeyBox1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                Log.d("LicenceKEyDialog", "showCouponScreen1: referal gone ");

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the licence check answer by its message code. #000 with a positive day count is the
     * only success path: it calls the listener, shows the days in a toast, stores days, key and
     * purchase status, clears both code flags and codes, and ends at the restart prompt. A
     * negative count marks the purchase false and closes the dialog. Every other code shows its
     * own failure toast before the dialog closes.
     */
    @Override
    public void onSuccess(LicenceKeyModel response) {

        CommonMethods.showMyCustomProgressBar(context, "", 0);
        Log.d("response", response.getMsg());
        String msg = response.getMsg();
        Log.d("response", msg);

        switch (msg) {
            case "#000":
                String licenceDays = response.getDays();

                // Worked cases: days -3 shows the ended toast, sets the purchase status false and
                // returns; 30 takes the success branch and the toast reads the congrats text, 30
                // and the days text; 0 matches neither branch and falls to the dismiss after the
                // switch with no message.
                if (Integer.valueOf(licenceDays) < 0) {
                    showCustomToast(context, getContext().getString(R.string.licence_day_ended), "failure");
                    SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.PURCHASE_STATUS, false);
                    dismiss();
                    return;

                } else if (!licenceDays.equals("0")) {
                    onLicenceValidListner.onValidLicence();
                    CommonMethods.showCustomToast(context, getContext().getString(R.string.congrats) + " " + licenceDays + " " + getContext().getString(R.string.days), "success");
                    SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.DAYS_LEFT, licenceDays);
                    SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.LICENCE_ENTERED, enterLicenceBox.getText().toString());
                    SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.PURCHASE_STATUS, true);
                    // Clear the stored dealer and referral codes
                    SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", false);
                    SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", false);
                    // Clearing these leaves both boxes editable the next time a coupon screen
                    // opens.
                    SharedPrefsUtils.setStringPreference(getContext(), "dealer_code_entered",null);
                    SharedPrefsUtils.setStringPreference(getContext(), "referral_code_entered",null);

                    dismiss();

                    restartGaldedexDialogue(context);
                    return;

                }
                break;
            case "#001":
                // #001 and #003 show the same message.
                showCustomToast(context, getContext().getString(R.string.used_key_another_device), "failure");
                break;
            case "#002":
                showCustomToast(context, getContext().getString(R.string.invalidEmail), "failure");
                break;
            case "#003":
                showCustomToast(context, getContext().getString(R.string.used_key_another_device), "failure");
                break;
            case "#004":
                showCustomToast(context, getContext().getString(R.string.invalidProductID), "failure");
                break;
            case "#005":
                showCustomToast(context, getContext().getString(R.string.keyNotValid), "failure");
                break;
            case "#006":
                showCustomToast(context, getContext().getString(R.string.licence_already_used), "failure");
                break;
            default:
                // Unknown codes get a generic failure toast; each case that does not return
                // reaches the dismiss after the switch.
                showCustomToast(context, getContext().getString(R.string.somethingWentWrongTryAgain), "failure");
                break;
        }

        dismiss();
    }


    /**
     * Shows a prompt that back and outside touches cannot dismiss. OK schedules
     * SplashScreenActivity with AlarmManager 100 ms ahead and then ends the process with
     * System.exit(0), so the app starts again through its splash screen with the saved preferences
     * and language loaded fresh. Being static, it needs only a context, not a dialog instance.
     */
    public static void restartGaldedexDialogue(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_dialog_layout, null);
        AlertDialog customDialogue = new AlertDialog.Builder(context).create();

        customDialogue.setView(view);
        customDialogue.setCanceledOnTouchOutside(false);
        customDialogue.setCancelable(false);
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        TextView customDialogueTitleTxt = view.findViewById(R.id.custom_dialogue_title);
        customDialogueTitleTxt.setText("SafeNest");

        TextView customDialogueDescriptionTxt = view.findViewById(R.id.custom_dialog_description);
        customDialogueDescriptionTxt.setText(context.getResources().getString(R.string.restart_app_msg));

        Button ok_btn = view.findViewById(R.id.custom_dialog_btn_1);
        ok_btn.setText(context.getString(R.string.ok));
        Button cancel_btn = view.findViewById(R.id.custom_dialog_btn_2);
        cancel_btn.setVisibility(View.GONE);
        view.findViewById(R.id.custom_dialog_btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogue.dismiss();

                Intent intent = new Intent(context, SplashScreenActivity.class);
                // FLAG_CANCEL_CURRENT cancels any earlier pending intent matching this intent and
                // request code 123456 before creating a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The alarm must be set before System.exit, since nothing after the exit runs; RTC
                // does not wake a sleeping device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                System.exit(0);
            }
        });
        view.findViewById(R.id.custom_dialog_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customDialogue.dismiss();

                // This listener schedules HomeActivity with the extra from_previous_activity set
                // to yes in the same way; its button is hidden above.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("from_previous_activity", "yes");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                System.exit(0);
            }
        });

        customDialogue.show();

    }

    /**
     * Any failure of the licence request clears the progress bar and reports a network error,
     * whatever the exception; unlike onSuccess, the dialog stays open so the key can be sent
     * again.
     */
    @Override
    public void onFailure(Exception e) {
        CommonMethods.showMyCustomProgressBar(context, "", 0);
        Log.d("LicenseKeyDialog", "onFailure: key not valid");
        showCustomToast(context, getContext().getString(R.string.error_no_network), "failure");
    }

    public void setOnLicenceValidListner(LicenceValidListner onLicenceValidListner) {
        this.onLicenceValidListner = onLicenceValidListner;
    }

    /**
     * Builds a toast from the custom layout and colors its text by toastType; an unmatched type
     * leaves the layout's default color. The toast is centered vertically and uses the short
     * duration.
     */
    public void showCustomToast(Context context, String msg, String toastType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cutom_toast_layout, null);
        CardView toastRoot = (CardView) layout.findViewById(
                R.id.toast_layout_root);
        TextView text = (TextView) layout.findViewById(R.id.tv_custom_toast);
        text.setText("" + msg);

        switch (toastType) {
            case "success":
                text.setTextColor(context.getResources().getColorStateList(R.color.success_green));
                break;
            case "failure":
                text.setTextColor(context.getResources().getColorStateList(R.color.error_red));
                break;
            case "warning":
                text.setTextColor(context.getResources().getColorStateList(R.color.yellow));
                break;
            case "alert":
                text.setTextColor(context.getResources().getColorStateList(R.color.gray_btn_bg_pressed_color));
                break;
            case "error":
                text.setTextColor(context.getResources().getColorStateList(R.color.warning_red_background));
                break;
            case "normal":
                text.setTextColor(context.getResources().getColorStateList(R.color.colorPrimaryDark));
                break;
        }


        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Callback for the owner of this dialog, called from onSuccess when the key comes back valid
     * with a positive day count, before the success toast and preference writes.
     */
    public interface LicenceValidListner {
        void onValidLicence();
    }
}
