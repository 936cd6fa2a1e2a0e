/*
 * Shows storage use and available RAM as animated arc gauges and opens the cleaning tools, with
 * the screen guarded by an app password or the device lock and by usage-access permission.
 * onCreate binds the views and starts both gauges, and each onResume runs the password check
 * again, shows a usage-access fragment when usage stats come back empty, and redraws both gauges.
 * Password state is shared through HomeActivity.PASSWORD_ENTERED: onActivityResult sets it when a
 * launched screen or the lock screen returns, and checkForAppPassword reads it and then clears it.
 * Each gauge is driven by its own Timer, which is replaced on every redraw and cancelled in
 * onDestroy.
 */
package com.galdedex.essentialsplus.view.booster;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.booster.SDCardInfo;
import com.galdedex.essentialsplus.utils.AppUtils;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.booster.boost_memory.BoostMemoryActivity;
import com.galdedex.essentialsplus.view.booster.clearcache.ClearCacheActivity;
import com.galdedex.essentialsplus.view.booster.junkcleaner.JunkCleanerActivity;
import com.galdedex.essentialsplus.view.duplicatefinder.DuplicateFilesFinderNewActivity;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.settings.CheckAppUsageFragment;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoosterActivity extends AppCompatActivity implements View.OnClickListener, CheckAppUsageFragment.OnFragmentInteractionListener {
    private static final String TAG = BoosterActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions for the storage permission;
     * onRequestPermissionsResult does not check it.
     */
    private static final int REQUEST_CODE = 9990;
    /**
     * Identifies the device-credential screen, so that a cancel from that screen alone sends the
     * task to the back.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    /**
     * Extra key that child screens are launched with; when it is present, the next password check
     * is skipped once.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Launches the screen without the FROM_PREVIOUS_ACTIVITY extra, so the first onResume prompts
     * for a password unless PASSWORD_ENTERED is already true.
     */
    public static void start(Context context) {
        Intent intent = new Intent( context, BoosterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set in onResume while the usage-access fragment is shown; nested scrolling of the main
     * content is turned off while it is true.
     */
    private boolean BOOSTER_PERMISSION_FRAGMENT=false;

    ArcProgress mArcStorage;
    ArcProgress mArcRam;
    TextView mStorageCapacity;
    TextView mRamCapacity;
    ImageView mClearCacheIV;
    ImageView mBoostMemoryIV;

    TextView mDuplicateFilesFinderTv;
    LinearLayout mJunkCleanerLinearLayout;
    Toolbar mToolbar;

    /**
     * Result of the last usage-stats query in onResume; an empty or null list means usage access
     * is missing.
     */
    private List<UsageStats> stats;
    /**
     * Each gauge keeps its timer in a field so that a redraw, or onDestroy, can cancel the old
     * timer before two of them step the same arc.
     */
    private Timer mTimerRam;
    private Timer mTimerStorage;
    private NestedScrollView nestedScrollView;
    /**
     * Written by the submit handler of the password dialog when the entered text matches the
     * stored password.
     */
    private boolean mPasswordVerified;
    /**
     * True from the moment the password dialog is built until either of its buttons is pressed; it
     * stops a second dialog stacking on a resume and is saved in onPause.
     */
    private boolean isDialogBoxVisible = false;
    @Override
    public void onBackPressed(){
        // The caller always gets RESULT_OK with an empty "MyData" extra, whichever path leads here
        // (toolbar Up, the usage-access dialog's No button, or the system back key).
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK,returnIntent);
        // While CheckAppUsageFragment.app_perm is false the activity finishes outright; otherwise
        // only super's back handling runs, which can first pop the usage-access fragment off the
        // back stack.
        if (!CheckAppUsageFragment.app_perm) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so that the inflated layout and its string
        // resources use it.
        CommonMethods.setLanguage(this );
        setContentView(R.layout.activity_booster_layout);
        mArcStorage = findViewById(R.id.activity_booster_arc_storage_prog);
        mArcRam = findViewById(R.id.activiy_booster_arc_ram_prog);
        mStorageCapacity = findViewById(R.id.activity_booster_storage_tv);
        mRamCapacity = findViewById(R.id.activity_booster_ram_capacity);
        mClearCacheIV = findViewById(R.id.booster_activity_layout_cache_memory_iv);
        mBoostMemoryIV = findViewById(R.id.booster_activity_layout_boost_memory_iv);
        mDuplicateFilesFinderTv = findViewById(R.id.activity_booster_find_duplicate_files);
        mJunkCleanerLinearLayout = findViewById(R.id.junk_cleaner_ll);
        mToolbar = findViewById(R.id.toolbar_booster);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.boost_your_phone));

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_booster);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both gauges are drawn here and drawn again in every onResume; each calculate method
        // cancels its previous timer first.
        calculateStorage();
        calculateRam();

        mBoostMemoryIV.setOnClickListener(this );
        mClearCacheIV.setOnClickListener(this );
        mClearCacheIV.setOnClickListener(this );
        mDuplicateFilesFinderTv.setOnClickListener(this);
        mJunkCleanerLinearLayout.setOnClickListener(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
        // The visible state of the dialog is persisted under "password_prompt_status" whenever the
        // screen is paused.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_status", isDialogBoxVisible);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so setting the flag here makes the following
        // checkForAppPassword skip the prompt once. This covers a return from a child tool as well
        // as a passed device-lock check.
        if (resultCode == RESULT_OK) {
            HomeActivity.PASSWORD_ENTERED = true;
        } else if (resultCode == RESULT_CANCELED) {
            HomeActivity.PASSWORD_ENTERED = true;
            // A cancelled device-credential screen sends the whole task to the back instead of
            // showing this screen unlocked.
            if (requestCode == LOCK_REQUEST_CODE) {
                moveTaskToBack(true);
            }
        } else {
            // Any other result code, such as one defined by a child screen, leaves the flag false,
            // so the next resume prompts again.
            HomeActivity.PASSWORD_ENTERED = false;
        }
    }

    /**
     * Method that checks if there is a new Intent from previous activity or not
     * if {@link HomeActivity#PASSWORD_ENTERED} is false, then it asks for password
     * according to user preferences
     */
    private void checkForAppPassword () {
        // On the first resume after arriving from another screen the extra is present, so the
        // prompt is skipped and the extra is removed; later resumes then prompt.
        String callerActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        if (!HomeActivity.PASSWORD_ENTERED) {
            if (callerActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        // The flag is always cleared after it is read, so a skipped prompt lasts for one resume
        // only. For example, returning from JunkCleanerActivity sets it to true, this resume skips
        // the prompt, and the next resume from the background prompts.
        HomeActivity.PASSWORD_ENTERED = false;
    }

    private void showPasswordPromt () {
        // The "keyguard_security" preference chooses between the system lock screen and the app's
        // own password dialog, and defaults to the app password.
        boolean isDeviceLockEnabled = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
        //check whether the app password or the device lock is selected
        if (isDeviceLockEnabled) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent authIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // createConfirmDeviceCredentialIntent returns null when no secure lock is set,
                    // and before Lollipop the intent stays null; in both cases the exception
                    // handler below takes over.
                    authIntent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(authIntent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                // If the lock screen cannot be launched, the app password dialog is used instead,
                // and a toast asks the user to set a PIN, password or pattern.
                if(enterPasswordPrompt(this, this)) {
                    HomeActivity.PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            if(enterPasswordPrompt(this, this)) {
                HomeActivity.PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Builds and shows a modal password dialog. The returned value is mPasswordVerified as it
     * stands when show() returns, which is false because the line before show() resets it; the
     * click handlers change it later, once a button is pressed.
     */
    public boolean enterPasswordPrompt (final Context context, final AppCompatActivity activity) {

        isDialogBoxVisible = true;

        LayoutInflater promptsView = LayoutInflater.from(context);

        View main = promptsView.inflate(R.layout.enter_password_dialog_layout, null);

        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();

        // Android O and above, disable auto fill service for enter password prompt
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Excludes the whole dialog view tree from autofill on Android O and later.
            main.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // A transparent window background lets the inflated layout draw its own shape.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        alertBuilder.setView(main);

        // The dialog cannot be dismissed by back or an outside tap, so only Continue or Cancel can
        // close it.
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        final EditText mPasswordInputText = main.findViewById(R.id.edit_password);
        Button submitButton = main.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = main.findViewById(R.id.password_dialog_cancel_btn);
        TextInputLayout textInputLayout = main.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        TextView disclaimerTextView = main.findViewById(R.id.window_password_note_text);
        submitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared on any submit, even a failed one, while the dialog itself
                // stays open until the right password is entered.
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String galdedexUserPin = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String enteredPassword = mPasswordInputText.getText().toString();

                    // The stored password is compared as an exact string. A match calls the
                    // success handler and dismisses the dialog.
                    if (galdedexUserPin.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (enteredPassword.isEmpty() || enteredPassword.equals("") || enteredPassword.equals(null)) {
                        textInputLayout.setError(getString(R.string.please_enter_password));
                    } else {
                        // A wrong entry clears the field, shows an error and is reported to
                        // onGaldedexWrongPasswordAttempts.
                        mPasswordInputText.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: " , e);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                // Cancelling leaves the screen entirely rather than showing it without a password.
                finish();
                alertBuilder.dismiss();

            }
        });

        alertBuilder.show();

        return mPasswordVerified;
    }

    /**
     * Fills the RAM label and animates the RAM arc up to the percentage of memory still available,
     * not the percentage in use.
     */
    private void calculateRam() {

        long memoryFree = AppUtils.getAvailableRAM(this);
        String memoryQuantity = AppUtils.getTotalRAM();

        Pattern p = Pattern.compile("(\\d+(?:\\.\\d+))");
        Matcher m = p.matcher(memoryQuantity);
        // The loop only logs the numbers found in the total-RAM text; nothing it parses is used
        // afterwards.
        while (m.find()) {
            double number = Double.parseDouble(m.group(1));
            Log.d(TAG, "calculateRam: llll " + number);
        }
        /* Get a reference to the ActivityManager */
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        /* Get the device's current status of memory usage,
            the amount of memory that is available for use
            by the device*/
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memoryInfo; totalMem is in bytes, so the next line turns it into
        // mebibytes.
        activityManager.getMemoryInfo(memoryInfo);

        /* Calculate available ram as a percentage */
        double memAvail = memoryInfo.totalMem / ((long) 1024 * 1024);
        Log.d(TAG, "calculateRam: llll:-- " + memAvail);

        // A total below 10 is multiplied by 1000; any larger value is used as it is.
        double memTotal = memAvail < 10 ? memAvail * 1000 : memAvail;
        double memFree = memoryFree;
        // Example: 1500 free out of 3800 total gives (1500 / 3800) * 100 ≈ 39.47, and the arc
        // climbs to 39. A total of 0 gives infinity or NaN; (int)NaN is 0, so in that case the arc
        // stops at once.
        final double avgAvailMemory = (memFree / memTotal) * 100.0;
        Log.d(TAG, avgAvailMemory + " -- " + memTotal + " llll " + memoryFree);
        // onCreate and onResume both call this method, so the old timer is cancelled before a new
        // one drives the same arc.
        if (mTimerRam != null) {
            mTimerRam.cancel();
        }
        final Timer timerRam = new Timer();
        mTimerRam = timerRam;

        long availableRamNow = AppUtils.getAvailableRAM(BoosterActivity.this);
        long totalRamValue = 0;
        try {
            totalRamValue = (long) AppUtils.calculateTotalRAM();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "calculateRam: " + totalRamValue + "\n..." + availableRamNow);
        // The branches below treat availableRamNow as megabytes. Example: 3072 gives d = 3.0 and a
        // = 0.0029, so the label reads "3GB"; 512 gives "512MB".
        DecimalFormat df = new DecimalFormat("#.##");
        double result = (double) availableRamNow;
        double d = result / (1024);
        double a = result / (1024 * 1024);
        String finalString = "";
        if (a > 1) {
            finalString = df.format(a).concat("TB");
        } else if (d > 1) {
            finalString = df.format(d).concat("GB");
        } else if (result > 1) {
            finalString = df.format(result).concat("MB");
        } else {
            // This branch is reached only when the value is 1 or less.
            finalString = df.format(availableRamNow).concat("KB");
        }


        // The label reads as formatted available RAM over the total text from
        // AppUtils.getTotalRAM().
        mRamCapacity.setText(finalString + "/" + AppUtils.getTotalRAM());

        // The arc restarts at 0 so that each redraw animates from empty.
        mArcRam.setProgress(0);
        // After 50 ms and then every 20 ms the arc moves up by 1 on the UI thread. A target of 39
        // therefore takes about 50 + 39 × 20 ≈ 830 ms, and the timer cancels itself on the next
        // tick.
        mTimerRam.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mArcRam.getProgress() >= (int) avgAvailMemory) {
                            timerRam.cancel();
                        } else {
                            mArcRam.setProgress(mArcRam.getProgress() + 1);

                        }


                    }
                });
            }
        }, 50, 20);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar Up arrow, is handled as a back press.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before the views go away, so no further ticks are posted to
        // the destroyed activity.
        if (mTimerRam != null) {
            mTimerRam.cancel();
        }
        if (mTimerStorage != null) {
            mTimerStorage.cancel();
        }
        super.onDestroy();
    }

    /**
     * Adds internal and SD-card space, writes used/total into the label and animates the storage
     * arc up to the percentage in use.
     */
    private void calculateStorage() {
        if (mTimerStorage != null) {
            mTimerStorage.cancel();
        }
        final Timer timerStorage = new Timer();
        mTimerStorage = timerStorage;

        SDCardInfo externalSpace = AppUtils.getSDCardInfo();
        SDCardInfo systemSpace = AppUtils.getSystemSpaceInfo(this);

        long free = 0, total = 0;

        if (externalSpace != null) {
            // When an SD card is reported, its free and total sizes are added to those of system
            // storage; otherwise only system storage counts.
            free += externalSpace.free + systemSpace.free;
            total += externalSpace.total + systemSpace.total;
        } else {
            free = systemSpace.free;
            total = systemSpace.total;
        }
        Log.d(TAG, "calculateStorage: " + total + "..\n.." + free);

        //Calculated used and total space
        long used = total - free;

        //Calculate percentage of used storage against total storage
        double usedPercentageStorage = ((double) used / (double) total) * 100.0;

        mStorageCapacity.setText(AppUtils.convertStorage(used) + "/" + AppUtils.convertStorage(total));
        mArcStorage.setProgress(0);
        // Same stepping as the RAM arc: one percent every 20 ms after a 50 ms delay, until the arc
        // reaches the used percentage.
        mTimerStorage.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mArcStorage.getProgress() >= (int) usedPercentageStorage) {
                            timerStorage.cancel();
                        } else {
                            mArcStorage.setProgress(mArcStorage.getProgress() + 1);
                        }

                    }
                });
            }
        }, 50, 20);
    }


    /**
     * Treats any usage-stats entry from the epoch up to now as proof that usage access is granted,
     * and an empty list as its absence.
     */
    public boolean doIHavePermission() {
        boolean havePermissions = false;

        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());

        if (stats.isEmpty()) {
            //no have permissions

            havePermissions = false;

        } else {
            //have permissions

            havePermissions = true;
        }

        return havePermissions;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is shown again on every resume, because the permission branch below can hide
        // it.
        mToolbar.setVisibility(View.VISIBLE);
        // The password check comes first, so that a return from a child screen, marked by
        // onActivityResult, skips the prompt.
        checkForAppPassword();
        nestedScrollView = findViewById(R.id.nestedScrollBooster);
        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager usage = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long endTime = System.currentTimeMillis();
            // Only the last 10 seconds are queried; an empty or null list is taken to mean that
            // usage access is missing.
            long startTime = endTime - 10000;
            this.stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
            if (stats == null || stats.isEmpty()) {
                BOOSTER_PERMISSION_FRAGMENT = true;


                mToolbar.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The fragment is added only when the frame is empty, so repeated resumes do not
                // stack copies. Adding it to the back stack lets a back press remove it.
                if (fragmentManager.findFragmentById(R.id.frame_basicperm_layout) == null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_basicperm_layout, new CheckAppUsageFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            } else {
                BOOSTER_PERMISSION_FRAGMENT =false;


                nestedScrollView.setNestedScrollingEnabled(true);

            }
        }

        // Turns off scrolling of the main content while the permission fragment covers the screen.
        if(BOOSTER_PERMISSION_FRAGMENT){
            nestedScrollView.setNestedScrollingEnabled(false);
        }else{
            BOOSTER_PERMISSION_FRAGMENT=false;

            nestedScrollView.setNestedScrollingEnabled(true);

        }

        // When both storage permissions are granted, the flag is cleared and scrolling is enabled
        // again, whatever the usage-access branch above decided.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                BOOSTER_PERMISSION_FRAGMENT =false;
                nestedScrollView.setNestedScrollingEnabled(true);
            }
        }


        // Both gauges are recomputed on each resume so that the values reflect changes made by a
        // child tool.
        calculateStorage();
        calculateRam();
    }


    /**
     * Runs only above Lollipop. Without usage access it asks the user to open the usage-access
     * settings; with it, it requests WRITE_EXTERNAL_STORAGE unless that permission is already
     * granted.
     */
    public void askForPermissions () {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!doIHavePermission() ) {
                androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(this );
                b.setTitle(getResources().getString(R.string.attention ));
                b.setMessage(getResources().getString(R.string.turn_on_app_usage ));
                b.setPositiveButton(getResources().getString(R.string.ok ), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        // The settings screen is started in a new task and kept out of history and
                        // recents, so returning from it resumes this screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(i);
                    }

                });
                b.setNegativeButton(getResources().getString(R.string.no ), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        (BoosterActivity.this).onBackPressed();
                    }
                });
                b.setCancelable(false);
                b.create().show();
            }else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so it is ignored rather than
        // counted as a denial.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked; a denial closes the screen.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        } else {
            finish();
        }
    }



    @Override
    public void onClick (View v) {
        // Each tool is opened with FROM_PREVIOUS_ACTIVITY set to "yes" and request code 10. When
        // it returns, onActivityResult sets PASSWORD_ENTERED, so the next resume skips the prompt
        // once.
        switch (v.getId()) {
            case R.id.booster_activity_layout_boost_memory_iv:
                startActivityForResult(new Intent(BoosterActivity.this, BoostMemoryActivity.class).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), 10) ;
                break;
            case R.id.booster_activity_layout_cache_memory_iv:
                startActivityForResult(new Intent(BoosterActivity.this, ClearCacheActivity.class).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), 10);
                break;
            case R.id.junk_cleaner_ll:
                startActivityForResult(new Intent(BoosterActivity.this, JunkCleanerActivity.class).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), 10);
                break;
            case R.id.activity_booster_find_duplicate_files:
                startActivityForResult(new Intent(BoosterActivity.this, DuplicateFilesFinderNewActivity.class).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), 10);
                break;
        }
    }

    /**
     * Required by CheckAppUsageFragment.OnFragmentInteractionListener; fragment events are not
     * acted on here.
     */
    @Override
    public void onFragmentInteraction (Uri uri) {

    }

}
