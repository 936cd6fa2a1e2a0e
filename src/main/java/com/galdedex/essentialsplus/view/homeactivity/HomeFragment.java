/*
 * Builds the home screen's list of warnings. On each resume it reads stored preferences, the
 * clipboard, installed packages and active device admins, then shows or hides one row per warning,
 * and shows a no-warning message when every row is hidden. Tapping a row opens the matching screen
 * through the host activity. Features gated on the stored purchase flag open a paid-feature dialog
 * instead, which offers a licence key, a Play billing purchase or a trial request. onCreateView
 * must run first, because it binds the views, creates the billing manager and applies the saved
 * language; onResume then calls checkWarnings, which calls each per-warning check.
 */
package com.galdedex.essentialsplus.view.homeactivity;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.billing.GooglePlayBillingManager;
import com.galdedex.essentialsplus.database.AppLockedListDAO;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;
import com.galdedex.essentialsplus.view.applocker.AppLockerActivity;
import com.galdedex.essentialsplus.view.appsmonitor.AppsMonitorActivity;
import com.galdedex.essentialsplus.view.devicecontroller.DeviceControllerActivity;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;
import com.galdedex.essentialsplus.view.notification_manager.NotificationManagerActivity;
import com.galdedex.essentialsplus.view.scan.ScannerActivity;
import com.galdedex.essentialsplus.view.settings.ManagePermissionsActivity;
import com.galdedex.essentialsplus.view.settings.SettingsActivity;
import com.galdedex.essentialsplus.view.settings.useraccountinfo.UserAccountInfoActivity;
import com.galdedex.essentialsplus.view.vulnerabilityscanning.ActiveAdminEntity;
import com.galdedex.essentialsplus.view.vulnerabilityscanning.VulnerabilityListActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * One onClick switch handles the clicks of every warning row's text view. The licence-listener
 * interface lets a LicenceKeyDialog report back to this fragment.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, LicenceKeyDialog.LicenceValidListner {
    private static final String TAG = "homeFrag";
    /**
     * Host context captured in onCreateView. Later checks, dialogs and casts all use it, so they
     * assume the view has already been created.
     */
    Context context;
    /**
     * Each layout is a whole warning row whose visibility checkWarnings and its helpers set. The
     * matching text view declared on the next line holds that row's message and receives its
     * clicks.
     */
    LinearLayout mLinearLayoutVulnerability, mLinearLayoutWWPErmissionsMissing, mLinearLayoutOtpPermissionWarning, mLinearLayoutAdminPermissionWarning, mLinearLayoutAntiTheftWarning, mLinearLayoutDBUpdate, mLinearLayoutDeviceController, mLinearLayoutLicence, mLinearLayoutLockSettings, mLinearLayoutRealTimeScan, mLinearLayoutRealTimeAnalyser, mLinearLayoutScanTime, mLinearLayoutNoWarningMsg, mLinearLayoutClipBoard;
    private TextView mTextViewVulnerability, mTextViewWWPErmissionsMissing, mTextViewOtpPermissionWarning, mTextViewAdminPermissionWarning, mTextViewAntiTheftWarning, mTextViewDBUpdate, mTextViewDeviceController, mTextViewLicence, mTextViewLockSettings, mTextViewRealTimeScan, mTextViewRealTimeAnalyser, mTextViewScanTime, mTextViewNoWarningMsg, mTextViewClipBoard;
    private String clipboardText;
    private Locale locale;
    private Date date, currentdate;
    private CardView mhomeFragCardView;
    /**
     * Number of installed non-system apps that request READ_SMS or RECEIVE_SMS. checkOTPApps
     * recomputes it, and onClick reuses the last value in the SMS dialog text.
     */
    private int count = 0;
    /**
     * Read once from preferences in onCreateView. onClick uses it to choose between opening a paid
     * screen and calling showLicenceKeyNew.
     */
    private boolean isPurchased = false;
    private GooglePlayBillingManager googlePlayBillingManager;
    private ApiClient apiClient;
    private String mCurrentEmail;
    private String mRestoredText;
    /**
     * Filled by checkDeviceId just before showLicenceKeyNew reads it, and null until then.
     */
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EditText editText = new EditText(getActivity());
        editText.setText("Hello Fragment!");
        View returnView = inflater.inflate(R.layout.home_fragment, container, false);
        context = getContext();
        // The cast requires the host to be an AppCompatActivity; this fragment is passed as the
        // manager's second argument.
        googlePlayBillingManager = new GooglePlayBillingManager((AppCompatActivity) context, this);

        mTextViewVulnerability = returnView.findViewById(R.id.vulnerability_wm_tv_home_frag);
        mTextViewWWPErmissionsMissing = returnView.findViewById(R.id.ww_permissions_miss_wm_tv_home_frag);
        mTextViewOtpPermissionWarning = returnView.findViewById(R.id.otp_apps_wm_tv_home_frag);
        mTextViewAdminPermissionWarning = returnView.findViewById(R.id.tv_admin_permissions_hf);
        mTextViewAntiTheftWarning = returnView.findViewById(R.id.antitheft_wm_tv_home_frag);
        mTextViewDBUpdate = returnView.findViewById(R.id.db_update_wm_tv_home_frag);
        mTextViewDeviceController = returnView.findViewById(R.id.device_controller_wm_tv_home_frag);
        mTextViewLicence = returnView.findViewById(R.id.licence_wm_tv_home_frag);
        mTextViewLockSettings = returnView.findViewById(R.id.lock_settings_wm_tv_home_frag);
        mTextViewRealTimeScan = returnView.findViewById(R.id.realtimescan_wm_tv_home_frag);
        mTextViewRealTimeAnalyser = returnView.findViewById(R.id.realtimeanalyser_wm_tv_home_frag);
        mTextViewScanTime = returnView.findViewById(R.id.scan_time_wm_tv_home_frag);
        mhomeFragCardView = returnView.findViewById(R.id.home_frag_card_view);
        mTextViewNoWarningMsg = returnView.findViewById(R.id.tv_no_warning_msg_found);
        mTextViewClipBoard = returnView.findViewById(R.id.clipboard_wm_tv_home_frag);

        mLinearLayoutVulnerability = returnView.findViewById(R.id.ll_vulnerability_wm_tv_home_frag);
        mLinearLayoutWWPErmissionsMissing = returnView.findViewById(R.id.ll_permissions_miss_wm_tv_home_frag);
        mLinearLayoutOtpPermissionWarning = returnView.findViewById(R.id.ll_otp_apps_wm_tv_home_frag);
        mLinearLayoutAdminPermissionWarning = returnView.findViewById(R.id.ll_admin_permissions_hf);
        mLinearLayoutAntiTheftWarning = returnView.findViewById(R.id.ll_antitheft_wm_home_frag);
        mLinearLayoutDBUpdate = returnView.findViewById(R.id.ll_db_update_wm_home_frag);
        mLinearLayoutDeviceController = returnView.findViewById(R.id.ll_device_controller_wm_home_frag);
        mLinearLayoutLicence = returnView.findViewById(R.id.ll_licence_wm_tv_home_frag);
        mLinearLayoutLockSettings = returnView.findViewById(R.id.ll_lock_settings_wm_home_frag);
        mLinearLayoutRealTimeScan = returnView.findViewById(R.id.ll_realtimescan_wm_home_frag);
        mLinearLayoutRealTimeAnalyser = returnView.findViewById(R.id.ll_realtimeanalyser_wm_home_frag);
        mLinearLayoutScanTime = returnView.findViewById(R.id.ll_scan_time_wm_home_frag);
        mLinearLayoutClipBoard = returnView.findViewById(R.id.ll_clipboard_wm_tv_home_frag);


        // Every row's text view routes its clicks to onClick, which switches on the clicked view's
        // id.
        mTextViewVulnerability.setOnClickListener(this);
        mTextViewWWPErmissionsMissing.setOnClickListener(this);
        mTextViewOtpPermissionWarning.setOnClickListener(this);
        mTextViewAdminPermissionWarning.setOnClickListener(this);
        mTextViewAntiTheftWarning.setOnClickListener(this);
        mTextViewDBUpdate.setOnClickListener(this);
        mTextViewDeviceController.setOnClickListener(this);
        mTextViewLicence.setOnClickListener(this);
        mTextViewLockSettings.setOnClickListener(this);
        mTextViewRealTimeScan.setOnClickListener(this);
        mTextViewRealTimeAnalyser.setOnClickListener(this);
        mTextViewScanTime.setOnClickListener(this);
        mTextViewWWPErmissionsMissing.setOnClickListener(this);
        mTextViewClipBoard.setOnClickListener(this);

        // A missing preference counts as not purchased, so paid rows open the licence dialog.
        isPurchased = SharedPrefsUtils.getBooleanPreference(getActivity(), SharedPrefsUtils.PURCHASE_STATUS, false);

        //set current selected language.
        Resources resources = getResources();
        // English is used when no language preference is stored.
        String lanCode = "en";
        String lanPref = SharedPrefsUtils.getStringPreference(context, "language");
        if (lanPref != null) {
            lanCode = lanPref;
        }
        locale = new Locale(lanCode);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration configuration = resources.getConfiguration();
        // setLocale exists from API 17; older releases assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Runs after the layout above was inflated, so text set by inflation keeps the previous
        // locale, while getString calls made later in the checks resolve with this one.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        // The stored threat database version is copied into mRestoredText only when the preference
        // exists.
        if (SharedPrefsUtils.getStringPreference(getActivity(), SharedPrefsUtils.THREAT_DB_VERSION) != null) {
            mRestoredText = SharedPrefsUtils.getStringPreference(getActivity(), SharedPrefsUtils.THREAT_DB_VERSION);
        }
        return returnView;
    }

    @Override
    public void onResume() {
        // checkWarnings runs before the lock-settings row is set here, so the no-warning test only
        // sees this row's new visibility on the next resume.
        checkWarnings();
        AppLockedListDAO appLockedListDAO = new AppLockedListDAO(getContext());
        // The row is hidden when the Settings package is among the locked apps. A null list counts
        // as not locked and shows the row.
        if (appLockedListDAO.getAllLockedApps() != null && appLockedListDAO.getAllLockedApps().contains("com.android.settings")) {
            mLinearLayoutLockSettings.setVisibility(View.GONE);
        } else {
            mLinearLayoutLockSettings.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Recomputes the warning rows from preferences, the clipboard and package state. The
     * no-warning message is decided from the current row visibilities before the steps below
     * change them.
     */
    private void checkWarnings() {

        // Reflects row visibilities from the previous pass, or the layout's initial values on the
        // first pass. If all rows are GONE the message shows; if at least one is GONE it hides; if
        // none is GONE the message keeps its current state.
        if (mLinearLayoutVulnerability.getVisibility() == View.GONE && mLinearLayoutWWPErmissionsMissing.getVisibility() == View.GONE && mLinearLayoutAdminPermissionWarning.getVisibility() == View.GONE && mLinearLayoutOtpPermissionWarning.getVisibility() == View.GONE && mLinearLayoutAntiTheftWarning.getVisibility() == View.GONE && mLinearLayoutDeviceController.getVisibility() == View.GONE && mLinearLayoutRealTimeAnalyser.getVisibility() == View.GONE && mLinearLayoutRealTimeScan.getVisibility() == View.GONE && mLinearLayoutDBUpdate.getVisibility() == View.GONE && mLinearLayoutScanTime.getVisibility() == View.GONE && mLinearLayoutLockSettings.getVisibility() == View.GONE && mLinearLayoutLicence.getVisibility() == View.GONE && mLinearLayoutClipBoard.getVisibility() == View.GONE) {
            mTextViewNoWarningMsg.setVisibility(View.VISIBLE);
        } else if (mLinearLayoutVulnerability.getVisibility() == View.GONE || mLinearLayoutWWPErmissionsMissing.getVisibility() == View.GONE || mLinearLayoutAdminPermissionWarning.getVisibility() == View.GONE || mLinearLayoutOtpPermissionWarning.getVisibility() == View.GONE || mLinearLayoutAntiTheftWarning.getVisibility() == View.GONE || mLinearLayoutDeviceController.getVisibility() == View.GONE || mLinearLayoutRealTimeAnalyser.getVisibility() == View.GONE || mLinearLayoutRealTimeScan.getVisibility() == View.GONE || mLinearLayoutDBUpdate.getVisibility() == View.GONE || mLinearLayoutScanTime.getVisibility() == View.GONE || mLinearLayoutLockSettings.getVisibility() == View.GONE || mLinearLayoutLicence.getVisibility() == View.GONE || mLinearLayoutClipBoard.getVisibility() == View.GONE) {
            mTextViewNoWarningMsg.setVisibility(View.GONE);
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard row is hidden first and shown only when the primary clip's first item has
        // non-empty text. For example, an empty clip, or an item without text such as a URI,
        // leaves it hidden.
        mLinearLayoutClipBoard.setVisibility(View.GONE);
        if (clipboard != null) {
            ClipData clipboardData = clipboard.getPrimaryClip();
            if (clipboardData != null && clipboardData.getItemCount() > 0 && clipboardData.getItemAt(0).getText() != null && !clipboardData.getItemAt(0).getText().equals("")) {
                mLinearLayoutClipBoard.setVisibility(View.VISIBLE);
                Log.d(TAG, "checkWarnings: clipboard text present");
            }
        } else {
            mLinearLayoutClipBoard.setVisibility(View.GONE);
        }

        // The otp_warning_message preference defaults to true, so the SMS-permission scan runs
        // unless the preference has been set to false.
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "otp_warning_message", true)) {
            checkOTPApps();
        } else {
            mLinearLayoutOtpPermissionWarning.setVisibility(View.GONE);
        }
        // The anti-theft status defaults to false, so the warning shows until the status is stored
        // as true.
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), SharedPrefsUtils.ANTI_THEFT_STATUS, false)) {
            mLinearLayoutAntiTheftWarning.setVisibility(View.GONE);
        } else {
            mLinearLayoutAntiTheftWarning.setVisibility(View.VISIBLE);
        }
        // Days-left ranges: 0 or less shows the purchase message, 1 to 9 shows the expiry warning
        // with the count, and 10 or more hides the row. When nothing is stored, the row keeps its
        // previous visibility.
        if (SharedPrefsUtils.getStringPreference(getActivity(), SharedPrefsUtils.DAYS_LEFT) != null) {
            // The value is stored as a string; a non-numeric value makes parseInt throw
            // NumberFormatException, which is not caught here.
            int daysLeft = Integer.parseInt(SharedPrefsUtils.getStringPreference(getActivity(), SharedPrefsUtils.DAYS_LEFT));
            if (daysLeft <= 0) {
                mLinearLayoutLicence.setVisibility(View.VISIBLE);
                mTextViewLicence.setText(getString(R.string.licence_purchase_warning_message));
            } else if (daysLeft < 10) {
                mLinearLayoutLicence.setVisibility(View.VISIBLE);
                // For example, daysLeft 3 gives the warning text, a comma, the remaining-days
                // text, then "- 3".
                mTextViewLicence.setText(getString(R.string.licence_warning_message)+", "+getString(R.string.remaining_days)+"- "+daysLeft);
            } else {
                mLinearLayoutLicence.setVisibility(View.GONE);
            }
        }
        // This local count shadows the field, so the SMS count stored by checkOTPApps stays
        // unchanged for onClick's dialog.
        int count = checkDeviceAdmin();
        if (count > 0) {
            mLinearLayoutAdminPermissionWarning.setVisibility(View.VISIBLE);
            // For example, two distinct admin packages give "2 " followed by the message text.
            mTextViewAdminPermissionWarning.setText(count + " " + getString(R.string.apps_may_controll_your_control));
        } else {
            mLinearLayoutAdminPermissionWarning.setVisibility(View.GONE);
        }


        // The vulnerability row depends only on this flag, which defaults to false and so starts
        // hidden.
        if (SharedPrefsUtils.getBooleanPreference((getActivity()), "vulnerability_found", false)) {
            mLinearLayoutVulnerability.setVisibility(View.VISIBLE);
        } else
            mLinearLayoutVulnerability.setVisibility(View.GONE);

        // Each of these four checks sets its own rows, so their order among themselves does not
        // matter.
        checkDeviceController();
        checkAppsMonitor();
        checkDatabaseUpdate();
        checkLastScanTime();

        // All four permission flags default to true, so unset flags count as granted. The row is
        // hidden when all four are true or all four are false, and shown only for a mix; for
        // example, usage access set but overlay not set shows it.
        if (SharedPrefsUtils.getBooleanPreference((getActivity()), "app_usage_permission_set", true) && SharedPrefsUtils.getBooleanPreference((getActivity()), "contact_call_location_permission", true) && SharedPrefsUtils.getBooleanPreference((getActivity()), "device_admin_permission_set", true) && SharedPrefsUtils.getBooleanPreference((getActivity()), "overlay_permission_set", true)) {
            mLinearLayoutWWPErmissionsMissing.setVisibility(View.GONE);

        } else if (!SharedPrefsUtils.getBooleanPreference((getActivity()), "app_usage_permission_set", true) && !SharedPrefsUtils.getBooleanPreference((getActivity()), "contact_call_location_permission", true) && !SharedPrefsUtils.getBooleanPreference((getActivity()), "device_admin_permission_set", true) && !SharedPrefsUtils.getBooleanPreference((getActivity()), "overlay_permission_set", true)) {
            mLinearLayoutWWPErmissionsMissing.setVisibility(View.GONE);
        } else {
            mLinearLayoutWWPErmissionsMissing.setVisibility(View.VISIBLE);
            mTextViewWWPErmissionsMissing.setText(getString(R.string.home_frag_permission_missing_msg));
        }


    }

    /**
     * Shows the scan-time row when no scan has been stored, or when more than 10 whole days have
     * passed since the stored scan time.
     */
    private void checkLastScanTime() {
        DateFormat defaultFormat;
        String last_scan_time = SharedPrefsUtils.getStringPreference(getActivity(), "last_scan_time");
        Log.d(TAG, "checkLastScanTime: 5678" + last_scan_time);
        // With no stored scan time, the never-scanned message appears only when the notChecked
        // string contains the not_checked string; otherwise the row is left as it was.
        if (last_scan_time == null) {
            String notChecked = getString(R.string.notChecked);
            String notChecked1 = getString(R.string.not_checked);
            if (!notChecked.contains(notChecked1)) {
            } else {
                mLinearLayoutScanTime.setVisibility(View.VISIBLE);
                mTextViewScanTime.setText("" + getString(R.string.you_have_never_performed_scan));
            }
        } else {

            Log.d(TAG, "checkLastScanTime: 2" + last_scan_time);
            // The current moment is formatted with the default short date-time format, stored, and
            // read back below. Both times are therefore parsed by the same DateFormat at minute
            // precision.
            String dateString = DateFormat.getInstance().format(new Date());
            if (dateString != null) {
                SharedPrefsUtils.setStringPreference(context, "home_frag_current_date", dateString);
            }
            Log.d(TAG, "checkLastScanTime current check current date.." + dateString);
            // The row is hidden first and shown again only if the difference below exceeds 10
            // days, so a parse failure leaves it hidden.
            mLinearLayoutScanTime.setVisibility(View.GONE);
            defaultFormat = DateFormat.getInstance();

            Date date = null;
            Date dateCurrent = null;

            String CurrentTime = SharedPrefsUtils.getStringPreference(getActivity(), "home_frag_current_date");
            try {
                date = defaultFormat.parse(last_scan_time);
                dateCurrent = defaultFormat.parse(CurrentTime);
                Log.d(TAG, "checkLastScanTime: lastDate" + date);
                Log.d(TAG, "checkLastScanTime: currentDate" + dateCurrent);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dateCurrent != null && date != null) {

                // Milliseconds divided by one day's 86,400,000 gives whole days, truncated toward
                // zero. For example, 10 days and 23 hours gives 10; a stored time in the future
                // gives a negative value.
                long diff = (dateCurrent.getTime() - date.getTime() ) / (24 * 60 * 60 * 1000);
                System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                Log.d(TAG, "checkLastScanTime: diff" + diff);
                // Strictly greater than 10, so exactly 10 whole days keeps the row hidden.
                if (diff > 10) {
                    mLinearLayoutScanTime.setVisibility(View.VISIBLE);
                    String scan_message = getString(R.string.scan_not_performed_in) + " " + diff + " " + getString(R.string.home_frag_scan_days);
                    mTextViewScanTime.setText(scan_message);
                }
            }
        }
    }

    /**
     * Shows the database row when no threat database date is stored, or when that date is more
     * than 10 whole days before now. The current time uses its own preference key, separate from
     * the scan check.
     */
    private void checkDatabaseUpdate() {

        SimpleDateFormat monthDayYearFormat;

        String db_update_date = SharedPrefsUtils.getStringPreference(getActivity(), SharedPrefsUtils.THREAT_DB_DATE);
        String notChecked = getString(R.string.notChecked);
        String notChecked1 = getString(R.string.not_checked);

        if (SharedPrefsUtils.getStringPreference(getActivity(), SharedPrefsUtils.THREAT_DB_DATE) != null) {
            db_update_date = SharedPrefsUtils.getStringPreference(getActivity(), SharedPrefsUtils.THREAT_DB_DATE);
        }
        Log.d(TAG, "checkLastScanTime: 5678" + db_update_date);
        // With no stored update date, the not-updated message appears only when the notChecked
        // string contains the not_checked string; otherwise the row is left unchanged.
        if (db_update_date == null) {
            if (!notChecked.contains(notChecked1)) {
            } else {
                mLinearLayoutDBUpdate.setVisibility(View.VISIBLE);
                mTextViewDBUpdate.setText(getString(R.string.home_frag_threat_database_not_updated));
            }
        } else {

            Log.d(TAG, "checkLastScanTime: 2" + db_update_date);
            String dateString = DateFormat.getInstance().format(new Date());
            if (dateString != null) {
                // This stored value is parsed back below as the current time for the comparison.
                SharedPrefsUtils.setStringPreference(context, "home_frag_current_database_scan", dateString);
            }
            Log.d(TAG, "checkLastScanTime current: check current date.." + dateString);
            // Hidden first, so only an overdue date or the null case above can show this row.
            mLinearLayoutDBUpdate.setVisibility(View.GONE);
            // The current date is read back with the format that wrote it.
            monthDayYearFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            // Only the current time goes through this default-format parser; the stored update
            // date uses the explicit pattern.
            DateFormat defaultFormat = DateFormat.getInstance();

            Date date = null;
            Date dateCurrent = null;

            String CurrentTime = SharedPrefsUtils.getStringPreference(getActivity(), "home_frag_current_database_scan");
            try {
                // The stored update date may use dots or slashes. A dot switches to the dotted
                // pattern with the French locale.
                if (db_update_date.contains(".")) {
                    monthDayYearFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm", Locale.FRANCE);
                }
                // SimpleDateFormat is lenient by default, so an out-of-range field such as month
                // 13 rolls into the next year instead of throwing. Text that fits neither pattern
                // throws ParseException and skips the check.
                date = monthDayYearFormat.parse(db_update_date);
                dateCurrent = defaultFormat.parse(CurrentTime);

                Log.d(TAG, "checkLastScanTime: lastDate" + date);
                Log.d(TAG, "checkLastScanTime: currentDate" + dateCurrent);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (dateCurrent != null && date != null) {
                // Same whole-day truncation as the scan check. For example, an update stored 11
                // days and 2 hours before now gives 11, which shows the row with 11 in the
                // message.
                long diff = (dateCurrent.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
                System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                Log.d(TAG, "checkLastScanTime: diff" + diff);
                if (diff > 10) {
                    mLinearLayoutDBUpdate.setVisibility(View.VISIBLE);
                    String message = getString(R.string.home_frag_threat_database_last_scan_in) + " " + diff + " " + getString(R.string.home_frag_scan_days);
                    mTextViewDBUpdate.setText(message);
                }
            }
        }
    }

    private void checkAppsMonitor() {
        // The analyser row shows only when ic_apps_monitor has been stored as false; an unset
        // value counts as true and hides it.
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "ic_apps_monitor", true)) {
            mLinearLayoutRealTimeAnalyser.setVisibility(View.GONE);
        } else {
            mLinearLayoutRealTimeAnalyser.setVisibility(View.VISIBLE);
        }
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
            mLinearLayoutRealTimeScan.setVisibility(View.GONE);
        } else {
            mLinearLayoutRealTimeScan.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes from the eight remote flags, each defaulting to true: all true hides the row,
     * at least one true shows the partially activated message, and none true shows the
     * not-activated message.
     */
    private void checkDeviceController() {
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_anti_theft", true) && SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_capture_image", true) && SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_erase_data", true) && SharedPrefsUtils.getBooleanPreference(getActivity(), "remote factory reset", true) && SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_lost_notice", true) && SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_track_device", true) && SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_your_contacts", true) && SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_ring_device", true)) {
            mLinearLayoutDeviceController.setVisibility(View.GONE);
        } else if (SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_anti_theft", true) || SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_capture_image", true) || SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_erase_data", true) || SharedPrefsUtils.getBooleanPreference(getActivity(), "remote factory reset", true) || SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_lost_notice", true) || SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_track_device", true) || SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_your_contacts", true) || SharedPrefsUtils.getBooleanPreference(getActivity(), "remote_ring_device", true)) {
            mLinearLayoutDeviceController.setVisibility(View.VISIBLE);
            mTextViewDeviceController.setText(getString(R.string.device_controller_partially_activated_warning_msg));
        } else {
            mLinearLayoutDeviceController.setVisibility(View.VISIBLE);
            mTextViewDeviceController.setText(getString(R.string.device_controller_not_activated_message));
        }
    }

    /**
     * Returns how many distinct non-galdedex packages hold an active device admin component.
     */
    private int checkDeviceAdmin() {
        // getActiveAdmins returns null rather than an empty list when no admin is active, which
        // the null check below handles.
        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> deviceAdmins = mDevicePolicyManager.getActiveAdmins(); // list of all active admin apps in Mobile

        ArrayList deviceAdminList = new ArrayList<>();
        if (deviceAdmins != null) {
            for (ComponentName cn : deviceAdmins) {
                // Admin components from any package whose name contains "galdedex" are left out, so
                // the count covers only other apps.
                if (!cn.getPackageName().contains("galdedex")) {
                    // Icon and label lookups run for every qualifying component before the
                    // duplicate test, although only the final list size is returned.
                    ActiveAdminEntity activeAdminEntity = new ActiveAdminEntity(getIcon(cn.getPackageName()), getAppNameFromPkgName(cn.getPackageName()), cn.getPackageName());
                    boolean packageAdded = false;
                    // Linear scan for a package already in the list. For example, a package with
                    // two admin receivers is counted once. A null stored package name is compared
                    // as an empty string, so equals is never called on null.
                    for (int i = 0; i < deviceAdminList.size(); i++) {
                        String pkgName = ((ActiveAdminEntity) deviceAdminList.get(i)).getPackageName();
                        if (pkgName == null) {
                            pkgName = "";
                        }
                        if (pkgName.equals(cn.getPackageName())) {
                            packageAdded = true;
                        }
                    }
                    if (!packageAdded) {
                        deviceAdminList.add(activeAdminEntity);
                    }

                }
            }
        }
        return deviceAdminList.size();
    }


    /**
     * Returns the installed app's label, or an empty string when the package is not found.
     */
    public String getAppNameFromPkgName(String pkgName) {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            ApplicationInfo applicationInformation = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            return packageManager.getApplicationLabel(applicationInformation).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the app's icon, or null when the package is not found.
     */
    Drawable getIcon(String pkgName) {
        try {
            return getActivity().getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts installed non-system apps that request READ_SMS or RECEIVE_SMS, stores the total in
     * the count field, and shows or hides the SMS warning row from it.
     */
    private void checkOTPApps() {
        // Reset so that repeated resumes do not add to the previous total.
        count = 0;
        PackageManager pm = getActivity().getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            StringBuffer stringBuffer = new StringBuffer();

            try {
                // A second lookup with GET_PERMISSIONS is needed because the ApplicationInfo list
                // carries no requested permissions. A package removed between the two calls throws
                // NameNotFoundException, which is caught, and that app is skipped.
                PackageInfo mPkgInfo = pm.getPackageInfo(packageInfo.packageName,
                        PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = mPkgInfo.requestedPermissions;
                /**
                 * ApplicationInfo.FLAG_SYSTEM (this is to skip system apps, pre-installed apps)
                 */
                if ((mPkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && requestedPermissions != null) {

                    for (int i = 0; i < requestedPermissions.length; i++) {
                        stringBuffer.append(requestedPermissions[i] + "\n");
                        // The break stops after the first match, so an app requesting both
                        // permissions is counted once.
                        if (Manifest.permission.READ_SMS.equals(requestedPermissions[i]) || Manifest.permission.RECEIVE_SMS.equals(requestedPermissions[i])) {
                            Log.d(TAG, "checkOTPApps: AppName " + packageInfo.packageName);
                            count++;
                            break;
                        }
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }
        }
        // Zero hides the row; for example, 3 matching apps shows "3 " followed by the SMS message
        // text.
        if (count < 1) {
            mLinearLayoutOtpPermissionWarning.setVisibility(View.GONE);
        } else {
            mLinearLayoutOtpPermissionWarning.setVisibility(View.VISIBLE);
            mTextViewOtpPermissionWarning.setText(count + " " + getActivity().getString(R.string.apps_can_read_sms));
        }
        Log.d(TAG, "checkOTPApps: total count " + count);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the vulnerability list with the DeviceAdmin extra for purchased users; others
            // get the paid-feature dialog.
            case R.id.tv_admin_permissions_hf:
                if (isPurchased) {
                    Intent intent_vulnerability_scan = new Intent(getActivity(), VulnerabilityListActivity.class);
                    intent_vulnerability_scan.putExtra("from_previous_activity", "yes");
                    intent_vulnerability_scan.putExtra("VULNERABILITY", "DeviceAdmin");
                    // Started through the host activity, so the result goes to the activity's
                    // onActivityResult, and this fragment's onActivityResult sees it only if the
                    // activity passes it on.
                    getActivity().startActivityForResult(intent_vulnerability_scan, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.otp_apps_wm_tv_home_frag:
                if (isPurchased) {
                    // The dialog text uses the count left by the last checkOTPApps run, and the
                    // final tag string tells the shared dialog which row opened it.
                    CommonMethods.showCustomDialog(getActivity(), getString(R.string.ignore), getString(R.string.show_details), getString(R.string.warning), count + " " + getString(R.string.apps_can_read_sms), "otp_apps_wm_tv_home_frag");
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.vulnerability_wm_tv_home_frag:
                if (isPurchased) {
                    Intent intent_vulnerability_scan = new Intent(getActivity(), VulnerabilityListActivity.class);
                    intent_vulnerability_scan.putExtra("from_previous_activity", "yes");
                    getActivity().startActivityForResult(intent_vulnerability_scan, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.scan_time_wm_tv_home_frag:
                // The scan screen is not gated by the purchase flag, and neither are the
                // permissions and database rows below.
                Intent intent_vulnerability_scan = new Intent(getActivity(), ScannerActivity.class);
                intent_vulnerability_scan.putExtra("from_previous_activity", "yes");
                getActivity().startActivityForResult(intent_vulnerability_scan, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                break;
            case R.id.ww_permissions_miss_wm_tv_home_frag:
                Intent intent_manage_permissions = new Intent(getActivity(), ManagePermissionsActivity.class);
                intent_manage_permissions.putExtra("from_previous_activity", "yes");
                getActivity().startActivityForResult(intent_manage_permissions, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                break;
            case R.id.antitheft_wm_tv_home_frag:
                if (isPurchased) {
                    Intent intent = new Intent(getActivity(), AntiTheftActivity.class);
                    intent.putExtra("from_previous_activity", "yes");
                    getActivity().startActivityForResult(intent, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.clipboard_wm_tv_home_frag:
                if (isPurchased) {
                    // The shared dialog receives "clipboardText" as its tag, and its second button
                    // text is the clear-clipboard label.
                    CommonMethods.showCustomDialog(getActivity(), getString(R.string.ignore), getString(R.string.clear_clip_text_button), getString(R.string.warning), getString(R.string.clipboard_wm_msg_decription), "clipboardText");
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.realtimeanalyser_wm_tv_home_frag:
                if (isPurchased) {
                    Intent intent_app_monitor = new Intent(getActivity(), AppsMonitorActivity.class);
                    intent_app_monitor.putExtra("from_previous_activity", "yes");
                    getActivity().startActivityForResult(intent_app_monitor, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.realtimescan_wm_tv_home_frag:
                if (isPurchased) {
                    Intent intent_notification_manager = new Intent(getActivity(), NotificationManagerActivity.class);
                    intent_notification_manager.putExtra("from_previous_activity", "yes");
                    getActivity().startActivityForResult(intent_notification_manager, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                } else {
                    showLicenceKeyNew();
                }

                break;
            case R.id.device_controller_wm_tv_home_frag:
                if (isPurchased) {
                    Intent intent_device_controller = new Intent(getActivity(), DeviceControllerActivity.class);
                    intent_device_controller.putExtra("from_previous_activity", "yes");
                    getActivity().startActivityForResult(intent_device_controller, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.db_update_wm_tv_home_frag:
                Intent intent_settings = new Intent(getActivity(), SettingsActivity.class);
                intent_settings.putExtra("db-update", true);
                intent_settings.putExtra("from_previous_activity", "yes");
                getActivity().startActivityForResult(intent_settings, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                break;
            case R.id.licence_wm_tv_home_frag:
                // The toast appears on every tap of this row, before the purchase check.
                CommonMethods.showCustomToast(getActivity(),getString(R.string.click_upgrade_button),"normal");
                if (isPurchased) {
                    Intent intent2 = new Intent(getActivity(), UserAccountInfoActivity.class);
                    intent2.putExtra("db-update", true);
                    intent2.putExtra("from_previous_activity", "yes");
                    // Request code 10 differs from the shared code used by the other rows, so the
                    // request-code check in onActivityResult does not match it.
                    getActivity().startActivityForResult(intent2, 10);
                } else {
                    showLicenceKeyNew();
                }
                break;
            case R.id.lock_settings_wm_tv_home_frag:
                if (isPurchased) {
                    Intent intent1 = new Intent(getActivity(), AppLockerActivity.class);
                    intent1.putExtra("db-update", true);
                    intent1.putExtra("from_previous_activity", "yes");
                    getActivity().startActivityForResult(intent1, SlidingUpAdapter.ACTIVITY_RESULT_CODE);
                } else {
                    showLicenceKeyNew();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the shared request code with RESULT_OK sets HomeActivity.PASSWORD_ENTERED; every
        // call still goes on to super.
        if (requestCode == SlidingUpAdapter.ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data.getStringExtra("editTextValue");
                HomeActivity.PASSWORD_ENTERED = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onValidLicence() {

    }


    //Calling this function if user is trying to click on paid feature before activating or without trial period
    public void showLicenceKeyNew() {
        // checkDeviceId must run first, because it fills mDeviceId, which is dereferenced just
        // below.
        checkDeviceId();
        apiClient = new ApiClient(context);
        String mdeviceId = mDeviceId;
        // An id containing "---" is replaced by the constant on the next line before it is sent.
        if(mDeviceId.contains("---")){
            mdeviceId = "000000000000000";
        }
        // Held in a variable that is never reassigned so the trial button's lambda can capture it;
        // mdeviceId cannot be captured because it may be reassigned above.
        String deviceId = mdeviceId;
        AlertDialog alertDialog;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog_paid_feature, null);

        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(context);
        alertDialog = alertDialogueBuilder.create();
        alertDialog.setView(view);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        TextView dialogTitle = view.findViewById(R.id.custom_dialogue_title);
        dialogTitle.setText(R.string.paid_feature);
        TextView dialogDescription = view.findViewById(R.id.custom_dialog_description);
        dialogDescription.setText(R.string.sub_msg);
        Button btnRenewNow = view.findViewById(R.id.custom_dialog_btn_1);
        Button btnSubscribe = view.findViewById(R.id.custom_dialog_btn_2);
        Button btnStartTrial = view.findViewById(R.id.custom_dialog_btn_3);
        // Clears the renew_now flag and opens a LicenceKeyDialog whose listener is the host
        // context. That cast requires the host to implement LicenceKeyDialog.LicenceValidListner.
        btnRenewNow.setOnClickListener(view1 -> {
            SharedPrefsUtils.setBooleanPreference(context, "renew_now", false);
            LicenceKeyDialog licenceKeyDialog = new LicenceKeyDialog(context);
            licenceKeyDialog.setOnLicenceValidListner(((LicenceKeyDialog.LicenceValidListner) context));
            licenceKeyDialog.show();
            alertDialog.dismiss();
        });
        btnSubscribe.setOnClickListener(view12 -> {
            // Starts the billing manager's purchase flow that was created in onCreateView, then
            // closes this dialog.
            googlePlayBillingManager.startPurchaseFlow();
            alertDialog.dismiss();
        });
        btnStartTrial.setOnClickListener(view13 -> {
            // Shows a progress bar and then requests the trial key with the stored email and the
            // device id in both id positions. The reply goes to the host context cast to
            // APIClientCallback, so the host must implement it.
            CommonMethods.showMyCustomProgressBar(context, getString(R.string.please_wait), 1);
            apiClient.checkLicenceKey(getString(R.string.galdedex_trial_days_key), SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL), deviceId, deviceId, null, null, (APIClientCallback) context, CommonMethods.currentLanguage(context));
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    private void checkDeviceId() {
        // SDK_INT above 28 means API 29 and later. There the id is the SHA-1 hex of the stored
        // user email; earlier releases use HelperUtils.getDeviceId.
        if (Build.VERSION.SDK_INT > 28) {
            mCurrentEmail = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL);
            mDeviceId = HelperUtils.getSha1Hex(mCurrentEmail);
        } else {
            mDeviceId = HelperUtils.getDeviceId(getActivity());
        }
    }
}
