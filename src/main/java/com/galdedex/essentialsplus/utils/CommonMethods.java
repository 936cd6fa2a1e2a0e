/*
 * Static helpers for the app's screens: custom dialogs, toasts and a progress overlay built from
 * layouts, country and language lookup, network and fingerprint checks, and an app-lock flow. In
 * the lock flow a screen calls checkForAppPassword, which stores that activity in
 * activityPassword. showPasswordPromt then either starts the system credential screen or shows the
 * in-app dialog from enterPasswordPrompt. That dialog's submit path calls
 * onGaldedexPasswordSucceed or onGaldedexWrongPasswordAttempts, which keep a wrong-attempt count
 * in preferences and may start anti-theft services and a camera screen. State lives in public
 * static fields and shared preferences, so flags such as PASSWORD_ENTERED and isDialogBoxVisible
 * are shared by every screen in the process.
 */
package com.galdedex.essentialsplus.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.antitheft.LocationOnLockService;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.services.devicelock.DeviceLockReceiver;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftCameraActivity;
import com.galdedex.essentialsplus.view.antitheft.AntitheftPermFragment;
import com.galdedex.essentialsplus.view.appsanalyser.AppsAnalyserActivity;
import com.galdedex.essentialsplus.view.booster.BoosterActivity;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;
import com.galdedex.essentialsplus.view.login.LoginOrSignupActivity;
import com.galdedex.essentialsplus.view.vulnerabilityscanning.VulnerabilityListActivity;

import java.util.Locale;

/**
 * Every member shown is static, so callers use the class directly and share one copy of each flag.
 */
public class CommonMethods {
    /**
     * Intent extra key: a screen opened with it skips the password check once, and
     * checkForAppPassword then removes the extra so the next check prompts.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Request code for the system credential screen started by showPasswordPromt; the result for
     * that start comes back to activityPassword with this code.
     */
    public static final int LOCK_REQUEST_CODE = 781;
    /**
     * Set true when enterPasswordPrompt's result is true; checkForAppPassword reads it and then
     * resets it to false on every call, so one true value skips exactly one prompt.
     */
    public static boolean PASSWORD_ENTERED = false;
    /**
     * Written true by the submit listener on a matching password; enterPasswordPrompt clears it
     * before showing the dialog and returns its value.
     */
    public static boolean mPasswordVerified = false;
    /**
     * Set when the in-app password dialog is built and cleared by either of its buttons; while
     * set, checkForAppPassword does not open another dialog.
     */
    public static boolean isDialogBoxVisible = false;
    /**
     * Set true when the data-usage dialog ("loginInfo") is rejected with button 2; nothing in this
     * class resets it.
     */
    public static boolean accept_reject = false;
    public static String TAG = "CommonMethods";
    /**
     * Only written, by showCustomDialog, with the last context it was given.
     */
    private static Context mContext;
    /**
     * Progress dialog shared by the show and hide calls of showMyCustomProgressBar;
     * showCustomDialog uses a local variable of the same name instead.
     */
    private static AlertDialog customDialogue;
    /**
     * Request code for the app analyser screen started from the "otp_apps_wm_tv_home_frag" dialog.
     */
    private static int ACTIVITY_RESULT_CODE = 10;
    /**
     * Activity registered by checkForAppPassword; showPasswordPromt and enterPasswordPrompt read
     * it, so it must be set before they run, and cancelling the password dialog finishes this
     * activity.
     */
    public static AppCompatActivity activityPassword;

    /**
     * Builds and shows a two-button dialog from custom_dialog_layout. dialogType is a key that
     * decides which buttons show, whether the title bar is resized and what each button does.
     * Button 1 carries message_button_positive and button 2 carries message_button_negitive.
     * dialogType must be non-null because it is compared with equals and switched on; a key with
     * no case keeps both buttons, and either button just dismisses.
     */
    public static void showCustomDialog(Context context, String message_button_negitive,
                                        String message_button_positive, String title,
                                        String message, String dialogType) {

        mContext = context;
        // Every call sets AntiTheftActivity.PASSWORD_ENTERED to true and
        // AntitheftPermFragment.alertdialogue_ask to false, whatever the dialog type and before
        // anything is shown.
        AntiTheftActivity.PASSWORD_ENTERED = true;
        AntitheftPermFragment.alertdialogue_ask = false;

        final LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        final View dialogLayout = inflater.inflate(R.layout.custom_dialog_layout, null);
        // A new local dialog on each call, so the listeners below close only their own dialog.
        final AlertDialog customDialogue = new AlertDialog.Builder(context).create();
        customDialogue.setView(dialogLayout);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        final RelativeLayout linearLayout = dialogLayout.findViewById(R.id.rl_titlebar_dialog);
        TextView tvTitle = dialogLayout.findViewById(R.id.custom_dialogue_title);
        tvTitle.setText(title);

        TextView tvMessage = dialogLayout.findViewById(R.id.custom_dialog_description);

        tvMessage.setText(message);
        Button btnTurnOn = dialogLayout.findViewById(R.id.custom_dialog_btn_1);

        btnTurnOn.setText(message_button_positive);
        Button btnTurnOff = dialogLayout.findViewById(R.id.custom_dialog_btn_2);
        btnTurnOff.setText(message_button_negitive);

        final LinearLayout linearAlertdialog = customDialogue.findViewById(R.id.linearAlertdialog);


        // For a non-English stored language the developer-options dialog gets a taller, fixed
        // title bar: 90 dp times the display density, truncated to int. For example, density 2.75
        // gives 247 px. A null language counts as English here and leaves the layout as it is.
        if (dialogType.equals("developer") && SharedPrefsUtils.getStringPreference(context, "language") != null && !SharedPrefsUtils.getStringPreference(context, "language").equals("en")) {

            final float dpiScale = context.getResources().getDisplayMetrics().density;
            final int heightInDPI = 90;
            int heightInPixels = (int) (heightInDPI * dpiScale);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.height = heightInPixels;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(lp);

        }
        // Same 90 dp title bar for the unknown-sources dialog when the stored language is not
        // English.
        if (dialogType.equals("unknown") && SharedPrefsUtils.getStringPreference(context, "language") != null && !SharedPrefsUtils.getStringPreference(context, "language").equals("en")) {

            final float dpiScale = context.getResources().getDisplayMetrics().density;
            final int heightInDPI = 90;
            int heightInPixels = (int) (heightInDPI * dpiScale);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.height = heightInPixels;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(lp);
        }

        // Information-only kinds (temp, root, both login responses, bluetooth and
        // encryptionfailed) hide button 1 and leave only button 2.
        if (dialogType.equals("temp")) {
            btnTurnOn.setVisibility(View.GONE);
        }
        if (dialogType.equals("root")) {
            btnTurnOn.setVisibility(View.GONE);
        }

        if (dialogType.equals("LoginResponse003")) {
            btnTurnOn.setVisibility(View.GONE);
        }

        if (dialogType.equals("LoginResponse002")) {
            btnTurnOn.setVisibility(View.GONE);
        }

        if (dialogType.equals("bluetooth")) {
            btnTurnOn.setVisibility(View.GONE);
        }

        if (dialogType.equals("encryptionfailed"))
            btnTurnOn.setVisibility(View.GONE);

        //for Login
        if (dialogType.equals("loginInfo")) {
            // Forces button 1 visible and enlarges the title to 20 and the buttons to 16;
            // setTextSize with one argument uses scaled pixels.
            btnTurnOn.setVisibility(View.VISIBLE);
            tvTitle.setTextSize(20f);
            btnTurnOn.setTextSize(16f);
            btnTurnOff.setTextSize(16f);
        }

        if (dialogType.equals("Permission")) {
            btnTurnOn.setVisibility(View.VISIBLE);
        }

        if (dialogType.equals("deleteOngoingStickyNotification")) {
            // Both buttons are forced visible, though neither does more than dismiss for this
            // kind.
            btnTurnOn.setVisibility(View.VISIBLE);
            btnTurnOff.setVisibility(View.VISIBLE);
        }


        // Button 2 handler. Not every branch dismisses: "memory" opens the booster screen and
        // "paid_feature" opens the licence dialog, and in both cases this dialog stays up.
        dialogLayout.findViewById(R.id.custom_dialog_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isEnabled;
                switch (dialogType) {
                    case "wifi":
                        customDialogue.dismiss();
                        break;
                    case "memory":
                        Intent intent = new Intent(context, BoosterActivity.class);
                        context.startActivity(intent);
                        break;
                    case "otp_apps_wm_tv_home_frag":
                        SharedPrefsUtils.setBooleanPreference(context, "otp_warning_message", false);
                        customDialogue.dismiss();
                        break;
                    case "Permission":
                        customDialogue.dismiss();
                        break;
                    case "LoginResponse002":
                        customDialogue.dismiss();
                        break;
                    case "LoginResponse001":

                        customDialogue.dismiss();
                        break;
                    case "LoginResponse003":
                        customDialogue.dismiss();
                        break;
                    case "BrowserDefault":
                        customDialogue.dismiss();
                        break;
                    case "loginInfo":
                        // Rejecting the data-usage agreement stores false, sets accept_reject and
                        // returns to the login screen with a "Reject" extra.
                        // FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing login
                        // screen in the task.
                        SharedPrefsUtils.setBooleanPreference(context, "user_data_usage_agreement", false);

                        accept_reject = true;

                        Intent loginorsignup = new Intent(context, LoginOrSignupActivity.class);
                        loginorsignup.putExtra("Reject", true);
                        loginorsignup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(loginorsignup);
                        customDialogue.dismiss();
                        break;
                    case "Setting_hide_app":
                        customDialogue.dismiss();
                        break;
                    case "paid_feature":
                        // renew_now is stored before the licence dialog opens. The context must
                        // implement LicenceKeyDialog.LicenceValidListner, or the cast throws
                        // ClassCastException.
                        SharedPrefsUtils.setBooleanPreference(context, "renew_now", true);
                        LicenceKeyDialog licenceKeyDialog = new LicenceKeyDialog(context);
                        licenceKeyDialog.setOnLicenceValidListner((LicenceKeyDialog.LicenceValidListner) context);
                        licenceKeyDialog.show();
                        break;
                    case "bluetooth":
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // Only an enabled adapter is turned off, with a success toast; if
                        // Bluetooth is already off, the button just closes the dialog.
                        isEnabled = mBluetoothAdapter.isEnabled();
                        if (isEnabled) {
                            mBluetoothAdapter.disable();
                            showCustomToast(context, context.getString(R.string.turning_off_bluetooth), "success");
                        }
                        customDialogue.dismiss();
                        break;
                    case "deleteOngoingStickyNotification":
                        customDialogue.dismiss();
                        break;

                    case "encryptionfailed":
                        customDialogue.dismiss();
                        break;

                    case "clipboardText":
                        customDialogue.dismiss();
                        break;
                    default:
                        customDialogue.dismiss();
                        break;
                }
            }
        });

        // Button 1 handler. Every branch also reaches the dismiss after the switch, including the
        // cases that dismiss inside.
        dialogLayout.findViewById(R.id.custom_dialog_btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent gotoSetting;
                switch (dialogType) {
                    case "wifi":
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_WIFI_SETTINGS);
                        context.startActivity(callGPSSettingIntent);
                        break;
                    case "unknown":
                        // From API 26, allowing unknown sources is a per-app setting with its own
                        // settings page; older versions keep it on the security settings page.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            gotoSetting = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        } else {
                            gotoSetting = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        }
                        context.startActivity(gotoSetting);
                        // Sets VulnerabilityListActivity's own PASSWORD_ENTERED flag, which is
                        // separate from this class's field, after opening system settings.
                        VulnerabilityListActivity.PASSWORD_ENTERED = true;
                        break;
                    case "developer":
                        gotoSetting = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        context.startActivity(gotoSetting);
                        VulnerabilityListActivity.PASSWORD_ENTERED = true;
                        break;
                    case "memory":
                        gotoSetting = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                        context.startActivity(gotoSetting);
                        VulnerabilityListActivity.PASSWORD_ENTERED = true;
                        break;


                    case "loginInfo":
                        SharedPrefsUtils.setBooleanPreference(context, "user_data_usage_agreement", true);
                        customDialogue.dismiss();
                        break;

                    case "otp_apps_wm_tv_home_frag":
                        Intent intent_acvity = new Intent(context, AppsAnalyserActivity.class);
                        intent_acvity.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        intent_acvity.putExtra("SMS_Filter", true);
                        ((Activity) context).startActivityForResult(intent_acvity, ACTIVITY_RESULT_CODE);
                        customDialogue.dismiss();
                        break;

                    case "Setting_hide_app":
                        customDialogue.dismiss();
                        break;


                    case "Permission":

                        Intent intent = new Intent();
                        // Opens this app's own details page in system settings, chosen by a
                        // package URI built from the package name.
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                        customDialogue.dismiss();
                        break;

                    case "clipboardText":
                        // Replaces the clipboard with empty plain text, or a single space on one
                        // manufacturer's devices. On API 28 and later it also calls
                        // clearPrimaryClip, which only exists from that level.
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("", "");
                        String manufacture = Build.MANUFACTURER;
                        if (manufacture.equalsIgnoreCase("samsung")) {
                            clipData = ClipData.newPlainText("", " ");
                        }
                        clipboardManager.setPrimaryClip(clipData);

                        Log.d(TAG, "onClick: " + manufacture);
                        Log.d(TAG, "onClick: " + clipData);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            clipboardManager.clearPrimaryClip();
                            Log.d(TAG, "onClick: ");
                        }

                        showCustomToast(context, context.getString(R.string.clipboard_toast_msg), "success");
                        break;

                    // For this kind, button 1 does nothing beyond the shared dismiss below.
                    case "deleteOngoingStickyNotification":
                        break;
                    default:
                        break;
                }
                customDialogue.dismiss();
            }
        });
        customDialogue.show();

    }


    /**
     * With showDialogue equal to 1, builds and shows a non-cancelable progress dialog and keeps it
     * in the static field; any other value makes that stored dialog cancelable and dismisses it.
     * Each show call overwrites the field, so a hide call reaches only the most recent one and
     * needs an earlier show.
     */
    public static void showMyCustomProgressBar(Context context, String message, int showDialogue) {

        if (showDialogue == 1) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams")
            final View dialogLayout = inflater.inflate(R.layout.custome_progress_bar, null);
            customDialogue = new AlertDialog.Builder(context).create();
            customDialogue.setView(dialogLayout);
            // Both cancel flags are off, so neither the back key nor a tap outside can close it;
            // only a hide call does.
            customDialogue.setCancelable(false);
            customDialogue.setCanceledOnTouchOutside(false);

            customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

            TextView tvTitle = dialogLayout.findViewById(R.id.tv_custom_progress_bar);
            tvTitle.setText(message);
            final LottieAnimationView loadingAnimation =
                    dialogLayout.findViewById(R.id.loading_myProgressBar);

            customDialogue.show();
        } else {
            customDialogue.setCancelable(true);
            customDialogue.setCanceledOnTouchOutside(true);
            customDialogue.dismiss();
        }
    }

    /**
     * Returns the first non-empty value among SIM country, network country and locale country, and
     * defaults to "IN". For example, no SIM and no network with a fr_FR locale gives "FR". Each
     * detector may run twice, once to test and once to return, and the locale one once more for
     * the log. Telephony values come in lowercase and the locale value in uppercase, so callers
     * can get either case.
     */
    public static String getDetectedCountry(Context context) {
        Log.d(TAG, "getDetectedCountry: " + detectLocalCountry(context));
        return (detectSIMCountry(context) != null && !detectSIMCountry(context).isEmpty()) ? detectSIMCountry(context) :
                ((detectNetworkCountry(context) != null && !detectNetworkCountry(context).isEmpty()) ? detectNetworkCountry(context) :
                        (detectLocalCountry(context) != null && !detectLocalCountry(context).isEmpty()) ? detectLocalCountry(context) : "IN");
    }

    /**
     * Country of the SIM card from TelephonyManager. Any exception is printed and gives null; with
     * no SIM the value is an empty string, which getDetectedCountry skips.
     */
    static String detectSIMCountry(Context context) {
        String simCountryISO = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Log.d(TAG, "detectSIMCountry: ${telephonyManager.simCountryIso}");
            simCountryISO = telephonyManager.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simCountryISO;
    }

    /**
     * Country of the network the device is registered on, with the same null result on exception.
     */
    static String detectNetworkCountry(Context context) {
        String simCountryISO = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Log.d(TAG, "detectNetworkCountry: ${telephonyManager.simCountryIso}");
            simCountryISO = telephonyManager.getNetworkCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simCountryISO;
    }

    /**
     * Country of the first configured locale: from the locale list on API 24 and later, and from
     * the single deprecated field before that. Any exception, including one from getISO3Country in
     * the log line, leaves the result null; a locale with no region gives an empty string.
     */
    static String detectLocalCountry(Context context) {
        String countryName = null;
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                //noinspection deprecation
                locale = context.getResources().getConfiguration().locale;
            }
            Log.d(TAG, "detectNetworkCountry: $localeCountryISO" + locale.getISO3Country());
            countryName = locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryName;
    }

    /**
     * Maps the stored language code, ignoring case, to an index: "de" gives 2, "bn" gives 3, "hi"
     * gives 4, and "en", null or any other code gives 1. For example, "HI" passes the en, de and
     * bn tests and returns 4.
     */
    public static int currentLanguage(Context context) {
        if (SharedPrefsUtils.getStringPreference(context, "language") != null && !"en".equalsIgnoreCase(SharedPrefsUtils.getStringPreference(context, "language"))) {
            if (SharedPrefsUtils.getStringPreference(context, "language") != null && !"de".equalsIgnoreCase(SharedPrefsUtils.getStringPreference(context, "language"))) {
                if (SharedPrefsUtils.getStringPreference(context, "language") != null && !"bn".equalsIgnoreCase(SharedPrefsUtils.getStringPreference(context, "language"))) {
                    if (SharedPrefsUtils.getStringPreference(context, "language") != null && !"hi".equalsIgnoreCase(SharedPrefsUtils.getStringPreference(context, "language"))) {
                        return 1;
                    } else
                        return 4;
                } else return 3;
            } else return 2;
        } else return 1;
    }

    /**
     * Shows a short toast from cutom_toast_layout, with the text colour chosen by resultType
     * (success, failure, warning, alert, error or normal). Any other value keeps the layout's
     * colour, and a null resultType throws in the switch. A null message shows as the text "null"
     * because of the string concatenation.
     */
    public static void showCustomToast(Context context, String message, String resultType) {

        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View toast_layout =
                inflater.inflate(R.layout.cutom_toast_layout, null);
        TextView toast_textview = toast_layout.findViewById(R.id.tv_custom_toast);
        toast_textview.setText("" + message);

        switch (resultType) {
            case "success":
                toast_textview.setTextColor(context.getResources().getColorStateList(R.color.success_green));
                break;

            case "failure":
                toast_textview.setTextColor(context.getResources().getColorStateList(R.color.error_red));
                break;

            case "warning":
                toast_textview.setTextColor(context.getResources().getColorStateList(R.color.yellow));
                break;

            case "alert":
                toast_textview.setTextColor(context.getResources().getColorStateList(R.color.gray_btn_bg_pressed_color));
                break;

            case "error":
                toast_textview.setTextColor(context.getResources().getColorStateList(R.color.warning_red_background));
                break;

            case "normal":
                toast_textview.setTextColor(context.getResources().getColorStateList(R.color.colorPrimaryDark));
                break;
        }

        Toast toast = new Toast(context);
        // Anchored at the bottom and lifted 200 px by the y offset.
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toast_layout);

        toast.show();
    }


    /**
     * With no skip pending, shows the password prompt unless the screen was opened with
     * FROM_PREVIOUS_ACTIVITY or a password dialog is already up. In that case the extra is removed
     * so the next check prompts. PASSWORD_ENTERED is cleared at the end whatever happened.
     */
    public static void checkForAppPassword(AppCompatActivity activity) {


        // Stored first, because showPasswordPromt and the dialog listeners read it.
        activityPassword = activity;
        String prvActivity = activity.getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + prvActivity + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (prvActivity == null && !isDialogBoxVisible)
                showPasswordPromt();
            else
                activity.getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
        }
        PASSWORD_ENTERED = false;
    }


    /**
     * With keyguard_security off, shows the in-app password dialog. With it on, asks the system to
     * confirm the device credential under the R.string.galdedex title, and starts that screen for
     * LOCK_REQUEST_CODE only while the device is unlocked. Any exception on the system path falls
     * back to the in-app dialog and adds an error toast. activityPassword must already be set.
     */
    public static void showPasswordPromt() {
        if (!SharedPrefsUtils.getBooleanPreference(activityPassword, "keyguard_security", false)) {
            if ((enterPasswordPrompt(activityPassword.getApplicationContext(), activityPassword)))
                PASSWORD_ENTERED = true;
        } else {
            try {
                KeyguardManager km = ((KeyguardManager) activityPassword.getSystemService(Context.KEYGUARD_SERVICE));
                Intent intent = null;
                // createConfirmDeviceCredentialIntent exists only from API 21; below that the
                // intent stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = km.createConfirmDeviceCredentialIntent(activityPassword.getString(R.string.galdedex), "");
                }
                if (!km.isDeviceLocked())
                    activityPassword.startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if ((enterPasswordPrompt(activityPassword.getApplicationContext(), activityPassword)))
                    PASSWORD_ENTERED = true;
                showCustomToast(activityPassword.getApplicationContext(), "" + activityPassword.getString(R.string.pin_password_pattern_set_in_your_phones_setting), "error");

            }
        }
    }

    /**
     * Builds and shows the in-app password dialog, and handles the outcome in its button
     * listeners. It marks password_prompt_show and sets isDialogBoxVisible first, so
     * checkForAppPassword will not stack a second dialog. The preference write goes through
     * activityPassword, so checkForAppPassword must have run first.
     */
    public static boolean enterPasswordPrompt(Context context, AppCompatActivity activity) {
        SharedPrefsUtils.setBooleanPreference(activityPassword.getApplicationContext(), "password_prompt_show", true);
        isDialogBoxVisible = true;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            promptView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(promptView);
        // Not cancelable, so the back key cannot close it; only the two buttons can.
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = promptView.findViewById(R.id.edit_password);
        final Button submitButton = promptView.findViewById(R.id.password_dialog_submit_btn);
        final Button cancelButton = promptView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = promptView.findViewById(R.id.password_layout);
        final TextView mPasswordNoteText = promptView.findViewById(R.id.window_password_note_text);
        submitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // Compares the typed text exactly with the stored USER_PASSWORD. A match
                    // resets the attempt count, stops the alarm and closes the dialog; a miss
                    // shows the error on the input layout and counts one wrong attempt. A
                    // NullPointerException, for example with no stored password, is logged and the
                    // dialog stays open.
                    if (SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD).equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();

                    } else {
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        onGaldedexWrongPasswordAttempts(context);
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancel finishes the registered activity, not the one passed in, so leaving the
                // prompt also leaves the locked screen.
                activityPassword.finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();

        return mPasswordVerified;
    }

    /**
     * With anti-theft and "wrong app password" on, counts the attempt with the failed unlocks;
     * from the set number of attempts on it takes the location, sounds the alarm and takes a
     * photo, like a failed unlock does.
     */
    public static void onGaldedexWrongPasswordAttempts(Context context) {
        // Nothing is counted unless anti-theft is on and the app-password checkbox is on; the
        // checkbox counts as on when it is unset.
        if (!SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ANTI_THEFT_STATUS, false)
                || !SharedPrefsUtils.getBooleanPreference(context, "checkbox_galdedex_password", true)) {
            return;
        }
        // Reaching the threshold does not reset the count. With custom_antitheft_num_attempts at
        // 3, attempts 1 and 2 return early, and attempts 3, 4 and so on each trigger. An unset
        // threshold reads as 0, so the first miss triggers. Only onGaldedexPasswordSucceed clears
        // the count.
        int attempts = SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) + 1;
        SharedPrefsUtils.setIntegerPreference(context, "wrong_password_attempts", attempts);
        if (attempts < SharedPrefsUtils.getIntegerPreference(context, "custom_antitheft_num_attempts", 0)) {
            return;
        }
        // Flags malicious activity, then starts the location and sound services (each on by
        // default) and the camera screen; FLAG_ACTIVITY_NEW_TASK lets the start work from a
        // context that is not an activity.
        SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", true);
        if (SharedPrefsUtils.getBooleanPreference(context, "custom_antitheft_take_device_location", true)) {
            startServiceCompat(context, LocationOnLockService.class);
        }
        if (SharedPrefsUtils.getBooleanPreference(context, "custom_antitheft_play_sound", true)) {
            startServiceCompat(context, WarningSoungService.class);
        }
        context.startActivity(new Intent(context, AntiTheftCameraActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void startServiceCompat(Context context, Class<?> serviceClass) {
        // From API 26 a background app must use startForegroundService, and the started service
        // must then call startForeground promptly; older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, serviceClass));
        } else {
            context.startService(new Intent(context, serviceClass));
        }
    }

    /**
     * A correct app password clears the wrong-attempt count and stops the alarm.
     */
    public static void onGaldedexPasswordSucceed(Context context) {
        SharedPrefsUtils.setIntegerPreference(context, "wrong_password_attempts", 0);
        // Stopping a service that is not running has no effect, so this is harmless when no alarm
        // is playing.
        context.stopService(new Intent(context, WarningSoungService.class));
    }


    /**
     * When a screen is left while the device locker is on, keeps its watcher running; the watcher
     * brings up the locked screen inside a stored window.
     */
    public static void onPauseDeviceLock(Activity context) {
        if (SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", false)) {
            // Started with plain startService, not through startServiceCompat.
            context.startService(new Intent(context, DeviceLockReceiver.class));
        }
    }

    /**
     * False for a null context or any exception from the connectivity service, such as a missing
     * network-state permission; otherwise true only when an active network exists and reports
     * connected.
     */
    public static boolean isConnectedToInternet(Context context) {
        NetworkInfo info;
        try {
            if (context != null)
                info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            else
                return false;
        } catch (Exception e) {
            return false;
        }
        return !(info == null || !info.isConnected());

    }

    /**
     * Applies the stored language, or "en" when none is stored, to this context's Resources.
     * Strings looked up afterwards use it, while text already set on views stays as it is.
     */
    public static void setLanguage(Context context) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        String lang = SharedPrefsUtils.getStringPreference(context, "language") != null ? SharedPrefsUtils.getStringPreference(context, "language") : "en";
        Locale loc = new Locale(lang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(loc);
        else
            conf.locale = loc;
        context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
    }

    /**
     * True only on API 23 and later, with a fingerprint sensor present and at least one
     * fingerprint enrolled.
     */
    public static boolean isFingerprintSensorAvialable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * True only when the stored scoped_storage_main_path exactly equals the tree URI of the
     * primary storage root shown below; no stored path, or any other folder, gives false.
     */
    public static boolean isRootPrimaryOrNotForQPlus(Context context) {
        if (SharedPrefsUtils.getStringPreference(context, "scoped_storage_main_path") != null) {
            if (SharedPrefsUtils.getStringPreference(context, "scoped_storage_main_path").equals("content://com.android.externalstorage.documents/tree/primary%3A")) {
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }
    private static boolean isMyServiceRunning(Class<?> serviceClass, Context _context) {
        return false;
    }

}
