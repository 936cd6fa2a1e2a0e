/*
 * Lists every launchable installed app so the user can choose which ones to lock, and guards the
 * screen itself behind a password. onCreate starts AppLockService, shows the locked-app count from
 * AppLockedListDAO and loads the list after a short delay; an "app_lock" broadcast reloads it.
 * Each onResume adds a fragment to frame_layout1 for a missing usage-access or overlay permission,
 * then checkForAppPassword decides whether to prompt. The static PASSWORD_ENTERED flag carries a
 * prompt's outcome to the next check, which always clears it.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.applocker.AppLockListAdapter;
import com.galdedex.essentialsplus.database.AppLockedListDAO;
import com.galdedex.essentialsplus.entity.applocker.App;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.settings.CheckAppUsageFragment;
import com.galdedex.essentialsplus.view.settings.CheckOverlayFragment;
import com.galdedex.essentialsplus.view.settings.ManageOverlayFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives lock-count changes from AppLockListAdapter and callbacks from the three permission
 * fragments; the fragment callback does nothing.
 */
public class AppListActivity extends AppCompatActivity implements AppLockListAdapter.onLockStatusChangeListener, CheckOverlayFragment.OnFragmentInteractionListener, ManageOverlayFragment.OnFragmentInteractionListener, CheckAppUsageFragment.OnFragmentInteractionListener {

    public static String TAG = AppListActivity.class.getSimpleName();
    /**
     * Request code for the device-credential screen; it is the only code onActivityResult acts on.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    /**
     * Request code used when opening SetTimerActivity from the menu.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * Request code for the overlay settings page; onActivityResult does not act on it.
     */
    private static final int PERMISSION_REQUEST_SYSTEM_ALERT = 20;

    @BindView(R.id.toolbar_app_list)
    Toolbar mToolbar;

    @BindView(R.id.collapsing_toolbar_app_list)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.select_all_checkbox_app)
    CheckBox mSelectAllCheckBox;

    @BindView(R.id.activity_app_list_recycler_view)
    RecyclerView mAppListRecyclerView;

    @BindView(R.id.activity_app_list_progress_indicator)
    ProgressBar mProgressIndicator;

    @BindView(R.id.activity_app_list_total_app_blocked_text_view)
    TextView mTotalLockedTextView;

    AppLockedListDAO appLockedListDAO;

    /**
     * Static flag that onCreate resets to false; nothing else in this class changes it.
     */
    public static boolean isComingFromAppListActivity = false;
    /**
     * Static, so it outlives this instance. It is set true after a successful prompt or credential
     * result, and while true it lets the next checkForAppPassword skip the prompt; that call
     * clears it every time.
     */
    public static boolean PASSWORD_ENTERED = false;
    private boolean isToastShown = false;
    /**
     * True while the app's own password dialog is open, so a resume during that time does not open
     * a second one.
     */
    private boolean isDialogBoxVisible = false;
    /**
     * Set only by the submit handler when the typed password matches the stored one.
     */
    public boolean mPasswordVerified = false;

    Context context;
    private UsageStatsManager mUsageStatsManager;
    private List<UsageStats> stats;

    /**
     * Initial select-all state handed to every new AppLockListAdapter.
     */
    public boolean selectAllCheckboxChecked = false;

    /**
     * Rebuilds the whole list on each "app_lock" broadcast; it is registered in onCreate and
     * unregistered in onDestroy, so it lives as long as the activity.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAppList();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppListActivity.class));
    }

        /**
         * Returns RESULT_OK with an empty "MyData" extra and sets HomeActivity's static
         * PASSWORD_ENTERED before leaving. The default back handling first pops a permission
         * fragment off the back stack if one is there. The finish calls that follow then close the
         * activity anyway when overlay permission (API 23+) or the fragment's app_perm flag is
         * still missing.
         */
        @Override
        public void onBackPressed() {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MyData", "");
            setResult(RESULT_OK, returnIntent);
            HomeActivity.PASSWORD_ENTERED = true;
            super.onBackPressed();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    finish();
                }
            }
            if(!CheckAppUsageFragment.app_perm){
                finish();
            }
        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        context = this;

        this.registerReceiver(this.broadcastReceiver,new IntentFilter("app_lock"));

        // Must follow setContentView so the @BindView fields resolve against the inflated layout;
        // the toolbar setup below depends on them.
        ButterKnife.bind(this);

        //setToolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.app_list));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

        // make progress indicator white colored
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
        isComingFromAppListActivity = false;

        // On API 26 and up the service is started as a foreground service, which obliges it to
        // call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, AppLockService.class));
        } else {
            startService(new Intent(this, AppLockService.class));
        }
        // The first count is shown as a bare number; onLockStatusChanged later replaces it with
        // the formatted strings.
        mTotalLockedTextView.setText(String.valueOf(new AppLockedListDAO(this).getAllLockedApps().size()));
        appLockedListDAO = new AppLockedListDAO(AppListActivity.this);
        showAppList();

        setUpListner();

        if (!isToastShown) {
            CommonMethods.showCustomToast(getApplicationContext(), getString(R.string.applying_app_lock_to_setting_will_prevent_uninstallation_of_galdedex), "warning");
        }

        isToastShown = true;
        Log.d(TAG, "onCreate: applist");

    }


    /**
     * Runs on the thread that created the Handler, here the main thread, after a 700 ms delay,
     * with the progress indicator showing meanwhile. Only packages with a launch intent are kept,
     * minus this app and one other listed package. The list is re-sorted after each add,
     * case-insensitively by label, so "camera" ends up before "Clock". A package that disappears
     * between listing and lookup throws NameNotFoundException and is left out.
     */
    public void showAppList() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<App> appInformationList = new ArrayList<>();
                PackageManager manager = getPackageManager();
                PackageManager p = getPackageManager();

                List<ApplicationInfo> l = p.getInstalledApplications(PackageManager.GET_META_DATA);

                for (ApplicationInfo info : l) {
                    if (p.getLaunchIntentForPackage(info.packageName) != null && !info.packageName.equals("com.gionee.amisystem") && !info.packageName.equals("com.galdedex.essentialsplus")) {

                        p.getApplicationLabel(info).toString();
                        try {
                            Log.d(TAG, "carefree: " + info.packageName);

                            Drawable icon = manager.getApplicationIcon(info.packageName);
                            String appName = manager.getApplicationLabel(manager.getApplicationInfo(info.packageName, 0)).toString();
                            appInformationList.add(new App(appName, info.packageName,icon));

                            Collections.sort(appInformationList, new Comparator<App>() {
                                @Override
                                public int compare(App o1, App o2) {
                                    return o1.getmAppName().compareToIgnoreCase(o2.getmAppName());
                                }
                            });
                                Log.d("App", ""+appInformationList);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                setUpRecyclerView(appInformationList);
            }
        }, 700);
    }

    /**
     * The select-all box's listener only logs when the box is cleared; checking it does nothing
     * here.
     */
    public void setUpListner() {

        mSelectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (!isChecked) {
                    Log.d("check","false");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_locker_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes through the same path as back, including the result and the finish
        // checks.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.periodic_app_locker_icon:
                // Passes the same "from_previous_activity" extra that checkForAppPassword reads on
                // this screen; the result returns with ACTIVITY_RESULT_CODE, which
                // onActivityResult does not handle.
                startActivityForResult(new Intent(context, SetTimerActivity.class).putExtra("from_previous_activity", "yes"), ACTIVITY_RESULT_CODE);
                break;

            case R.id.reset_password_app_locker:
                // Opens AppLockerActivity, then runs the back path, so this screen finishes with
                // RESULT_OK behind it.
                AppLockerActivity.start(AppListActivity.this);
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Creates a new adapter on each call, so a broadcast-triggered reload replaces the whole list.
     * The progress indicator is hidden only here, once the first load has finished.
     */
    private void setUpRecyclerView(List<App> appInformationList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mAppListRecyclerView.setLayoutManager(linearLayoutManager);
        AppLockListAdapter appLockListAdapter = new AppLockListAdapter(appInformationList, selectAllCheckboxChecked, this);

        mAppListRecyclerView.setAdapter(appLockListAdapter);
        mAppListRecyclerView.setHasFixedSize(true);

        mAppListRecyclerView.setVisibility(View.VISIBLE);
        mProgressIndicator.setVisibility(View.GONE);
    }

    /**
     * Usage access counts as granted when daily stats from the epoch until now return anything;
     * without the permission the query yields an empty list.
     */
    public boolean doIHavePermission() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        List<UsageStats> stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());

        return !stats.isEmpty();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. OK opens the usage-access settings in
     * a new task kept out of history and recents; No just closes the dialog.
     */
    public void askForPermissions() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (!doIHavePermission()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(this.getResources().getString(R.string.attention));
                dialog.setMessage(this.getResources().getString(R.string.turn_on_app_usage));
                dialog.setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
                dialog.setNegativeButton(this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                    }
                });
                dialog.setCancelable(false);
                dialog.create().show();

            }
        }
    }


        /**
         * The count comes from the adapter: 0 shows the zero-blocked text, while 3 fills the
         * total-blocked format string with 3.
         */
        @Override
        public void onLockStatusChanged ( int count){
            Log.d(TAG, "onLockStatusChanged: " + count);
            if (count == 0) {
                mTotalLockedTextView.setText(getString(R.string.activity_app_lock_zero_blocked));
            } else {
                mTotalLockedTextView.setText(getString(R.string.activity_app_lock_total_blocked, count));
            }
        }


        /**
         * Only the credential screen's result is handled. OK marks the password as entered. Cancel
         * also sets the flag, but first moves the whole task to the back, so the user leaves the
         * app instead of seeing the list. Any other code clears the flag, so the next resume
         * prompts again.
         */
        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);

            if (LOCK_REQUEST_CODE == requestCode) {
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: OK");
                    PASSWORD_ENTERED = true;
                } else if (resultCode == RESULT_CANCELED) {
                    moveTaskToBack(true);
                    PASSWORD_ENTERED = true;
                } else {
                    PASSWORD_ENTERED = false;
                }
            }
        }



    /**
     * On API 23+ without overlay permission, a non-cancelable dialog asks for it: OK opens this
     * package's overlay settings page, and Cancel finishes the activity.
     */
    public void checkPermission()

    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(getString(R.string.provide_draw_over_app_permission))
                    .setTitle(getString(R.string.attention))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(myIntent, PERMISSION_REQUEST_SYSTEM_ALERT);

                        }

                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    finish();
                }

            }).create().show();
        }
    }

    @Override
    public void onResume () {
            super.onResume();
            if (Build.VERSION.SDK_INT >= 21) {
                mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService("usagestats");
                long time = System.currentTimeMillis();
                // Usage access is judged by querying the last 10 seconds; null or empty stats add
                // the usage-access fragment.
                this.stats = this.mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10000, time);
                if (stats == null || stats.isEmpty()) {

                    appUsagePermission();

                }

            }
            // The overlay fragment is added only while the "overlay_permission_ask" preference is
            // false and, on API 23+, the permission is still missing.
            if (!SharedPrefsUtils.getBooleanPreference(this, "overlay_permission_ask", false) && Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Log.d(TAG, "onResume: overlay");
                    windowOverlayPermssion();
                }
            }

            // Runs last on every resume, after any permission fragments have been added.
            checkForAppPassword();
        }




        /**
         * Prompts only when no password was just entered, no "from_previous_activity" extra is
         * present and no dialog is open. A present extra is removed, so only the first resume
         * after such a launch skips the prompt. The flag is cleared at the end regardless:
         * returning OK from the credential screen skips one prompt, and the following resume
         * prompts again.
         */
        private void checkForAppPassword () {
            String data = getIntent().getStringExtra("from_previous_activity");
            Log.d(TAG, "checkForAppPassword: " + data + " " + PASSWORD_ENTERED);
            if (!PASSWORD_ENTERED) {
                if (data == null && !isDialogBoxVisible) {
                    showPasswordPromt();
                } else {
                    getIntent().removeExtra("from_previous_activity");
                }
            }
            PASSWORD_ENTERED = false;
        }

        /**
         * With the "keyguard_security" preference set, the device credential screen is launched
         * for LOCK_REQUEST_CODE; below API 21 the intent stays null. If launching throws, for
         * example because no secure lock is set and the intent is null, it falls back to the app's
         * own password dialog and shows a toast about setting a PIN, password or pattern in the
         * phone's settings.
         */
        private void showPasswordPromt () {

            if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
                try {
                    KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    Intent i = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                    }
                    startActivityForResult(i, LOCK_REQUEST_CODE);
                } catch (Exception e) {
                    if (enterPasswordPrompt(AppListActivity.this, AppListActivity.this)) {
                        PASSWORD_ENTERED = true;
                    }
                    CommonMethods.showCustomToast(context, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
                }

            } else {
                if (enterPasswordPrompt(AppListActivity.this, AppListActivity.this)) {
                    PASSWORD_ENTERED = true;
                }
            }
        }

        /**
         * Builds a non-cancelable dialog with a transparent background, with autofill excluded for
         * its layout and children on API 26+. mPasswordVerified is reset before the dialog is
         * shown. The dialog stays open until the typed text matches the stored USER_PASSWORD, or
         * until the user cancels, which finishes the activity.
         */
        public boolean enterPasswordPrompt (final Context context, final AppCompatActivity activity){
            isDialogBoxVisible = true;
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
            final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialogLayout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
            alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            alertBuilder.setView(dialogLayout);
            alertBuilder.setCancelable(false);
            mPasswordVerified = false;

            final EditText mPasswordInputText = dialogLayout.findViewById(R.id.edit_password);
            Button submitButton = dialogLayout.findViewById(R.id.password_dialog_submit_btn);
            Button cancelButton = dialogLayout.findViewById(R.id.password_dialog_cancel_btn);


            final TextInputLayout mTextInputLayout = dialogLayout.findViewById(R.id.password_layout);
            mTextInputLayout.setErrorEnabled(true);
            dialogLayout.findViewById(R.id.window_password_note_text);

            submitButton.setText(context.getString(R.string.continue_));
            mTextInputLayout.setErrorEnabled(true);
            alertBuilder.setCancelable(false);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDialogBoxVisible = false;
                    try {
                        Log.d("enter password prompt", "onClick: ");
                        // If no password is stored, the equals call below throws; the catch logs
                        // the exception and the dialog stays open.
                        final String storedPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                        String typedPassword = mPasswordInputText.getText().toString();
                        // On a match, success is recorded, CommonMethods is notified and the
                        // dialog closes. On a mismatch, an empty entry only shows the
                        // enter-password error, while a non-empty wrong entry clears the field,
                        // shows the incorrect-password error and counts as a wrong attempt.
                        if (storedPassword.equals(mPasswordInputText.getText().toString())) {
                            mPasswordVerified = true;
                            CommonMethods.onGaldedexPasswordSucceed(context);
                            alertBuilder.dismiss();
                        } else {
                            if (typedPassword.isEmpty() || typedPassword.equals("") || typedPassword.equals(null)) {
                                mTextInputLayout.setError(getString(R.string.please_enter_password));
                            } else {
                                mPasswordInputText.setText("");
                                mTextInputLayout.setError(context.getString(R.string.incorrect_password_error));
                                CommonMethods.onGaldedexWrongPasswordAttempts(context);
                            }
                        }
                    } catch (NullPointerException e) {
                        Log.e("enter password prompt", "onClick: ", e);
                    }
                }
            });


            // Cancelling leaves the screen entirely instead of showing the list unverified.
            cancelButton.setOnClickListener(new View.OnClickListener() {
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
        protected void onPause () {
            super.onPause();
            // Hands each pause to CommonMethods.onPauseDeviceLock.
            CommonMethods.onPauseDeviceLock(this);
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();
            // Pairs with registerReceiver in onCreate.
            unregisterReceiver(broadcastReceiver);
        }

        /**
         * Chooses the overlay fragment by device model: models whose name contains any of three
         * listed substrings get ManageOverlayFragment, and all others get CheckOverlayFragment.
         * Either one goes into frame_layout1 on the back stack, so back pops it before leaving the
         * screen.
         */
        private void windowOverlayPermssion () {


            String deviceName = Build.MODEL;
            if (!deviceName.contains("PRA") && !deviceName.contains("TA") && !deviceName.contains("Redmi Note")) {
                CheckOverlayFragment checkOverlayFragment;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                checkOverlayFragment = new CheckOverlayFragment();
                transaction.add(R.id.frame_layout1, checkOverlayFragment);
                transaction.addToBackStack(null);

                transaction.commit();

            } else {

                ManageOverlayFragment overlayFragment;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                overlayFragment = new ManageOverlayFragment();
                transaction.add(R.id.frame_layout1, overlayFragment);
                transaction.addToBackStack(null);

                transaction.commit();
            }
        }

        /**
         * Adds CheckAppUsageFragment to frame_layout1 on the back stack, so a back press removes
         * it before the activity's own back handling runs.
         */
        private void appUsagePermission () {
            CheckAppUsageFragment checkAppUsageFragment;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            checkAppUsageFragment = new CheckAppUsageFragment();
            transaction.add(R.id.frame_layout1, checkAppUsageFragment);
            transaction.addToBackStack(null);

            transaction.commit();
        }

        /**
         * Required by the fragment listener interfaces; no fragment interaction is acted on here.
         */
        @Override
        public void onFragmentInteraction (Uri uri){

        }
    }
