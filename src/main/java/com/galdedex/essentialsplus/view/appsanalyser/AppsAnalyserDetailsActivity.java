/*
 * Shows details of one installed app whose package name comes from the launching intent's
 * "appPkgName" extra. The details are its icon, label, data directory, APK size, version, the
 * permissions it requests, a risk band based on how many it requests, and cards for granted
 * sensitive permissions. onCreate fills the header synchronously. Each onResume starts
 * PermissionAsyncTask: its background step fills mStringListPermissions and posts view updates to
 * the UI thread, and its onPostExecute hands the list to AdapterAppDetailsPermissions. onResume
 * then closes the screen if the package is gone and runs the password check, which opens either
 * the device lock screen or an in-app password dialog. The static PASSWORD_ENTERED flag lets one
 * check be skipped and is cleared after every check.
 */
package com.galdedex.essentialsplus.view.appsanalyser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click listener for the app-info and uninstall views; onClick picks the action
 * by view id.
 */
public class AppsAnalyserDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView mAppIconImageView;
    TextView mAppNameTextView;
    TextView mAppPathtextView;
    TextView mAppSizeTextView;
    TextView mAppVersionTextView;
    TextView mAppInfoTextView;
    TextView mUninstallTextView;
    /**
     * Extra key put on the uninstall intent in onClick. checkForAppPassword reads the same key
     * from this screen's own launching intent to skip the prompt once.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Request code for the uninstall screen. onActivityResult only acts on LOCK_REQUEST_CODE, so
     * this result reaches only the superclass; a finished uninstall is noticed in onResume
     * instead.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    ProgressBar AppAnalyserDetailsProgressBar;
    NestedScrollView scrollViewAppDetails;
    /**
     * Package being shown. It is read from the "appPkgName" extra in initUI and read again on
     * every onResume.
     */
    private String mApplicationPkgName;
    /**
     * Label of the package, set only in managerAppDetailsHeader. Text built from it before that
     * call, or after a failed lookup there, contains "null".
     */
    private String mAppName;
    private PackageManager mPackageManager;
    RecyclerView mRecyclerViewPermissions;
    RecyclerView.Adapter mAdapterAppDetailsPermissions;
    LinearLayoutManager mLayoutManager;
    /**
     * Rebuilt on each listApplicationPermision run on the background thread. It reaches the
     * adapter only in onPostExecute, after that run has finished.
     */
    List<String> mStringListPermissions;
    private Toolbar mToolbar;
    TextView mTitlePermissionList;
    private LinearLayout mAppInfoLayout;
    /**
     * These three views are looked up inside the first granted-permission UI runnable. They stay
     * null when no granted permission was found, which is why the no-permission runnable checks
     * them before hiding them.
     */
    LinearLayout linearLayoutperm = null;
    CardView cardViewPerm = null;
    ImageView ivstart=null;
    private String TAG="appDetailsAnanlyseract";
    TextView openApp;
    /**
     * Request code for the device credential screen; onActivityResult reacts only to this code.
     */
    int permissionsCount=0;
    ProgressBar progressBarperm;
    private static final int LOCK_REQUEST_CODE = 781;
    private boolean mPasswordVerified;
    /**
     * Static, so it is shared by every instance of this activity. Setting it true makes the next
     * checkForAppPassword skip the prompt; that method sets it false again, so each true covers
     * exactly one check.
     */
    private static boolean PASSWORD_ENTERED;
    UsageStatsManager mUsageStatsManager;
    private TextView textView;
    private ProgressBar progressBar1;
    private Handler handler = new Handler();
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private int progressStatus = 0;
    /**
     * True while the in-app password dialog is open, so a resume during that time does not open a
     * second dialog on top of it.
     */
    private boolean  isDialogBoxVisible=false;

    /**
     * Lifecycle methods _____________________________________________________________
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every toolbar item, including the up arrow, goes through onBackPressed, so the result
        // intent and flag are set the same way as for the back key.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_apps_analyser_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //initialize all layout view from xml
        initUI();
        //retreive all install application
        getInstalledPackages();
        // The views used from here on are found in initUI, so that call must stay above these
        // listener registrations.
        mAppInfoTextView.setOnClickListener(this);
        mUninstallTextView.setOnClickListener(this);
        // Found before the scroll listener is attached, because the listener's animations run on
        // this layout.
        mAppInfoLayout = findViewById(R.id.activity_apps_analyser_app_info_layout);
        initToolbar();
        mRecyclerViewPermissions = findViewById(R.id.recycler_app_permissions_list_details_analyser);
        // The list's size does not depend on its contents, so RecyclerView can skip re-measuring
        // it when items change.
        mRecyclerViewPermissions.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPermissions.setLayoutManager(mLayoutManager);
        manageRecyclerViewScroller();
        //manage header of window app icon,app info,uninstall,app size,path,version
        managerAppDetailsHeader();
        // Must follow managerAppDetailsHeader, which is where mAppName is set; earlier, the title
        // would start with "null".
        mTitlePermissionList.setText(mAppName + " " + getString(R.string.uses_following_permissions));
        // Scrolls the page to the top so the header is in view when the screen opens.
        scrollViewAppDetails.pageScroll(NestedScrollView.FOCUS_UP);
    }


    private void initUI() {
        // Reads the package name first, because the install check and every later lookup depend on
        // it.
        mApplicationPkgName = getIntent().getStringExtra("appPkgName");
        // The package may have been removed since the list screen was built; in that case a toast
        // is shown and the screen closes.
        if(!isAppInstalled(mApplicationPkgName)) {
            CommonMethods.showCustomToast(AppsAnalyserDetailsActivity.this, getString(R.string.app_is_uninstalled), "normal");
            // finish() only asks the activity to close, so onCreate keeps running. The header
            // lookups then throw NameNotFoundException, which managerAppDetailsHeader catches.
            finish();
        }
        Log.d(TAG, "initUI: "+mApplicationPkgName);

        mAppIconImageView = findViewById(R.id.app_icon_app_details_analyser);
        mAppNameTextView = findViewById(R.id.app_name_app_details_analyser);
        mAppInfoTextView = findViewById(R.id.app_info_app_details_analysys);
        mUninstallTextView = findViewById(R.id.uninstall_app_details_analysys);
        mAppPathtextView = findViewById(R.id.app_path_app_details_analyser);
        mAppSizeTextView = findViewById(R.id.app_size_app_details_analyser);
        mAppVersionTextView = findViewById(R.id.app_version_app_details_analyser);
        mTitlePermissionList = findViewById(R.id.app_permission_list_title);
        scrollViewAppDetails = findViewById(R.id.scrolViewAppDetails);
        AppAnalyserDetailsProgressBar = findViewById(R.id.progress_bar_permissionsdetails);
    }



    /**
     * Used as the installed-or-not test by initUI and onResume.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // getPackageUid throws NameNotFoundException for a package that is not installed. The
            // assignment below is then skipped, so the result stays false.
            pm.getPackageUid(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }
        return installed;
    }

    /**
     * Fills the header from PackageManager lookups: icon, label, data directory, APK size and
     * version name.
     */
    private void managerAppDetailsHeader() {

        mPackageManager = getApplicationContext().getPackageManager();
        try {
            // All of these lookups share the single try, so the first NameNotFoundException stops
            // the rest and leaves the later header views with their inflated text.
            Drawable drawableappIcon = getPackageManager().getApplicationIcon(mApplicationPkgName);
            Log.d(TAG, "managerAppDetailsHeader: "+mApplicationPkgName);
            mAppIconImageView.setImageDrawable(drawableappIcon);
            mAppName = mPackageManager.getApplicationLabel(
                    mPackageManager.getApplicationInfo(mApplicationPkgName, PackageManager.GET_META_DATA)).toString();
            mAppNameTextView.setText(mAppName);
            PackageInfo packageInfoapmh = getPackageManager().getPackageInfo(mApplicationPkgName, 0);
            // dataDir is the app's private data directory, not the APK location; the leading space
            // separates it from the label text in the layout.
            mAppPathtextView.setText(" " + packageInfoapmh.applicationInfo.dataDir);
            String appSize = "";
            long size = 0;
            // Integer division turns bytes into whole kilobytes, dropping any remainder. For
            // example, 800,000 bytes becomes 781 and is shown as "781 Kb".
            size = getApkSize(mApplicationPkgName) / 1024;         //bytes convert into kb
            String valueInKb = "";
            valueInKb = (size) + " Kb";                          //print kb if less then 1024 kb
            appSize = valueInKb;
            // For 5,000,000 bytes, size is 4882 Kb, which is at least 1024, so it becomes 4882 /
            // 1024 = 4 and is shown as "4 Mb". The fraction is truncated, not rounded.
            if (size >= 1024) {                                 //print mb if kb greater then or equal to 1024
                size = size / 1024;                             //convert kb to mb
                String valueInMb = (size) + " Mb";
                appSize = valueInMb;
            }

            mAppSizeTextView.setText(getString(R.string.app_size) + " " + appSize);
            // Looks up PackageInfo again for versionName. versionName can be null, in which case
            // the text ends in "null".
            mAppVersionTextView.setText(getString(R.string.version) + " " + getPackageManager().getPackageInfo(mApplicationPkgName, 0).versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    //listener for recycler view scroller
    private void manageRecyclerViewScroller() {
        // onScrollStateChanged fires when scrolling starts, settles or stops, not for every
        // scrolled pixel. The header is therefore shown or hidden once per gesture.
        mRecyclerViewPermissions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) for an empty
                // list, which is below 2 and keeps the header shown.
                int position = mLayoutManager.findFirstVisibleItemPosition();    //get first visible item position on screen
                Log.d(TAG, "onScrollStateChanged:___ " + position);

                // Positions 0 and 1 count as the top. If the first visible row is 1, the header
                // fades in; if it is 2 or more, the header fades out.
                if (position < 2) {
                    // The layout is set VISIBLE only when the 400 ms animation ends. If it was
                    // GONE, it is not drawn during the fade and reappears at full alpha once the
                    // animation finishes.
                    mAppInfoLayout.animate()
                            .translationZ(0)
                            .alpha(1.0f)
                            .setDuration(400)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mAppInfoLayout.setVisibility(View.VISIBLE);
                                }
                            });
                } else {
                    // Raises the header's Z by its own height while fading it out. Setting it GONE
                    // at the end takes it out of the layout, so the list gains that space.
                    mAppInfoLayout.animate()
                            .translationZ(mAppInfoLayout.getHeight())
                            .alpha(0f)
                            .setDuration(400)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mAppInfoLayout.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });

    }

    /**
     * Enables the up arrow, whose presses arrive in onOptionsItemSelected and go on to
     * onBackPressed.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_details));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task starts on every resume, so the permission list and risk views are rebuilt
        // each time the screen returns, for example from app settings or the uninstall screen.
        // THREAD_POOL_EXECUTOR runs it in parallel rather than queuing it behind other AsyncTasks
        // on the serial executor.
        new PermissionAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Checking installation again on each resume is how an uninstall started from onClick is
        // noticed: the uninstall screen closes, this screen resumes, and the package is gone.
        mApplicationPkgName = getIntent().getStringExtra("appPkgName");
        if(!isAppInstalled(mApplicationPkgName)) {
            AppsAnalyserActivity.PASSWORD_ENTERED = true;
            // mAppName still holds the label read in onCreate, so the toast can name an app that
            // is no longer installed.
            CommonMethods.showCustomToast(AppsAnalyserDetailsActivity.this, mAppName + " " + getString(R.string.app_is_uninstalled_successflly), "normal");
            // The flag is set true before finish() and again after it. Either way,
            // checkForAppPassword below still runs in this same call, sees true, skips the prompt
            // on the closing screen, and clears the flag.
            PASSWORD_ENTERED=true;
            finish();
            PASSWORD_ENTERED=true;
        }
        // Runs after the task is started, so the permissions load while the lock screen or
        // password dialog is showing.
        checkForAppPassword();
    }

    /**
     * custom methods ________________________________________________________
     */
    String[] requestedPermissions = null;

    /**
     * Runs on the AsyncTask's background thread. Non-system apps get their requested permissions
     * listed and one risk-band update posted per permission. Every app gets a card update posted
     * for each granted permission. Finally, a no-permission title update is posted when the
     * requested array is null. All view work goes through runOnUiThread because views may only be
     * touched on the UI thread.
     */
    private void listApplicationPermision() throws PackageManager.NameNotFoundException {
        mStringListPermissions = new ArrayList<>();
        PackageInfo packageInfo = null;

        try {
            // GET_PERMISSIONS is required for requestedPermissions and requestedPermissionsFlags
            // to be filled in the returned PackageInfo.
            packageInfo = getPackageManager().getPackageInfo(mApplicationPkgName, PackageManager.GET_PERMISSIONS);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            requestedPermissions = packageInfo.requestedPermissions;
        }
        if (packageInfo != null) {
                    // getApkSize can throw NameNotFoundException here. The method declares it, and
                    // doInBackground catches it, which ends this run early with whatever has been
                    // listed so far.
                    Log.d("boostAct", packageInfo.packageName + "listPermission:Size:???__ : " + getApkSize(mApplicationPkgName));
            //check install package is system app
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (requestedPermissions != null) {
                            int lastPermissionscount = 0;
                            for (String string : requestedPermissions) {
                                getApplicationContext().getPackageManager();

                                mStringListPermissions.add(string);
                                // The list size after each add climbs 1, 2, 3 and so on, so the
                                // value captured by the last runnable equals the total number of
                                // requested permissions.
                                int Permissionscount = mStringListPermissions.size();
                                Log.d("activityAppsAnalyser: ", mAppName + "____listPermission: " + string + " PermissionCOunt: " + Permissionscount);


                                Thread showRiskLevelThread = new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        AppsAnalyserDetailsActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Each posted runnable rebinds this click listener.
                                                // Every binding does the same thing, so the last one
                                                // is the one that stays.
                                                openApp = findViewById(R.id.tv_open_app);
                                                openApp.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View view) {
                                                        // getLaunchIntentForPackage returns null for a
                                                        // package with no launcher entry, in which case the
                                                        // tap does nothing.
                                                        Intent intent = getPackageManager().getLaunchIntentForPackage(mApplicationPkgName);
                                                        if (intent != null) {
                                                            AppsAnalyserDetailsActivity.this.startActivity(intent);
                                                            // Set true so that returning from the launched app
                                                            // skips the password check once.
                                                            PASSWORD_ENTERED = true;

                                                        }
                                                    }
                                                });

                                                final ProgressBar lowRiskProgressBar = findViewById(R.id.progressbarperm1);
                                                final ProgressBar mediumRiskProgressBar = findViewById(R.id.progressbarperm2);
                                                final ProgressBar highestRiskProgressBar = findViewById(R.id.progressbarperm3);
                                                final ProgressBar highRiskProgressBar = findViewById(R.id.progressbarperm4);
                                                LinearLayout lineargreen = findViewById(R.id.lineargreen);
                                                LinearLayout linearyellow = findViewById(R.id.linearyellow);
                                                LinearLayout linearred = findViewById(R.id.linearred);
                                                LinearLayout linearbrown = findViewById(R.id.linearbrown);

                                                // Bands: up to 25 permissions is green, 26 to 40
                                                // yellow, 41 to 55 brown, and 56 or more red. The
                                                // ranges do not overlap, so each runnable enters
                                                // exactly one branch. The runnables run in posting
                                                // order, so with 30 permissions the first 25 show
                                                // green and the last five switch to yellow, ending
                                                // on the yellow bar with progress 30.
                                                if (Permissionscount <= 25) {
                                                    lowRiskProgressBar.setProgress(Permissionscount);
                                                    lowRiskProgressBar.setVisibility(View.VISIBLE);
                                                    mediumRiskProgressBar.setVisibility(View.GONE);
                                                    highestRiskProgressBar.setVisibility(View.GONE);
                                                    lineargreen.setVisibility(View.VISIBLE);
                                                    linearyellow.setVisibility(View.GONE);
                                                    linearred.setVisibility(View.GONE);
                                                    linearbrown.setVisibility(View.GONE);

                                                }
                                                if (Permissionscount >= 26 && Permissionscount <= 40) {
                                                    mediumRiskProgressBar.setProgress(Permissionscount);
                                                    lowRiskProgressBar.setVisibility(View.GONE);
                                                    mediumRiskProgressBar.setVisibility(View.VISIBLE);
                                                    highestRiskProgressBar.setVisibility(View.GONE);
                                                    linearyellow.setVisibility(View.VISIBLE);
                                                    lineargreen.setVisibility(View.GONE);
                                                    linearred.setVisibility(View.GONE);
                                                    linearbrown.setVisibility(View.GONE);
                                                }
                                                // Sits before the 41 to 55 branch in the code, but
                                                // because the ranges are disjoint the order of the
                                                // four checks does not change which views end up
                                                // visible.
                                                if (Permissionscount >= 56) {
                                                    highestRiskProgressBar.setProgress(Permissionscount);
                                                    lowRiskProgressBar.setVisibility(View.GONE);
                                                    mediumRiskProgressBar.setVisibility(View.GONE);
                                                    highestRiskProgressBar.setVisibility(View.VISIBLE);
                                                    highRiskProgressBar.setVisibility(View.GONE);
                                                    linearred.setVisibility(View.VISIBLE);
                                                    linearyellow.setVisibility(View.GONE);
                                                    lineargreen.setVisibility(View.GONE);
                                                    linearbrown.setVisibility(View.GONE);


                                                }

                                                if (Permissionscount >= 41 && Permissionscount <= 55) {
                                                    highRiskProgressBar.setProgress(Permissionscount);
                                                    highRiskProgressBar.setVisibility(View.VISIBLE);
                                                    mediumRiskProgressBar.setVisibility(View.GONE);
                                                    highestRiskProgressBar.setVisibility(View.GONE);
                                                    linearred.setVisibility(View.GONE);
                                                    linearyellow.setVisibility(View.GONE);
                                                    lineargreen.setVisibility(View.GONE);
                                                    linearbrown.setVisibility(View.VISIBLE);
                                                }


                                            }
                                        });
                                    }
                                };
                                // Calling run() instead of start() executes the thread body on the
                                // current background thread. No new thread starts; the body only
                                // posts one Runnable to the UI thread per permission.
                                showRiskLevelThread.run();
                                lastPermissionscount = Permissionscount;
                            }
                            Log.d(TAG, "listPermission: permission Count:  " + lastPermissionscount);
                        }
                    }

        // apps without any requested permission have a null array
        for (int i = 0; packageInfo.requestedPermissions != null && i < packageInfo.requestedPermissions.length; i++) {
            // requestedPermissionsFlags runs parallel to requestedPermissions, index for index.
            // The GRANTED bit selects only the permissions currently granted to the app.
            if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                final String permission = packageInfo.requestedPermissions[i].trim();
                Log.i(TAG, "listApplicationPermision:granted permissions " + permission);

                // This thread is started, unlike the risk thread above, so each granted permission
                // gets its own short-lived thread that only posts to the UI thread. The posts can
                // arrive in any order; each one only turns views visible, so the end result is the
                // same.
                Thread showBodySensorsThread=new Thread(){
                    @Override
                    public void run() {
                         super.run();
                         AppsAnalyserDetailsActivity.this.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 // The string comes from trim() and is never null here, so this
                                 // block always runs first. It fills the shared view fields that
                                 // the checks below make visible.
                                 if (permission != null) {


                                     ImageView mimgalerticicon=findViewById(R.id.alerticon);
                                     mimgalerticicon.setVisibility(View.VISIBLE);
                                     TextView mperissiontextview=findViewById(R.id.tvappperm1);
                                     mperissiontextview.setVisibility(View.VISIBLE);
                                     ivstart=findViewById(R.id.startdivider);
                                     linearLayoutperm = findViewById(R.id.linear_alertpermission);
                                     cardViewPerm = findViewById(R.id.cardview_permission);
                                 }
                                 // contains() matches substrings, so any permission string that
                                 // includes one of these names also shows the matching rows. This
                                 // applies to every check in this runnable.
                                 if (permission.contains("android.permission.RECORD_AUDIO")) {
                                     TextView tvAudioPermisson = findViewById(R.id.tvmicrophone);
                                     tvAudioPermisson.setVisibility(View.VISIBLE);
                                     TextView tvAudioPermissonDetail = findViewById(R.id.tvmicrophonedetail);
                                     tvAudioPermissonDetail.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     Log.i(TAG, "listApplicationPermision: read sms permission is already granted");
                                 }
                                 // Each group has a group row, matched by any permission in the
                                 // group, and a row per specific permission. For example,
                                 // READ_EXTERNAL_STORAGE shows both tvstorage and tvreadstorage.
                                 // The same pattern repeats for contacts, call log, location, SMS,
                                 // phone and calendar.
                                 if (permission.contains("android.permission.WRITE_EXTERNAL_STORAGE") || permission.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                                     TextView tvStoragePermisssion = findViewById(R.id.tvstorage);
                                     tvStoragePermisssion.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);


                                 }
                                 if (permission.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                                     TextView tvReadStoragePermisssion = findViewById(R.id.tvreadstorage);
                                     tvReadStoragePermisssion.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);


                                 }

                                 if (permission.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                     TextView tvWriteStoragePermisssion = findViewById(R.id.tvwritestorage);
                                     tvWriteStoragePermisssion.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.CAMERA")) {
                                     TextView tvCameraPermission = findViewById(R.id.tvCamera);
                                     tvCameraPermission.setVisibility(View.VISIBLE);
                                     TextView tvCameraPermissionDetail = findViewById(R.id.tvCameradetail);
                                     tvCameraPermissionDetail.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);
                                 }
                                 if (permission.contains("android.permission.READ_CONTACTS") || permission.contains("android.permission.WRITE_CONTACTS") || permission.contains("android.permission.GET_ACCOUNTS")) {
                                     TextView tvContactPermission = findViewById(R.id.tvcontact);
                                     tvContactPermission.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.READ_CONTACTS")) {
                                     TextView tvReadContactPermission = findViewById(R.id.tvreadcontact);
                                     tvReadContactPermission.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.WRITE_CONTACTS")) {
                                     TextView tvWriteContactPermission = findViewById(R.id.tvwritecontact);
                                     tvWriteContactPermission.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.GET_ACCOUNTS")) {
                                     TextView tvGetAccountPermission = findViewById(R.id.tvgetaccount);
                                     tvGetAccountPermission.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.READ_CALL_LOG") || permission.contains("android.permission.WRITE_CALL_LOG")) {
                                     TextView tvCallLog = findViewById(R.id.tvcalllog);
                                     tvCallLog.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }

                                 if (permission.contains("android.permission.READ_CALL_LOG")) {
                                     TextView tvReadCallLog = findViewById(R.id.tvreadcallog);
                                     tvReadCallLog.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.WRITE_CALL_LOG")) {
                                     TextView tvWriteCallLog = findViewById(R.id.tvwritecallog);
                                     tvWriteCallLog.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                                     TextView tvProcessOutboxCall = findViewById(R.id.tvprocoutcall);
                                     tvProcessOutboxCall.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.ACCESS_FINE_LOCATION") || permission.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                                     TextView tvLocation = findViewById(R.id.tvlocation);
                                     tvLocation.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.ACCESS_FINE_LOCATION")) {
                                     TextView tvFineLocation = findViewById(R.id.tvfinelocation);
                                     tvFineLocation.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                                     TextView tvCoarseLocation = findViewById(R.id.tvcoarselocation);
                                     tvCoarseLocation.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 // The SMS group covers sending, receiving and reading SMS, WAP
                                 // push and MMS. Each of those also has its own row below.
                                 if (permission.contains("android.permission.SEND_SMS") || permission.contains("android.permission.RECEIVE_SMS") || permission.contains("android.permission.READ_SMS")
                                         || permission.contains("android.permission.RECEIVE_WAP_PUSH") || permission.contains("android.permission.RECEIVE_MMS")) {
                                     TextView tvSms = findViewById(R.id.tvmessage);
                                     tvSms.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.SEND_SMS")) {
                                     TextView tvSendSms = findViewById(R.id.tvsendsms);
                                     tvSendSms.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.RECEIVE_SMS")) {
                                     TextView tvReceiveSms = findViewById(R.id.tvreceivesms);
                                     tvReceiveSms.setVisibility(View.VISIBLE);
                                     // These specific SMS rows set only their own text and
                                     // divider. The card and its layout are already made visible
                                     // by the SMS group check above, which matches the same
                                     // string.
                                     ivstart.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.READ_SMS")) {
                                     TextView tvReadSms = findViewById(R.id.tvreadsms);
                                     tvReadSms.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.RECEIVE_WAP_PUSH")) {
                                     TextView tvReceiveWapPush = findViewById(R.id.tvrecwappush);
                                     tvReceiveWapPush.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.RECEIVE_MMS")) {
                                     TextView tvReceiveMms = findViewById(R.id.tvrecmms);
                                     tvReceiveMms.setVisibility(View.VISIBLE);

                                 }
                                 // The phone group covers phone state, phone numbers, calling,
                                 // answering calls, voicemail and SIP. Each specific row below
                                 // sets only its own text, because this group check already shows
                                 // the card.
                                 if (permission.contains("android.permission.READ_PHONE_STATE") || permission.contains("android.permission.READ_PHONE_NUMBERS") ||
                                         permission.contains("android.permission.CALL_PHONE") || permission.contains("android.permission.ANSWER_PHONE_CALLS") ||
                                         permission.contains("com.android.voicemail.permission.ADD_VOICEMAIL") || permission.contains("android.permission.USE_SIP")) {
                                     TextView tvPhonecall = findViewById(R.id.tvphonestate);
                                     tvPhonecall.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.READ_PHONE_STATE")) {
                                     TextView tvReadPhoneState = findViewById(R.id.tvreadphonestate);
                                     tvReadPhoneState.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.READ_PHONE_NUMBERS")) {
                                     TextView tvPhoneNumber = findViewById(R.id.tvreadphonenumber);
                                     tvPhoneNumber.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.CALL_PHONE")) {
                                     TextView tvCallPhone = findViewById(R.id.tvcallphone);
                                     tvCallPhone.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.ANSWER_PHONE_CALLS")) {
                                     TextView tvAnsPhoneCall = findViewById(R.id.tvanscall);
                                     tvAnsPhoneCall.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("com.android.voicemail.permission.ADD_VOICEMAIL")) {
                                     TextView tvAddVoiceMail = findViewById(R.id.tvaddvoicemail);
                                     tvAddVoiceMail.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.USE_SIP")) {
                                     TextView tvUseSip = findViewById(R.id.tvusesip);
                                     tvUseSip.setVisibility(View.VISIBLE);

                                 }
                                 // Calendar follows the same group-then-specific pattern: this
                                 // check shows the card, and the two checks after it add the read
                                 // or write row.
                                 if (permission.contains("android.permission.READ_CALENDAR") || permission.contains("android.permission.WRITE_CALENDAR")) {
                                     TextView tvCalender = findViewById(R.id.tvCalender);
                                     tvCalender.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.READ_CALENDAR")) {
                                     TextView tvReadCalender = findViewById(R.id.tvreadcalender);
                                     tvReadCalender.setVisibility(View.VISIBLE);

                                 }
                                 if (permission.contains("android.permission.WRITE_CALENDAR")) {
                                     TextView tvWriteCalender = findViewById(R.id.tvwriteCalender);
                                     tvWriteCalender.setVisibility(View.VISIBLE);

                                 }
                                 // Body sensors has no separate group check, so this one block
                                 // shows both the sensor heading and the body-sensor row along
                                 // with the card.
                                 if (permission.contains("android.permission.BODY_SENSORS")) {
                                     TextView tvSensors = findViewById(R.id.tvsensors);
                                     tvSensors.setVisibility(View.VISIBLE);
                                     TextView tvBodySensors = findViewById(R.id.tvbodysensor);
                                     tvBodySensors.setVisibility(View.VISIBLE);
                                     linearLayoutperm.setVisibility(View.VISIBLE);
                                     ivstart.setVisibility(View.VISIBLE);
                                     cardViewPerm.setVisibility(View.VISIBLE);

                                 }
                             }
                         });
                    }
                };showBodySensorsThread.start();
            }
        }
        }
        // Runs on its own thread, so its post may land before or after the card posts. It acts
        // only when requestedPermissions is null, and in that case the granted loop posted
        // nothing, so the two never touch the same views in one run.
        Thread showNoPermissionsThread = new Thread() {
            @Override
            public void run() {
                super.run();
                AppsAnalyserDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {



                        // null here means the package declares no requested permissions. The title
                        // then says the app uses none, and the alert card is hidden if it was
                        // found in an earlier run.
                        if (requestedPermissions == null) {
                            mTitlePermissionList.setText(mAppName + " " + getString(R.string.uses_no_permissions));
                            // these views are only looked up once a granted permission was found
                            if (linearLayoutperm != null) {
                                linearLayoutperm.setVisibility(View.GONE);
                            }
                            if (cardViewPerm != null) {
                                cardViewPerm.setVisibility(View.GONE);
                            }
                            if (ivstart != null) {
                                ivstart.setVisibility(View.GONE);
                            }

                        }
                    }
                });
            }
        };
        {
            // A plain code block around start(); the braces have no effect on when or how the
            // thread runs.
            showNoPermissionsThread.start();
        }
    }


    /**
     * Returns the byte length of the APK at publicSourceDir. File.length gives 0 for a path that
     * cannot be read, which the header would show as "0 Kb". It throws NameNotFoundException when
     * the package is not installed.
     */
    public long getApkSize(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
        String publicSourceDir = applicationInfo.publicSourceDir;
        long length = new File(publicSourceDir).length();
        return length;
    }

    /**
     * on click events _________________________________________________
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; both branches hand off to a system screen for the
        // same package.
        switch (view.getId()) {
            case R.id.app_info_app_details_analysys:
                // Opens the system settings page for the package, addressed by a "package:" URI.
                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + mApplicationPkgName);
                i.setData(uri);
                startActivity(i);
                break;

            case R.id.uninstall_app_details_analysys:
                Uri packageURI = Uri.parse("package:" + mApplicationPkgName);
                // ACTION_DELETE with a "package:" URI asks the system to uninstall the app. The
                // outcome is not read from the result code; onResume detects it through
                // isAppInstalled.
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                uninstallIntent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                startActivityForResult(uninstallIntent, ACTIVITY_RESULT_CODE);
                break;
        }
    }

    /*CUSTOM METHODS*/
    protected HashMap<String, String> getInstalledPackages() {

        // Builds a map from package name to label for every app that has a launcher activity.
        // Because the package name is the key, an app with several launcher activities appears
        // only once.
        PackageManager pm = getPackageManager();

        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Only ACTION_MAIN with CATEGORY_LAUNCHER is used for matching. The flags set above do not
        // affect which activities the query returns.
        List<ResolveInfo> launchables = getPackageManager().queryIntentActivities(main, 0);

        HashMap<String, String> list = new HashMap<String, String>();

        for (ResolveInfo temp : launchables) {
            list.put(temp.activityInfo.applicationInfo.packageName,
                    pm.getApplicationLabel(temp.activityInfo.applicationInfo).toString());
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Set before leaving so that the list screen's own flag marks this return.
        AppsAnalyserActivity.PASSWORD_ENTERED=true;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData","");
        // Returns RESULT_OK with an empty "MyData" extra to whichever screen started this one.
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    /**
     * starts  window password verification logics _________
     */
    private void checkForAppPassword() {
        // Decides whether to prompt on this resume. The extra is present only when the launcher
        // put it on this screen's intent.
        String fromPreviousPriavteActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: "+ ( fromPreviousPriavteActivity+ " " +PASSWORD_ENTERED));
        // Trace: opened without the extra and with the flag false, the prompt shows. Opened with
        // the extra, the extra is removed instead, so only that first resume skips and the next
        // resume from the background prompts. When the dialog is already open, the else branch
        // runs and removes the extra, which may already be absent.
        if (!PASSWORD_ENTERED) {
            if (fromPreviousPriavteActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        // Always cleared, so a true flag covers a single check.
        PASSWORD_ENTERED = false;
    }


    private void showPasswordPromt() {
        // The "keyguard_security" preference, false by default, chooses between the device lock
        // screen and the in-app password dialog.
        boolean isWindowPasswordset = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
        if (isWindowPasswordset) {
            try {
                //show window lock
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent i = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // createConfirmDeviceCredentialIntent returns null when the device has no
                    // secure lock set. Below Lollipop the intent stays null.
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                // The result arrives in onActivityResult under LOCK_REQUEST_CODE.
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                    // Any exception while opening the lock screen falls back to the in-app dialog,
                    // together with a toast asking the user to set a PIN, password or pattern in
                    // the phone's settings.
                    if(enterPasswordPrompt(this,this)) {
                        PASSWORD_ENTERED=true;
                    }
                    CommonMethods.showCustomToast(AppsAnalyserDetailsActivity.this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }

        } else {
            if(enterPasswordPrompt(this,this)) {
                PASSWORD_ENTERED=true;
            }
        }
    }


    //custom enter password dialog
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        // Set at once so that a resume while this dialog is open does not stack a second one.
        isDialogBoxVisible=true;
        /*create alert dialog for entering password*/
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, autofill is turned off for the whole dialog tree, including the
            // password field.
            promptView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(promptView);
        // Not cancelable, so back presses and outside touches do nothing; only the submit and
        // cancel buttons close the dialog.
        alertBuilder.setCancelable(false);
        /*take reference to all view item of dialog box*/
        mPasswordVerified = false;
        final EditText mPasswordInputText = promptView.findViewById(R.id.edit_password);
        final Button btnSubmit = promptView.findViewById(R.id.password_dialog_submit_btn);
        final Button btncancel = promptView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout inputLayout = promptView.findViewById(R.id.password_layout);
        inputLayout.setErrorEnabled(true);
        promptView.findViewById(R.id.window_password_note_text);
        btnSubmit.setText(context.getString(R.string.continue_));
        inputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared on every submit tap, even when a wrong password keeps the dialog open.
                isDialogBoxVisible=false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String mStoredPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String mUserEnteredPassword = mPasswordInputText.getText().toString();

                    // A plain string comparison against the stored preference value. A match
                    // dismisses the dialog; anything else leaves it open with an error.
                    if (mStoredPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertBuilder.dismiss();

                    } else if (mUserEnteredPassword.isEmpty() || mUserEnteredPassword.equals("") || mUserEnteredPassword.equals(null)) {
                        // Empty input shows the "please enter password" error and keeps the field
                        // as it is.
                        inputLayout.setError(getString(R.string.please_enter_password));
                    } else {
                        // A wrong non-empty password clears the field before showing the error.
                        mPasswordInputText.setText("");
                        inputLayout.setError(context.getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                    // If mStoredPassword is null, equals throws; the exception is logged and the
                    // dialog stays open.
                    Log.e("enter password prompt", "onClick: ", e);

                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible=false;
                // Cancel closes the whole details screen, not only the dialog.
                finish();
                alertBuilder.dismiss();
            }
        });
        // show() returns right away without waiting for a button tap.
        alertBuilder.show();
        return mPasswordVerified;
    }

    /**
     * ends window password verification logics _________
     */


    /**
     * handles the result of the device lock screen
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the lock-screen request is handled. onActivityResult runs before the onResume that
        // follows, so a flag set here is what that resume's checkForAppPassword sees, and that
        // check then clears it.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {

                Log.d(TAG, "onActivityResult: OK");

                    // A confirmed credential marks the password as entered, so the following
                    // resume does not prompt again.
                    PASSWORD_ENTERED = true;
            }
            else if (resultCode == RESULT_CANCELED) {
                // Cancelling the lock screen sends the whole task to the background instead of
                // showing the details.
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            }
            else {
                // Any other result leaves the flag false, so the next resume prompts again.
                PASSWORD_ENTERED = false;
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(AppsAnalyserDetailsActivity.this);
    }
        /**
         * adapter listing the permissions requested by the app
         */

        class AdapterAppDetailsPermissions extends RecyclerView.Adapter<AdapterAppDetailsPermissions.ViewHolder> {
            /**
             * Holds the list passed in, not a copy. Each run builds a new list and a new adapter,
             * so this list is not changed after it is handed over.
             */
            private final List<String> ListPermssions;

            private AdapterAppDetailsPermissions(List<String> listPermssions) {
                ListPermssions = listPermssions;
            }

            @Override
            public AdapterAppDetailsPermissions.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                /* inflate a permission row */
                LinearLayout applicationItem = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_app_permissions_list, viewGroup, false);
                /* create a new viewholder */
                AdapterAppDetailsPermissions.ViewHolder viewHolder = new AdapterAppDetailsPermissions.ViewHolder(applicationItem);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(AdapterAppDetailsPermissions.ViewHolder viewHolder, int position) {
                // Serial numbers are one-based: the adapter position plus one, so the row at
                // position 0 shows "1".
                int serialNumber = viewHolder.getAdapterPosition();
                serialNumber += 1;
                viewHolder.SerialNumberTextview.setText(serialNumber + "");
                viewHolder.PermissionNameTextView.setText(ListPermssions.get(viewHolder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                // The row count equals the number of requested permissions collected; it is zero
                // for system apps or when the package lookup failed.
                return ListPermssions.size();
            }

            /*create custom viewholder*/
            public class ViewHolder extends RecyclerView.ViewHolder {

                TextView SerialNumberTextview;
                TextView PermissionNameTextView;

                private ViewHolder(View itemView) {
                    super(itemView);
                    // Both row views are looked up once per holder and reused on every bind.
                    SerialNumberTextview = itemView.findViewById(R.id.row_s_n_details_analyser);
                    PermissionNameTextView = itemView.findViewById(R.id.row_permission_name_details_analyser);
                }
            }

        }

        /**
         * Runs listApplicationPermision off the UI thread and shows the spinner only while it
         * runs.
         */
        class PermissionAsyncTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Below API 21 the spinner is tinted white through a DrawableCompat wrapper. From
                // API 21 a SRC_IN colour filter gives the same white tint.
                if (Build.VERSION.SDK_INT < 21) {
                    Drawable wrapDrawable = DrawableCompat.wrap(AppsAnalyserDetailsActivity.this.AppAnalyserDetailsProgressBar.getIndeterminateDrawable());
                    DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), android.R.color.white));
                    AppsAnalyserDetailsActivity.this.AppAnalyserDetailsProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
                } else {
                    AppsAnalyserDetailsActivity.this.AppAnalyserDetailsProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white), PorterDuff.Mode.SRC_IN);
                }
                AppsAnalyserDetailsActivity.this.AppAnalyserDetailsProgressBar.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // INVISIBLE rather than GONE keeps the spinner's space, so the views around it do
                // not shift.
                AppsAnalyserDetailsActivity.this.AppAnalyserDetailsProgressBar.setVisibility(View.INVISIBLE);
                // Each run installs a new adapter over the list it just built, replacing the one
                // from the previous resume.
                mAdapterAppDetailsPermissions = new AdapterAppDetailsPermissions(mStringListPermissions);
                mRecyclerViewPermissions.setAdapter(mAdapterAppDetailsPermissions);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // A NameNotFoundException is printed and swallowed, so onPostExecute still
                    // runs and binds whatever had been listed before it was thrown.
                    listApplicationPermision();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }
    }
