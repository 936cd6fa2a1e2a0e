/*
 * Lists the user-installed apps on the device with how many permissions each one requests, and
 * opens a details screen when a row is tapped. The app list can be sorted by APK size or by app
 * name, and with the "SMS_Filter" extra it is narrowed to apps asking for READ_SMS or RECEIVE_SMS.
 * onCreate checks usage-stats access and, when none is reported, overlays CheckAppUsageFragment.
 * Each onResume starts a background scan whose onPostExecute attaches the adapter, and a later
 * UI-thread step applies the saved sort choice. The same onResume may demand the device credential
 * or an in-app password, driven by the static PASSWORD_ENTERED flag and the FROM_PREVIOUS_ACTIVITY
 * extra.
 */
package com.galdedex.essentialsplus.view.appsanalyser;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.appsanalyser.AppsAnalyserDataObject;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.settings.CheckAppUsageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements CheckAppUsageFragment's listener so that fragment can be hosted; the callback itself
 * does nothing.
 */
public class AppsAnalyserActivity extends AppCompatActivity implements CheckAppUsageFragment.OnFragmentInteractionListener{

    /**
     * Set to true only when onCreate has to show the usage-access fragment; it is static, so it
     * keeps that value across instances.
     */
    public static boolean App_perm2 = false;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Intent extra key whose presence exempts one resume from the password prompt;
     * checkForAppPassword removes it after that first use.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Request code used when a row opens AppsAnalyserDetailsActivity.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * Lets onActivityResult tell the device-credential screen's result apart from other results.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Static one-shot pass. It is set true after a credential result or a dialog success, and
     * checkForAppPassword reads it and then resets it to false on every resume.
     */
    public static boolean PASSWORD_ENTERED = false;
    @BindView(R.id.nestedScrollAppsAnalyserContent)
    NestedScrollView nestedScrollView;
    /**
     * Backing list for the adapter. The adapter holds this same list object, so the in-place sorts
     * below reorder what the rows show.
     */
    List<AppsAnalyserDataObject> mAppListPermissionCount;
    @BindView(R.id.apps_analyser_recycler_view)
    RecyclerView mRecyclerViewPermissionCount;
    /**
     * Built at the end of listAppsWithPermission on the scan thread and attached to the
     * RecyclerView in onPostExecute.
     */
    private RecyclerView.Adapter mAdapterPermissionCount;
    private RecyclerView.LayoutManager mLayoutManager;
    private boolean mPasswordVerified;
    /**
     * Keeps checkForAppPassword from opening a second dialog while one is on screen; the dialog's
     * buttons clear it.
     */
    private boolean isDialogBoxVisible = false;
    private String TAG = "activityAppsAnalyser";
    /**
     * Taken from the "SMS_Filter" extra; when true, the scan keeps only apps that request an SMS
     * permission.
     */
    private boolean showSMSFilter = false ;
    /**
     * The scan currently in progress or last finished; onResume checks it so that two scans never
     * run at once.
     */
    private AsyncTask mScanTask;
    RadioButton radiobuttonSize,radiobuttonAppName;
    RadioGroup radio,radioButtonAppListSorting;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppsAnalyserActivity.class);
        context.startActivity(intent);
    }
    private UsageStatsManager mUsageStatsManager;
    /**
     * Static flag meaning the usage-stats query came back empty, which onResume uses to decide
     * whether the scroll view may scroll.
     */
    private static boolean CHECK_APP_USAGE_PERMISSION;
    private List<UsageStats> stats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the chosen language before the layout is inflated.
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_apps_analyser);
        // Must run after setContentView so the @BindView fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        initToolbar();
        // UsageStatsManager only exists from API 21, so older devices skip the usage-access check
        // completely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Queries the last ten seconds (1000 * 10 = 10,000 ms). A null or empty result is
            // taken to mean usage access is missing.
            stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
            if(stats == null || stats.isEmpty()) {
                CHECK_APP_USAGE_PERMISSION = true;
                // Hides the toolbar and adds the usage-access fragment over the content. It goes
                // on the back stack, so the first back press pops it instead of leaving the
                // screen.
                mToolbar.setVisibility(View.GONE);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(R.id.frame_basicperm_layout, new CheckAppUsageFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                App_perm2 = true;
            } else {
                CHECK_APP_USAGE_PERMISSION = false;
                nestedScrollView.setNestedScrollingEnabled(true);
            }
        }

        // Reads the filter only when extras exist; otherwise showSMSFilter stays false.
        if (getIntent().getExtras() != null)
        showSMSFilter = getIntent().getBooleanExtra("SMS_Filter",false); // show only apps with SMS permissions
        mRecyclerViewPermissionCount.setHasFixedSize(true);
        // The list sits inside a NestedScrollView, so its own nested scrolling is off and the
        // outer view does the scrolling.
        mRecyclerViewPermissionCount.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPermissionCount.setLayoutManager(mLayoutManager);
        // The sort radio group and its two buttons are looked up by hand because
        // listAppsWithPermission and the scan task both need them.
        radio=findViewById(R.id.rGroup_AppListSorting);
        radiobuttonSize=findViewById(R.id.rbtn_sort_applist_size);
        radiobuttonAppName=findViewById(R.id.rbtn_sort_applist_alphabet);
    }

    /**
     * Installs the layout toolbar as the action bar with an up arrow and gives the collapsing
     * title the same light grey whether expanded or collapsed.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.apps_analyser));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with an empty "MyData" extra to whatever started this screen.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        // When opened through the SMS filter, this sets HomeActivity's static PASSWORD_ENTERED
        // flag before leaving.
        if (showSMSFilter)
            HomeActivity.PASSWORD_ENTERED = true;
        // The first call pops the usage-access fragment if it is on the back stack. When
        // CheckAppUsageFragment.app_perm is false, the activity is then finished as well.
        super.onBackPressed();
        if (!CheckAppUsageFragment.app_perm) {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, goes through onBackPressed, so it returns the
        // same result and sets the same flags.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the scan's worker thread. It builds one entry per user-installed app that declares
     * permissions, sorts the entries by permission count, wires up the sort radio group, applies
     * the SMS filter if asked, and creates the adapter.
     */
    private void listAppsWithPermission() throws PackageManager.NameNotFoundException {

        mAppListPermissionCount = new ArrayList<>();

        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            // The try sits inside the loop, so a package that can no longer be found, for example
            // one removed during the scan, skips only that entry.
            try {
            String[] requestedPermissions = null;

            PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
            requestedPermissions = packageInfo.requestedPermissions;

            if (packageInfo != null)
                Log.d("boostAct", packageInfo.packageName + "listAppsWithPermission:Size:???__ : " + getApkSize(getApplicationContext(), packageInfo.packageName) / 1024);

            // A zero FLAG_SYSTEM bit means the app is not a system app. Apps whose
            // requestedPermissions is null are left out too.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                if (requestedPermissions != null) {

                    String listAppsWithPermissionName = null;
                    String listPermission = null;
                    int PermissionCOunt = 0;

                    // The count ends equal to requestedPermissions.length, so an app declaring 12
                    // permissions gets 12. The label variable ends holding the app's display
                    // label.
                    for (String str : requestedPermissions) {

                        PermissionCOunt++;
                        listPermission = str;

                        PackageManager pm1 = getApplicationContext().getPackageManager();
                        ApplicationInfo applicationInfo1 = pm1.getApplicationInfo(applicationInfo.packageName, PackageManager.GET_META_DATA);
                        listAppsWithPermissionName = pm1.getApplicationLabel(applicationInfo1).toString();
                        Log.d("activityAppsAnalyser: ", listAppsWithPermissionName + "____listPermission: " + listPermission + " PermissionCOunt: " + PermissionCOunt);
                    }


                    Log.d(TAG, "listAppsWithPermission: permission Count:  " + PermissionCOunt);
                    String StoredListAppsWithPermissionName = null;
                    String listAppsWithApplicationPkgName = null;


                    AppsAnalyserDataObject mAppsAnalyserDataObject = new AppsAnalyserDataObject();
                    listAppsWithApplicationPkgName = packageInfo.packageName;
                    StoredListAppsWithPermissionName = listAppsWithPermissionName;
                    mAppsAnalyserDataObject.setPkgName(listAppsWithApplicationPkgName);
                    mAppsAnalyserDataObject.setApplicatioNameList(StoredListAppsWithPermissionName);
                    mAppsAnalyserDataObject.setAppPermissionCount(PermissionCOunt);

                    // Size is stored in kilobytes as a double. For example, an APK of 5,242,880
                    // bytes is stored as 5,242,880 / 1024.0 = 5120.0.
                    double apkSize =  ((double) getApkSize(getApplicationContext(), packageInfo.packageName)) / 1024.0;
                    mAppsAnalyserDataObject.setApplicationSizeList(((apkSize ) ));
                    mAppListPermissionCount.add(mAppsAnalyserDataObject);
                }
            }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Sets a default order with the most permissions first, before the saved size or name sort
        // is applied from the UI thread.
        appListSortByPermissionCount();

        // Saves each choice under "app_list_sort_by_size" so the next scan restores the same
        // order, then re-sorts the shared list in place.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Only the size button's state is checked; any other checked state falls through
                // to sorting by name.
                if (radiobuttonSize.isChecked())
                {
                    radiobuttonSize.setChecked(true);
                    radiobuttonAppName.setChecked(false);
                    SharedPrefsUtils.setBooleanPreference(getApplicationContext(),"app_list_sort_by_size",true);
                    appListSortByApkSize();
                    Log.i(TAG, "onCheckedChanged: btn first");
                }
                else
                {
                    radiobuttonAppName.setChecked(true);
                    radiobuttonSize.setChecked(false);
                    SharedPrefsUtils.setBooleanPreference(getApplicationContext(),"app_list_sort_by_size",false);
                    SharedPrefsUtils.setBooleanPreference(getApplicationContext(),"app_list_sort_by_appname",true);
                    appListSortByAppName();
                    Log.i(TAG, "onCheckedChanged: btn second");
                }
            }
        });

        // Fetches each kept package's permissions again and stops at the first SMS match, so an
        // app is added at most once.
        if (showSMSFilter) {
            // keep only the apps that request READ_SMS or RECEIVE_SMS
            Log.d(TAG, "listAppsWithPermission: SMS Filter");

            List<AppsAnalyserDataObject> filteredAppList = new ArrayList<>();
            PackageManager pm2 = getPackageManager();
            for (AppsAnalyserDataObject pkgName : mAppListPermissionCount) {

                PackageInfo packageInfo = null;
                try {
                    packageInfo = pm2.getPackageInfo(pkgName.getPkgName(), PackageManager.GET_PERMISSIONS);
                    String[] requestedPermissions2 = packageInfo.requestedPermissions;
                    if (requestedPermissions2 != null) {
                        for (int k = 0; k < requestedPermissions2.length; k++) {
                            if (android.Manifest.permission.READ_SMS.equals(requestedPermissions2[k]) || android.Manifest.permission.RECEIVE_SMS.equals(requestedPermissions2[k])) {
                                filteredAppList.add(pkgName);
                                break;
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The filtered list replaces the field, so later sorts act on the same list the
            // adapter displays.
            mAppListPermissionCount = filteredAppList;
            mAdapterPermissionCount = new AdapterPermisionsCount(filteredAppList);


        } else {
            // Without the filter, the adapter shares the full list object with
            // mAppListPermissionCount.
            mAdapterPermissionCount = new AdapterPermisionsCount(mAppListPermissionCount);
        }

    }

    /**
     * Returns the byte length of the file at publicSourceDir. File.length() gives 0 when the file
     * does not exist.
     */
    private long getApkSize(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir).length();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new scan starts only when there is none yet or the last one has finished, so quick
        // resumes never overlap scans, while each resume after a finished scan rescans.
        if (mScanTask == null || mScanTask.getStatus() == android.os.AsyncTask.Status.FINISHED) {
            mScanTask = new AsyncTask();
            mScanTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }
        checkForAppPassword();

        // Scrolling stays off while the usage-access fragment is expected to cover the content.
        if(CHECK_APP_USAGE_PERMISSION) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            CHECK_APP_USAGE_PERMISSION = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }

        // Repeats the ten-second usage query on each resume, so coming back after access has been
        // granted turns scrolling back on.
        mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
        if(stats != null && !stats.isEmpty()) {
            CHECK_APP_USAGE_PERMISSION = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Prompts only if no pass is pending, the FROM_PREVIOUS_ACTIVITY extra is absent, and no
     * dialog is open. onActivityResult is delivered before onResume, so a credential result sets
     * the flag in time to skip the prompt. The flag is then cleared so the next resume asks again.
     */
    private void checkForAppPassword() {
        String fromPreviousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + fromPreviousActivity + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (fromPreviousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
        }
        PASSWORD_ENTERED = false;
    }

    private void showPasswordPromt() {
        // When the "keyguard_security" preference is on, the system credential screen is used. Any
        // exception while building or starting it falls back to the in-app password dialog and
        // shows a toast about setting a PIN, password or pattern.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                Intent intent = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {  //21
                    intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(intent, LOCK_REQUEST_CODE);

            } catch (Exception e) {
                boolean passwordVerified = enterPasswordPrompt(this, this);

                if (passwordVerified) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            boolean passwordVerified = enterPasswordPrompt(this, this);

            if (passwordVerified) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Shows a non-cancelable dialog over this activity. The submit and cancel listeners handle the
     * result later: a match reports success and dismisses, empty input shows an error, a wrong
     * entry clears the field and records the failed attempt, and cancel closes the activity.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        isDialogBoxVisible = true;
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        // On Android O and later, autofill is turned off for the dialog view and everything inside
        // it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // A transparent window background, so only the inflated layout's own background shows.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        final Button submitButton = view.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = view.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        view.findViewById(R.id.window_password_note_text);

        submitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);

        alertBuilder.setCancelable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String password = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    final String password_text = mPasswordInputText.getText().toString();

                    // If no password is stored, calling equals on null throws here. The catch
                    // below logs it and the dialog stays open.
                    if (password.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (password_text.isEmpty() || password_text.equals("") || password_text.equals(null)) {
                        textInputLayout.setError(getString(R.string.please_enter_password));
                    } else {
                        mPasswordInputText.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }
                } catch(NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancel finishes the activity first and then dismisses the dialog, so the user
                // cannot see the list without a password.
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK grants the pass. RESULT_CANCELED sends the task to the background but also
        // sets the flag, so the resume right after is not prompted. Any other result leaves the
        // pass off.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else
                PASSWORD_ENTERED = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hands the pause to CommonMethods' device-lock handling.
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Sorts ascending by stored kilobyte size. The adapter is refreshed from inside compare, which
     * Collections.sort calls only when the list has two or more entries.
     */
    private void appListSortByApkSize(){

        Collections.sort(mAppListPermissionCount, new Comparator<AppsAnalyserDataObject>() {
            @Override
            public int compare(AppsAnalyserDataObject o1, AppsAnalyserDataObject o2)
            {
                mAdapterPermissionCount.notifyDataSetChanged();
                return Double.compare(o1.getApplicationSizeList(), o2.getApplicationSizeList());
            }
        });
        Log.i(TAG, "appListSortByApkSize: method call size");

    }

    /**
     * String.compareTo is case-sensitive, so a label starting with an uppercase letter, such as
     * "Zoom", sorts before "alarm".
     */
    private void appListSortByAppName() {
        Collections.sort(mAppListPermissionCount, new Comparator<AppsAnalyserDataObject>() {
            @Override
            public int compare(AppsAnalyserDataObject o1, AppsAnalyserDataObject o2) {
                mAdapterPermissionCount.notifyDataSetChanged();
                return o1.getApplicatioNameList().compareTo(o2.getApplicatioNameList());
            }
        });
        Log.i(TAG, "appListSortByApkSize: method call name");

    }

    /**
     * Sorts in descending order. Comparing counts of 3 (o1) and 9 (o2) gives 9 - 3 = 6, which is
     * positive, so the app with 9 comes first.
     */
    private void appListSortByPermissionCount(){

        Collections.sort(mAppListPermissionCount, new Comparator<AppsAnalyserDataObject>() {
            @Override
            public int compare(AppsAnalyserDataObject o1, AppsAnalyserDataObject o2) {
                return o2.getAppPermissionCount() - o1.getAppPermissionCount();
            }
        });
    }

    /**
     * This inner class hides android.os.AsyncTask's simple name, which is why onResume spells out
     * android.os.AsyncTask for the executor and the Status enum.
     */
    class AsyncTask extends android.os.AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "AsyncTask onPreExecute");

            // onPreExecute runs on the UI thread, so this Handler posts to the main looper. The
            // progress indicator appears 500 ms later through the same call that onPostExecute
            // makes with 0 instead of 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.showMyCustomProgressBar(AppsAnalyserActivity.this, getString(R.string.please_wait), 1);
                        }
                    });
                }
            }, 500);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "AsyncTask onPostExecute");

            // Attaches the adapter built by the scan, on the UI thread, and then hides the
            // progress indicator after the same 500 ms delay.
            mRecyclerViewPermissionCount.setAdapter(mAdapterPermissionCount);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.showMyCustomProgressBar(AppsAnalyserActivity.this, getString(R.string.please_wait), 0);
                        }
                    });
                }
            }, 500);

        }

        /**
         * Scans on the pool thread, then starts a thread whose only job is to post the saved sort
         * choice to the UI thread. Checking the radio button and sorting therefore happen after
         * the scan, on the main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {

                listAppsWithPermission();

                Thread mThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Size sorting is the default when no choice has been saved yet,
                                // because the fallback value is true.
                                if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(),"app_list_sort_by_size",true) ) {
                                    radiobuttonSize.setChecked(true);
                                    radiobuttonAppName.setChecked(false);
                                    appListSortByApkSize();
                                }
                                else {
                                    radiobuttonAppName.setChecked(true);
                                    radiobuttonSize.setChecked(false);
                                    // Stores false explicitly, so the name choice is remembered
                                    // even though it was only read as a default.
                                    SharedPrefsUtils.setBooleanPreference(getApplicationContext(),"app_list_sort_by_size",false);
                                    appListSortByAppName();
                                }

                            }
                        });

                    }
                };
                mThread.start();

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "Exception msg " + e.getLocalizedMessage());
            }

            return null;
        }
    }

    /**
     * Builds rows from the list it was given. Icon and label are looked up live by package name,
     * and the count comes from the stored entry.
     */
    class AdapterPermisionsCount extends RecyclerView.Adapter<AdapterPermisionsCount.ViewHolder> {


        private final List<AppsAnalyserDataObject> appListData;

        private AdapterPermisionsCount(List<AppsAnalyserDataObject> appListData) {
            this.appListData = appListData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_apps_analyser_permssion_count, parent, false);
            return new ViewHolder(linearLayout);

        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // The serial number is 1-based, so the row at adapter position 0 shows "1".
            int i = holder.getAdapterPosition() + 1;
            PackageManager pm1 = getApplicationContext().getPackageManager();
            holder.textViewSerialNumber.setText("" + i);

            try {
                // If the package can no longer be found, the exception is logged and this row's
                // icon and label are not set.
                Drawable applicationIcon = getPackageManager().getApplicationIcon(appListData.get(holder.getAdapterPosition()).getPkgName());
                Glide.with(AppsAnalyserActivity.this)
                        .load(applicationIcon)
                        .into(holder.imageViewAppIcon);
                holder.textViewAppName.setText(pm1.getApplicationLabel(pm1.getApplicationInfo(appListData.get(holder.getAdapterPosition()).getPkgName(), PackageManager.GET_META_DATA)));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            holder.textViewPermissionCount.setText("" + appListData.get(holder.getAdapterPosition()).getAppPermissionCount());

            holder.linearLayoutApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the package name and a "from_previous_activity" extra to the details
                    // screen, and expects a result under ACTIVITY_RESULT_CODE (10).
                    Intent mIntent = new Intent(AppsAnalyserActivity.this, AppsAnalyserDetailsActivity.class);
                    mIntent.putExtra("appPkgName", appListData.get(holder.getAdapterPosition()).getPkgName());
                    mIntent.putExtra("from_previous_activity", "yes");
                    startActivityForResult(mIntent, ACTIVITY_RESULT_CODE);

                }
            });
        }

        @Override
        public int getItemCount() {
            return appListData.size();
        }


        /**
         * Holds the row's views, looked up once per inflated row so binding does not search the
         * layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout linearLayoutApp;
            ImageView imageViewAppIcon;
            TextView textViewAppName, textViewPermissionCount, textViewSerialNumber;

            private ViewHolder(View itemView) {
                super(itemView);

                linearLayoutApp = itemView.findViewById(R.id.row_layout_app_count);
                imageViewAppIcon = itemView.findViewById(R.id.app_icon_analyser);
                textViewAppName = itemView.findViewById(R.id.app_name_row_per_count_appps_analyser);
                textViewPermissionCount = itemView.findViewById(R.id.permission_count_row_per_count_appps_analyser);
                textViewSerialNumber = itemView.findViewById(R.id.S_N_row_per_count_appps_analyser);

            }
        }
    }

}
