/*
 * Scans external storage for per-app cache folders under Android/data, lists them with their
 * sizes, and deletes them on one button press, while animating a used-storage gauge and gating the
 * screen behind a device or app password. Below Android Q it walks java.io.File paths built from
 * installed package names, filling cachedApplication through both a synchronous scan and an
 * AsyncTask. From Q on it walks a DocumentFile tree for the primary storage root and collects
 * cache folders into presentCacheDirectoryListForQPlus. Each list feeds its own RecyclerView
 * adapter, whose binds add folder sizes to the shared KB and MB totals shown as released after
 * clearing. The password check runs on every onResume and is skipped once when
 * HomeActivity.PASSWORD_ENTERED was set by a returning lock-screen or folder-picker result.
 */
package com.galdedex.essentialsplus.view.booster.clearcache;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.booster.SDCardInfo;
import com.galdedex.essentialsplus.utils.AppUtils;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The View.OnClickListener part serves only the clear button registered in onCreate, since the
 * directory selector has its own listener. Build.VERSION.SDK_INT picks the File or DocumentFile
 * path at each step, so on one device only the matching set of fields is filled.
 */
public class ClearCacheActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key. When this activity's intent carries it, checkForAppPassword skips the
     * prompt once and removes the extra, so later resumes prompt again. openChooser also puts it
     * on the outgoing picker intent.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    @BindView(R.id.activity_clear_cachearcProgressCache)
    ArcProgress mArcProgress;
    @BindView(R.id.activity_boost_memory_cache_tvBtn)
    TextView mBtnClearCache;
    @BindView(R.id.activity_clear_cache_list_action_layout)
    LinearLayout mLinearLayoutActionList;
    @BindView(R.id.activity_clear_cache_no_cached_data_tv)
    TextView mNoCacheFoundTV;
    @BindView(R.id.cache_application_recyclerview)
    RecyclerView cachedAppsRecyclerView;
    @BindView(R.id.activity_clear_cache_animation_lay)
    RelativeLayout mRelativeLayoutAnimationLay;
    @BindView(R.id.tv_scanning_cache)
    TextView mScanningCacheTextView;
    @BindView(R.id.activity_clear_cache_storage_capacity)
    TextView mStorageCapacityTV;
    @BindView(R.id.select_scoped_tv)
    TextView mSelectMainDirectorytv;
    private String TAG = "ClearCachAct";
    private LinearLayoutManager cachedAppsLayoutManager;
    private cachedApplicationsAdapter cachedAppsAdapter;
    private CachedApplicationsAdapterForQPlus cachedAppsAdapterForQPlus;
    private Context context;
    /**
     * Package names whose cache folder was non-empty at scan time, used only below Q. onClick
     * replaces it with an empty array once clearing runs.
     */
    private String[] cachedApplication;
    private Toolbar toolbar;
    private Handler handler;
    /**
     * Tree root used from Q on, opened either from the fixed primary-storage URI or from the
     * picker result. Every Q+ scan starts from it.
     */
    private DocumentFile rootDocumentFile;
    /**
     * Non-empty cache folders found by the last Q+ scan. The Q+ adapter shows them and onClick
     * deletes them.
     */
    private List<DocumentFile> presentCacheDirectoryListForQPlus;
    /**
     * Most recent gauge timer. Each calculateStorage call replaces it, and each timer cancels
     * itself once the gauge reaches its target.
     */
    private Timer mTimerStorage;
    /**
     * Running sums, in KB and MB, of the sizes of folders bound into rows. countedCacheFolders
     * makes each folder count once, and onClick prints one of the two sums as the released amount.
     */
    public double totalCacheToClearKB;
    public double totalCacheToClearMB;
    public RelativeLayout scanningProgressBar;
    public CardView cardView;
    /**
     * Package array shown by the pre-Q adapter. The adapter's constructor assigns it and
     * getItemCount reads it, so replacing it changes the list size at the next layout.
     */
    public String[] ListApplicationInfoPkg;
    public TextView tv_showReleased;
    private int count_ = 1;
    /**
     * Request code for the device credential screen, matched in onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Set while the app password dialog is up, so a resume during it does not open a second
     * dialog. Either dialog button clears it.
     */
    private boolean isDialogBoxVisible = false;
    private boolean mPasswordVerified;
    /**
     * Request code for the document-tree picker opened by openChooser.
     */
    private static final int PICK_SCOPED_MAIN_DIRECTORY = 1;
    private ArrayList<String> mPackageNameList;
    // Cache folders already added to the released totals, so a row bound again adds nothing.
    private HashSet<String> countedCacheFolders = new HashSet<>();


    /**
     * Sums file lengths recursively, and directory entries themselves add nothing. A path that
     * does not exist, or a listing that returns null, gives 0. Example: a cache holding a.bin of
     * 4,096 bytes and sub/b.bin of 1,024 bytes gives 5,120. The scans use a result above 0 as the
     * test for listing a package.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += getFolderSize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * The same recursive sum over a DocumentFile tree. The Q+ scan uses a non-zero result to
     * decide which cache folders to list.
     */
    public static long getFolderSizeForQPlus(DocumentFile dir) {
        long size = 0;
        if (dir.exists()) {
            DocumentFile[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += getFolderSizeForQPlus(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Starts the screen without FROM_PREVIOUS_ACTIVITY, so the first onResume checks the password.
     */
    public static void start(Context context) {
        Intent startIntent = new Intent(context, ClearCacheActivity.class);
        context.startActivity(startIntent);
    }

    /**
     * Fills the capacity label and animates the arc gauge from 0 to the used percentage. The
     * variable named total ends up holding free space and the one named free holds capacity, each
     * summed over internal storage and, when present, external storage, so dif is used space.
     * Example: 64 GB capacity, 16 GB free and no external card give dif 48 GB and presentStore 75,
     * so the timer adds 1 every 20 ms after 50 ms and stops after about 75 ticks.
     */
    private void calculateStorage() {
        final Timer timer = new Timer();
        mTimerStorage = timer;
        SDCardInfo external = AppUtils.getSDCardInfo();
        SDCardInfo internal = AppUtils.getSystemSpaceInfo(this);
        long total;
        long free;
        // With no external info, only internal storage counts.
        if (external != null) {
            total = internal.free + external.free;
            free = internal.total + external.total;
        } else {
            total = internal.free;
            free = internal.total;
        }
        long dif = free - total;
        // totalStore is a double, so dif / totalStore divides in floating point; integer division
        // would give 0 whenever used space is below capacity. A capacity of 0 gives NaN, which
        // (int) turns into 0, so the timer cancels on its first tick.
        double totalStore = (double) free;
        // percentage of used storage
        double presentStore = (dif / totalStore) * 100;
        mStorageCapacityTV.setText(AppUtils.convertStorage(dif) + "/" + AppUtils.convertStorage(free));
        // Resets the gauge so each call, including the calls made after clearing, replays the
        // climb from zero.
        mArcProgress.setProgress(0);
        mTimerStorage.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so the view is touched only inside
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Cancels the timer captured here rather than mTimerStorage, so an older
                        // timer still stops after a newer call has replaced the field.
                        if (mArcProgress.getProgress()
                                >= (int) presentStore) {
                            timer.cancel();
                        } else {
                            mArcProgress.setProgress(mArcProgress.getProgress() + 1);
                        }

                    }
                });
            }
        }, 50, 20);
    }

    /**
     * Every menu item, including the toolbar's up arrow, acts as back, so the result set in
     * onBackPressed is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds views, sets up the collapsing toolbar and then picks a scan path. Both paths post
     * their work to the main looper, so the scan starts after onCreate returns and the scanning
     * overlay is visible first. The pre-Q path also waits 3 seconds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        // scanningProgressBar and mRelativeLayoutAnimationLay refer to the same layout id, and the
        // rest of the class uses scanningProgressBar.
        scanningProgressBar = findViewById(R.id.activity_clear_cache_animation_lay);
        cardView = findViewById(R.id.cardViewCache);
        ButterKnife.bind(this);
        context = getApplicationContext();
        Log.d(TAG, "onCreate: ");
        toolbar = findViewById(R.id.toolbar_clear_cache);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.clear_cache));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_clear_cache);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        tv_showReleased = findViewById(R.id.activity_clear_cache_notify_released);
        handler = new Handler();
        mBtnClearCache.setOnClickListener(this);
        cachedAppsRecyclerView.setNestedScrollingEnabled(false);
        scanningProgressBar.setVisibility(View.VISIBLE);
        mSelectMainDirectorytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChooser();
            }
        });
        // From Q on, Android/data is reached through a DocumentFile tree instead of File paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // When CommonMethods.isRootPrimaryOrNotForQPlus returns true, the primary storage tree
            // is opened straight from its URI. Otherwise the card stays hidden until the user
            // grants a tree through the selector and onActivityResult.
            if (CommonMethods.isRootPrimaryOrNotForQPlus(context)) {
                rootDocumentFile = DocumentFile.fromTreeUri(context, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A"));
                Log.d(TAG, "onCreate: rootDocumentFile writable " + rootDocumentFile.canWrite());
                cardView.setVisibility(View.VISIBLE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scanningProgressBar.setVisibility(View.GONE);
                        calculateStorage();
                        // Exceptions from the tree walk are logged, and the screen stays as set up
                        // so far.
                        try {
                            clearApplicatioonCachedDataForQPlus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                cardView.setVisibility(View.GONE);
                mSelectMainDirectorytv.setVisibility(View.VISIBLE);
            }
        } else {
            cardView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanningProgressBar.setVisibility(View.GONE);
                    calculateStorage();
                    // Two scans run here. clearCacheFetchList starts an AsyncTask, then
                    // clearApplicatioonCachedData scans on the main thread and sets an adapter.
                    // The task's onPostExecute is queued on this same thread, so it runs after
                    // this runnable and its adapter replaces the synchronous one.
                    // countedCacheFolders keeps the second adapter's binds from adding the same
                    // folders to the totals again.
                    clearCacheFetchList();
                    try {
                        // A NameNotFoundException from this scan is caught here, and the list then
                        // shows whatever the asynchronous task later sets.
                        clearApplicatioonCachedData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Asks the system picker for a document tree with read and write grants. onActivityResult
     * accepts only the primary storage root.
     */
    private void openChooser() {
        CommonMethods.showCustomToast(context, getString(R.string.select_main_storage_directory), "normal");
        Intent openDocumentTree = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        openDocumentTree.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openDocumentTree.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        openDocumentTree.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
        startActivityForResult(openDocumentTree, PICK_SCOPED_MAIN_DIRECTORY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    protected void onResume() {
        checkForAppPassword();
        super.onResume();
    }

    /**
     * Decides on each resume whether to prompt. If PASSWORD_ENTERED is false, the intent has no
     * FROM_PREVIOUS_ACTIVITY extra and no dialog is up, it prompts. If the extra is present, it is
     * removed so that only this one resume is skipped. The flag is cleared every time, so a true
     * value set by onActivityResult, which runs before onResume, lets only the next resume
     * through.
     */
    private void checkForAppPassword() {
        String value = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        if (!HomeActivity.PASSWORD_ENTERED) {
            if (value == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        HomeActivity.PASSWORD_ENTERED = false;
    }

    /**
     * With the keyguard_security preference on, the device credential screen is started and its
     * answer is handled in onActivityResult. Any exception from building or starting that intent
     * lands in the catch, which falls back to the app password dialog and a toast asking the user
     * to set a PIN, password or pattern in the phone's settings.
     */
    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {

            KeyguardManager km;
            try {
                km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent1 = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent1 = km.createConfirmDeviceCredentialIntent(this.getString(R.string.galdedex), "");
                }
                startActivityForResult(intent1, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    HomeActivity.PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            if (enterPasswordPrompt(this, this)) {
                HomeActivity.PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Shows a non-cancelable dialog that compares the typed text with the stored USER_PASSWORD.
     * Outcomes are handled inside the button listeners, which run after this method has returned.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {

        isDialogBoxVisible = true;
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View passwordPromptView = layoutInflaterAndroid.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        // Keeps autofill from offering saved values for the password field and its children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passwordPromptView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // Gives the window a transparent background so only the inflated layout's own shape shows.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(passwordPromptView);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        final EditText mPasswordInputText = passwordPromptView.findViewById(R.id.edit_password);
        Button submitButton = passwordPromptView.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = passwordPromptView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = passwordPromptView.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        submitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {

                    Log.d("enter password prompt", "onClick: ");
                    String pass = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String mEnteredPassword = mPasswordInputText.getText().toString();
                    // pass comes from preferences; if it is null, the NullPointerException is
                    // caught below and the dialog stays open.
                    if (pass.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (mEnteredPassword.isEmpty() || mEnteredPassword.equals("") || mEnteredPassword.equals(null)) {
                        textInputLayout.setError(getString(R.string.please_enter_password));
                    } else {
                        mPasswordInputText.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);

                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel finishes the activity, not just the dialog, and returns RESULT_OK with
                // the incoming intent.
                isDialogBoxVisible = false;
                ClearCacheActivity.this.finish();
                alertBuilder.dismiss();
                setResult(RESULT_OK, getIntent());
            }
        });

        alertBuilder.show();

        return mPasswordVerified;
    }

    /**
     * Handles two requests. For the lock screen, success or cancel both set PASSWORD_ENTERED so
     * the following onResume does not prompt again, cancel also sends the task to the background,
     * and any other result finishes the activity. For the picker, the flag is set as well, because
     * returning from the picker also resumes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOCK_REQUEST_CODE == requestCode) {

            if (resultCode == RESULT_OK) {
                HomeActivity.PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {

                moveTaskToBack(true);
                HomeActivity.PASSWORD_ENTERED = true;
            } else {
                finish();
            }
        }

        else if (PICK_SCOPED_MAIN_DIRECTORY == requestCode && data != null && data.getData() != null) {

            if (resultCode == AppCompatActivity.RESULT_OK) {
                // Only the exact primary root tree is accepted, because the scan looks for
                // Android/data directly under it. The choice is saved under
                // scoped_storage_main_path.
                if (data.getData().toString().equals("content://com.android.externalstorage.documents/tree/primary%3A")) {
                    SharedPrefsUtils.setStringPreference(context, "scoped_storage_main_path", "content://com.android.externalstorage.documents/tree/primary%3A");
                    rootDocumentFile = DocumentFile.fromTreeUri(context, data.getData());
                    cardView.setVisibility(View.VISIBLE);
                    mSelectMainDirectorytv.setVisibility(View.GONE);
                    // Same deferred start as the Q+ branch of onCreate, now using the granted
                    // tree.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scanningProgressBar.setVisibility(View.GONE);
                            calculateStorage();
                            try {
                                clearApplicatioonCachedDataForQPlus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Any other folder is rejected, and the selector stays visible for another
                    // try.
                    CommonMethods.showCustomToast(getApplicationContext(), getString(R.string.no_main_directory_error), "error");
                    mSelectMainDirectorytv.setVisibility(View.VISIBLE);
                }
            }
            HomeActivity.PASSWORD_ENTERED = true;
        }
    }

    /**
     * Returns RESULT_OK with an empty MyData extra to whichever activity started this one for a
     * result.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    /**
     * Sets the layout manager before the task starts, so the adapter set in onPostExecute can lay
     * out its rows.
     */
    private void clearCacheFetchList() {
        cachedAppsLayoutManager = new LinearLayoutManager(ClearCacheActivity.this);
        cachedAppsRecyclerView.setLayoutManager(cachedAppsLayoutManager);
        new calculateCacheList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Deletes depth-first: children go first because File.delete cannot remove a non-empty
     * directory. The folder passed in is removed as well, so the app's cache directory itself
     * disappears. Failed deletes return false, and that value is not checked.
     */
    private void delCacheDir(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                delCacheDir(file);
            }
        }
        dir.delete();
    }

    /**
     * The same depth-first deletion, done through the document provider.
     */
    private void delCacheDirForQPlus(DocumentFile dir) {
        if (dir.isDirectory()) {
            DocumentFile[] files = dir.listFiles();
            for (DocumentFile file : files) {
                delCacheDirForQPlus(file);
            }
        }
        dir.delete();
    }

    /**
     * Walks root/Android/data and, in each package directory, keeps a child directory named cache
     * (any letter case) when it holds more than 0 bytes, then shows the result. The Q+ adapter
     * later looks up the package directory's name as a package through getParentFile. Runs on the
     * main thread, both at start and after clearing.
     */
    private void clearApplicatioonCachedDataForQPlus() {
        // findFile returns null when a name is absent; the callers in onCreate and
        // onActivityResult wrap this call in try, so such a failure is logged there.
        DocumentFile[] readFromRootDocumentFile = rootDocumentFile.findFile("Android").findFile("data").listFiles();
        List<DocumentFile> dataDirectoryList = new ArrayList<>();
        for (int i = 0; i < readFromRootDocumentFile.length; i++) {
            if (readFromRootDocumentFile[i].isDirectory()) {
                Log.d(TAG, "clearApplicatioonCachedDataForQPlus: name " + readFromRootDocumentFile[i].getName());
                dataDirectoryList.add(readFromRootDocumentFile[i]);
            }
        }
        Log.d(TAG, "clearApplicatioonCachedDataForQPlus: datadocumentfile list: " + dataDirectoryList.size());
        // A new list on each scan, so after clearing it holds only the folders that still have
        // data.
        presentCacheDirectoryListForQPlus = new ArrayList<>();
        for (int k = 0; k < dataDirectoryList.size(); k++) {
            DocumentFile[] dir = dataDirectoryList.get(k).listFiles();
            List<DocumentFile> documentFileList = new ArrayList<>();
            for (int l = 0; l < dir.length; l++) {
                if (dir[l].isDirectory()) {
                    documentFileList.add(dir[l]);
                }
            }
            Log.d(TAG, "clearApplicatioonCachedDataForQPlus: dir size is " + documentFileList.size());
            for (int i = 0; i < documentFileList.size(); i++) {
                if (documentFileList.get(i).getName().equalsIgnoreCase("cache")) {
                    if (documentFileList.get(i).isDirectory() && getFolderSizeForQPlus(documentFileList.get(i)) != 0) {
                        presentCacheDirectoryListForQPlus.add(documentFileList.get(i));
                    }
                }
            }
        }
        // When nothing is found, the released label doubles as the no-cache message and the button
        // is hidden.
        if (presentCacheDirectoryListForQPlus.size() < 1) {
            mLinearLayoutActionList.setVisibility(View.VISIBLE);
            tv_showReleased.setVisibility(View.VISIBLE);
            tv_showReleased.setText(getString(R.string.no_cache_found));
            cachedAppsRecyclerView.setVisibility(View.GONE);
            mBtnClearCache.setVisibility(View.GONE);

        } else {
            mNoCacheFoundTV.setVisibility(View.GONE);
            mLinearLayoutActionList.setVisibility(View.VISIBLE);
            cachedAppsRecyclerView.setVisibility(View.VISIBLE);
            mBtnClearCache.setVisibility(View.VISIBLE);
            // A fresh adapter on each scan; countedCacheFolders stops rebound folders from raising
            // the totals.
            cachedAppsLayoutManager = new LinearLayoutManager(ClearCacheActivity.this);
            cachedAppsRecyclerView.setLayoutManager(cachedAppsLayoutManager);
            cachedAppsAdapterForQPlus = new CachedApplicationsAdapterForQPlus(presentCacheDirectoryListForQPlus);
            cachedAppsRecyclerView.setAdapter(cachedAppsAdapterForQPlus);
        }
    }

    /**
     * Lists the installed packages whose <external storage>/Android/data/<package>/cache holds
     * data, in two passes. The first pass counts, to size the array exactly; the second fills it
     * in the same order, and only the filled array is put in cachedApplication. Both passes must
     * select the same packages, since a folder that gains data between them would push pos past
     * the array's end.
     */
    private void clearApplicatioonCachedData() throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        int count = 0;
        for (int i = 0; i < packages.size(); i++) {
            File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packages.get(i).packageName + "/cache");
            if (getFolderSize(file) > 0) {
                Log.d(TAG, "ClearCache: count " + file + " fileSize__ _______________  .." + " ______" + getFolderSize(file));
                count++;
            }
        }
        String[] cachedList = new String[count];

        int pos = 0;
        for (int i = 0; i < packages.size(); i++) {
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/" + packages.get(i).packageName + "/cache");
            // The icon is fetched and not kept. A package that cannot be resolved throws
            // NameNotFoundException out of this method, and the caller in onCreate catches it.
            getPackageManager().getApplicationIcon(packages.get(i).packageName);
            String appName = (String) packages.get(i).loadLabel(pm);

            // This is the length of the directory entry itself and appears only in the log; the
            // cache test below uses getFolderSize.
            double fileSize = (double) file.length();
            Log.d(TAG, "clearApplicatioonCachedData: " + fileSize);
            if (getFolderSize(file) > 0) {
                Log.d(TAG, "ClearCache: " + file.getAbsolutePath() + " fileSize__ " + appName + ":__ " + getFolderSize(file));
                cachedList[pos] = packages.get(i).packageName;
                pos++;
            }
        }
        cachedApplication = cachedList;
        // An empty result hides the list and the button and shows the no-cache text in the
        // released label. The adapter is still set, so the list empties.
        if (cachedApplication.length < 1) {
            mLinearLayoutActionList.setVisibility(View.VISIBLE);
            tv_showReleased.setVisibility(View.VISIBLE);
            tv_showReleased.setText(getString(R.string.no_cache_found));
            cachedAppsRecyclerView.setVisibility(View.GONE);
            mBtnClearCache.setVisibility(View.GONE);
        } else {
            mNoCacheFoundTV.setVisibility(View.GONE);
            mLinearLayoutActionList.setVisibility(View.VISIBLE);
            cachedAppsRecyclerView.setVisibility(View.VISIBLE);
            mBtnClearCache.setVisibility(View.VISIBLE);
        }
        // The adapter's constructor also puts this array into ListApplicationInfoPkg, which
        // onClick reads.
        cachedAppsAdapter = new cachedApplicationsAdapter(cachedApplication);
        cachedAppsRecyclerView.setAdapter(cachedAppsAdapter);
    }

    /**
     * Clears every listed cache folder, then shows a success toast, a note that services may
     * restart, and the released amount taken from totalCacheToClearKB or totalCacheToClearMB. The
     * Q+ path waits 3 seconds behind the scanning overlay, then deletes and rescans. The pre-Q
     * path posts one deletion per row with a 700 ms delay and reports at once.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBtnClearCache.setVisibility(View.GONE);
            mLinearLayoutActionList.setVisibility(View.GONE);
            mScanningCacheTextView.setText(getString(R.string.clearing_application_cache));
            scanningProgressBar.setVisibility(View.VISIBLE);
            // Runs on the main thread after 3 seconds, and both the deletion and the rescan happen
            // inside this runnable.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!(presentCacheDirectoryListForQPlus.isEmpty())) {
                        for (int i = 0; i < presentCacheDirectoryListForQPlus.size(); i++) {
                            delCacheDirForQPlus(presentCacheDirectoryListForQPlus.get(i));
                        }
                    } else {
                        CommonMethods.showCustomToast(context, getString(R.string.no_cache_found), "error");
                    }
                    // The rescan after deletion refreshes the list from what remains. It makes the
                    // action layout visible, so the line after it hides the layout again.
                    calculateStorage();
                    clearApplicatioonCachedDataForQPlus();
                    mLinearLayoutActionList.setVisibility(View.GONE);
                    scanningProgressBar.setVisibility(View.GONE);
                    LayoutInflater inflater;
                    inflater = (LayoutInflater) getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(
                            R.layout.cutom_toast_layout, null);
                    TextView text = view
                            .findViewById(R.id.tv_custom_toast);
                    text.setText("" + getString(R.string.cleared_application_cache));
                    text.setTextColor(getResources().getColorStateList(R.color.success_green));
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 200);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                    CommonMethods.showCustomToast(ClearCacheActivity.this, getString(R.string.services_may_restart_automatically),
                            "success");

                    mBtnClearCache.setVisibility(View.GONE);

                    DecimalFormat df = new DecimalFormat("0.000");

                    tv_showReleased.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.VISIBLE);

                    // Only one sum is shown: MB when any folder exceeded 1 MB, otherwise KB.
                    // Example: binds of 2.5 MB and 300 KB show 2.500 with the MB text, and the 300
                    // KB is left out of it.
                    if (totalCacheToClearMB <= 0) {
                        tv_showReleased.setText(df.format(totalCacheToClearKB).
                                concat(getString(R.string.append_kb_cache_released)));
                    } else if (totalCacheToClearMB > 0) {
                        tv_showReleased.setText(df.format(totalCacheToClearMB).
                                concat(getString(R.string.append_mb_cache_released)));
                    }
                }
            }, 3000);
        } else {
            // cachedApplication must already be set by a scan. The loop length comes from it,
            // while the paths come from ListApplicationInfoPkg, which the adapter constructor set
            // to the same array.
            int listSize = cachedApplication.length;
            Log.d(TAG, "onClick: ClearCache : listSize = " + listSize);
            for (int i = 0; i < listSize; i++) {
                if (ListApplicationInfoPkg != null) {
                    // The path is built now, before the delay, so each posted runnable deletes its
                    // own folder even after an earlier runnable has emptied the arrays.
                    final File file = new File(Environment.getExternalStorageDirectory()
                            + "/Android/data/"
                            + ListApplicationInfoPkg[i] + "/cache");
                    Log.d(TAG, "onClick: " + i + file);
                    final int finalI = i;
                    // All these runnables share the 700 ms delay on the main looper and run in
                    // posting order. The first one replaces both arrays with empty ones, so the
                    // length check keeps later runnables from writing into them, and getItemCount
                    // drops to 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delCacheDir(file);
                            if (ListApplicationInfoPkg.length > 0)
                                ListApplicationInfoPkg[finalI] = "";
                            cachedAppsAdapter.notifyItemRemoved(finalI);
                            cachedAppsAdapter.notifyItemRangeChanged(0,
                                    listSize - 1);
                            calculateStorage();
                            ListApplicationInfoPkg = new String[0];
                            cachedApplication = new String[0];
                        }
                    }, 700);
                }

                // Sits inside the loop, so with an empty list the action layout stays visible.
                mLinearLayoutActionList.setVisibility(View.GONE);
            }
            // Shown right away, before the posted deletions run.
            LayoutInflater inflater;
            inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.cutom_toast_layout, null);
            TextView text = view
                    .findViewById(R.id.tv_custom_toast);
            text.setText("" + getString(R.string.cleared_application_cache));
            text.setTextColor(getResources().getColorStateList(R.color.success_green));
            Toast toast = new Toast(ClearCacheActivity.this);
            toast.setGravity(Gravity.CENTER, 0, 200);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
            CommonMethods.showCustomToast(this, getString(R.string.services_may_restart_automatically),
                    "success");

            mBtnClearCache.setVisibility(View.GONE);

            DecimalFormat df = new DecimalFormat("0.000");

            tv_showReleased.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);

            // Same single-sum rule as the Q+ branch.
            if (totalCacheToClearMB <= 0) {
                tv_showReleased.setText(df.format(totalCacheToClearKB).
                        concat(getString(R.string.append_kb_cache_released)));
            } else if (totalCacheToClearMB > 0) {
                tv_showReleased.setText(df.format(totalCacheToClearMB).
                        concat(getString(R.string.append_mb_cache_released)));
            }
        }
    }

    /**
     * Rows for cache DocumentFiles. Each row finds its app from the name of the folder's parent,
     * which is the package directory under Android/data.
     */
    public class CachedApplicationsAdapterForQPlus extends RecyclerView.Adapter<CachedApplicationsAdapterForQPlus.ViewHolder> {
        private List<DocumentFile> cachedApplicationsAdapterForQPlusList;

        public CachedApplicationsAdapterForQPlus(List<DocumentFile> path) {
            this.cachedApplicationsAdapterForQPlusList = path;
        }

        /**
         * Shadows the outer static walk inside this class, so binds call this copy.
         */
        public long getFolderSizeForQPlus(DocumentFile dir) {
            long size = 0;
            if (dir.exists()) {
                DocumentFile[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += getFolderSizeForQPlus(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
            return size;
        }

        @NonNull
        @Override
        public CachedApplicationsAdapterForQPlus.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cache_apps_row_layout, parent, false);
            ViewHolder vh = new ViewHolder(linearLayout);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PackageManager pm = getPackageManager();

            DocumentFile file = cachedApplicationsAdapterForQPlusList.get(holder.getAdapterPosition());
            Drawable icon = null;
            try {
                // The package name is the parent folder's name; an unknown package falls back to
                // the platform default icon.
                icon = pm.getApplicationIcon(file.getParentFile().getName());
                holder.ivCachedAppsIcon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Drawable platformIcon = getDrawable(android.R.drawable.sym_def_app_icon);
                    holder.ivCachedAppsIcon.setImageDrawable(platformIcon);
                }
                e.printStackTrace();
            }
            ApplicationInfo app = null;
            String appName = null;
            try {
                app = pm.getApplicationInfo(file.getParentFile().getName(), PackageManager.GET_META_DATA);
                appName = pm.getApplicationLabel(app).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // appName stays null when the package lookup failed, which leaves the name blank.
            holder.tvCachedAppsName.setText(appName);
            // The two sizes and the log line each walk the folder again, so one bind costs three
            // full tree walks.
            double sizeMb = (double) getFolderSizeForQPlus(file) / (1024.0 * 1024.0);
            double sizeKb = (double) getFolderSizeForQPlus(file) / 1024.0;
            DecimalFormat df = new DecimalFormat("0.00");
            String size = "";
            // Keyed by the document URI. add returns false on later binds, and the set belongs to
            // the activity, so a rescan's new adapter does not count a folder again either.
            boolean firstBind = countedCacheFolders.add(file.getUri().toString());
            if (sizeMb > 1) {
                // Totals are increased on a folder's first bind only, so a row bound again is not
                // added again. Sizes over 1 MB go to the MB sum. Exactly 1 MB (1,048,576 bytes) is
                // not over 1, so it counts as 1024.00 KB.
                if (firstBind)
                    totalCacheToClearMB += sizeMb;
                size = df.format(sizeMb).concat(" MB");
            } else {
                if (firstBind)
                    totalCacheToClearKB += sizeKb;
                size = df.format(sizeKb).concat(" KB");
            }
            holder.tvCachedAppsSize.setText(size);
            Log.d("NotiActAdapter", "ClearCache" + "-------: " + getFolderSizeForQPlus(file) + " " +
                    "fileSize__ " + appName + ":__ " + size);
        }

        @Override
        public int getItemCount() {
            return cachedApplicationsAdapterForQPlusList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivCachedAppsIcon;
            TextView tvCachedAppsName, tvCachedAppsSize;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCachedAppsIcon = itemView.findViewById(R.id.iv_icon_cachedApps);
                tvCachedAppsName = itemView.findViewById(R.id.iv_appName_cachedApps);
                tvCachedAppsSize = itemView.findViewById(R.id.iv_size_cachedApps);
            }
        }
    }

    /**
     * Holds no list of its own; rows come from the outer ListApplicationInfoPkg, which the
     * constructor assigns.
     */
    public class cachedApplicationsAdapter extends RecyclerView.Adapter<cachedApplicationsAdapter.ViewHolder> {

        public cachedApplicationsAdapter(String[] allPackagesName) {
            Log.d(TAG, "cachedApplicationsAdapter: " + allPackagesName.length);
            ListApplicationInfoPkg = allPackagesName;
        }

        /**
         * Shadows the outer static getFolderSize within this class.
         */
        public long getFolderSize(File dir) {
            long size = 0;
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += getFolderSize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
            return size;
        }

        @NonNull
        @Override
        public cachedApplicationsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cache_apps_row_layout, parent, false);
            ViewHolder vh = new ViewHolder(linearLayout);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PackageManager pm = getPackageManager();

            final File file = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/"
                    + ListApplicationInfoPkg[holder.getAdapterPosition()] + "/cache");
            Drawable icon = null;
            try {
                icon = getPackageManager().getApplicationIcon(ListApplicationInfoPkg[holder.getAdapterPosition()]);
                holder.ivCachedAppsIcon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ApplicationInfo app = null;
            String appName = null;
            try {
                app = pm.getApplicationInfo(ListApplicationInfoPkg[holder.getAdapterPosition()], PackageManager.GET_META_DATA);
                appName = pm.getApplicationLabel(app).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            holder.tvCachedAppsName.setText(appName);
            // Each size and the log line walk the folder again. Example: 3,145,728 bytes gives
            // sizeMb 3.0, shown as 3.00 MB and added to the MB total; 512,000 bytes gives about
            // 0.49 MB, so it is shown as 500.00 KB and added to the KB total.
            double sizeMb = (double) getFolderSize(file) / (1024.0 * 1024.0);
            double sizeKb = (double) getFolderSize(file) / 1024.0;
            DecimalFormat df = new DecimalFormat("0.00");
            String size = "";
            // An empty or missing folder shows a blank size and adds nothing to the totals; a
            // folder already counted by an earlier bind or adapter adds nothing either.
            if (getFolderSize(file) != 0) {
                boolean firstBind = countedCacheFolders.add(file.getPath());
                if (sizeMb > 1) {
                    if (firstBind)
                        totalCacheToClearMB += sizeMb;
                    size = df.format(sizeMb).concat(" MB");
                } else {
                    if (firstBind)
                        totalCacheToClearKB += sizeKb;
                    size = df.format(sizeKb).concat(" KB");
                }
            } else {
                size = "";
            }
            holder.tvCachedAppsSize.setText(size);
            Log.d("NotiActAdapter", "ClearCache" + "-------: " + getFolderSize(file) + " " +
                    "fileSize__ " + appName + ":__ " + size);
        }

        @Override
        public int getItemCount() {
            // Reads the outer field, not a copy, so when onClick replaces it with an empty array
            // the list empties.
            return ListApplicationInfoPkg.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivCachedAppsIcon;
            TextView tvCachedAppsName, tvCachedAppsSize;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCachedAppsIcon = itemView.findViewById(R.id.iv_icon_cachedApps);
                tvCachedAppsName = itemView.findViewById(R.id.iv_appName_cachedApps);
                tvCachedAppsSize = itemView.findViewById(R.id.iv_size_cachedApps);
            }
        }
    }

    /**
     * Background scan for the pre-Q list, started by clearCacheFetchList on the thread-pool
     * executor.
     */
    class calculateCacheList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and fills its own array, using the same count-then-fill passes
         * as clearApplicatioonCachedData, then puts the filled array in cachedApplication.
         * onPostExecute, on the main thread, builds the adapter from the result.
         */
        @Override
        protected String doInBackground(Void... params) {
            Log.d(TAG, "doInBackground: ");
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

            int count = 0;
            for (int i = 0; i < packages.size(); i++) {


                File file = new File(Environment.getExternalStorageDirectory()
                        + "/Android/data/" + packages.get(i).packageName
                        + "/cache");
                if (getFolderSize(file) > 0)

                {

                    Log.d(TAG, "ClearCache: count " + file
                            + " fileSize__ _______________  .."
                            + " ______" + getFolderSize(file));
                    count++;
                }
            }
            String[] cachedList = new String[count];

            int pos = 0;

            for (int i = 0; i < packages.size(); i++) {
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/Android/data/" + packages.get(i).packageName
                        + "/cache");
                // Icon lookup errors are caught here, unlike in clearApplicatioonCachedData, so an
                // unresolvable package does not end the scan; the icon itself is not used.
                Drawable icon = null;
                try {
                    icon = getPackageManager().getApplicationIcon(
                            packages.get(i).packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String appName = (String) packages.get(i).loadLabel(pm);

                double fileSize = (double) file.length();
                if (getFolderSize(file) > 0) {
                    Log.d(TAG, "ClearCache: " + file.getAbsolutePath()
                            + " fileSize__ " + appName + ":__ " + getFolderSize(file));
                    cachedList[pos] = packages.get(i).packageName;
                    pos++;
                }
            }
            // Written from the worker thread. onPostExecute reads this field rather than the
            // returned string, which only marks completion.
            cachedApplication = cachedList;
            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after the synchronous scan in onCreate's runnable, so this
            // adapter is the one left on screen.
            cachedAppsAdapter = new cachedApplicationsAdapter(cachedApplication);
            cachedAppsRecyclerView.setAdapter(cachedAppsAdapter);
        }
    }
}
