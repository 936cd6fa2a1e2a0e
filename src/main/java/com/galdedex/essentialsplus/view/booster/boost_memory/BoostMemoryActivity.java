/*
 * Shows device memory use, lets the user free memory by killing other apps' background processes,
 * and reports how much memory was released, behind an app password or device-credential gate.
 * onResume runs the password check before anything else. onCreate waits 3 seconds, then
 * calculateRam records a "before" reading and animates the arc gauge. The boost button runs
 * boostNow, which kills processes and calls calculateRam again 500 ms later. That second call
 * takes the "after" reading, and the two readings give the released amount. The static flag
 * HomeActivity.PASSWORD_ENTERED is shared with the home screen and decides whether a resume must
 * prompt again.
 */
package com.galdedex.essentialsplus.view.booster.boost_memory;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.AppUtils;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoostMemoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the device-credential screen, matched in onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    public static String TAG = BoostMemoryActivity.class.getSimpleName();
    public RelativeLayout scanningProgressBar;
    /**
     * Available-memory readings taken by calculateRam on its first call and on later calls; their
     * difference is shown as released memory.
     */
    public long beforeBoost;
    public long afterBoost;
    /**
     * 0 until calculateRam has run once, then 1 for good, so only the first call writes
     * beforeBoost.
     */
    public int isCalculatedRAM;
    /**
     * Intent extra key; when present, the first resume skips the password prompt and the extra is
     * removed so later resumes prompt.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    public TextView tv_notify_releases_ram;
    CardView cardView;
    @BindView(R.id.activiy_boost_memory_arc_ram_prog)
    ArcProgress mArcProgress;
    @BindView(R.id.activity_boost_memory_ram_capacity)
    TextView mTextViewRAMCapacity;
    @BindView(R.id.activity_boost_memory_boost_tvBtn)
    TextView mTextViewBoost;
    List<String> mPackageNameList;
    /**
     * True while the in-app password dialog is open; stops checkForAppPassword from stacking a
     * second dialog and is saved in onPause.
     */
    private boolean isDialogBoxVisible = false;
    private boolean mPasswordVerified;
    /**
     * Drives the arc animation; calculateRam cancels any earlier timer before making a new one, so
     * two animations never run at once.
     */
    private Timer mTimerRam;
    private Toolbar toolbar;

    public static void start(Context context) {
        Intent starter = new Intent(context, BoostMemoryActivity.class);
        context.startActivity(starter);
    }
    /**
     * The value from AppUtils.calculateTotalRAM is treated as kilobytes and scaled to the largest
     * unit above 1 with up to two decimals. For example, 3,145,728 gives gb = 3 and returns "3GB".
     * An IOException yields an empty string.
     */
    public static String getTotalRAM() {
        double ram = 0;
        DecimalFormat df = new DecimalFormat("#.##");
        try {
            ram = AppUtils.calculateTotalRAM();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        double tb = ram / (1024.0 * 1024 * 1024);
        double gb = ram / (1024.0 * 1024);
        double mb = ram / 1024.0;
        String str = "";
        if (tb > 1) {
            str = df.format(tb).concat("TB");
        } else if (gb > 1) {
            str = df.format(gb).concat("GB");
        } else if (mb > 1) {
            str = df.format(mb).concat("MB");
        } else {
            str = df.format(ram).concat("KB");
        }

        return str;

    }

    /**
     * Despite returning a package name, the main effect is to call killBackgroundProcesses for
     * each package seen in usage stats within the last 60 seconds. The app's own package and one
     * other package are skipped. The package with the newest last-use time is returned, and any
     * exception returns an empty string.
     */
    private String getLollipopFGAppPackageName() {
        try {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            Date date = new Date();
            long ts = date.getTime();
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, ts - 60000, ts);
            stats.size();
            String topPackageName = "";

            long latestTS;
            latestTS = 0;
            ActivityManager mActManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (int i = 0; i < stats.size(); i++) {
                UsageStats stat = stats.get(i);
                if (!"org.pervacio.pvadiag".equals(stat.getPackageName()) && !stat.getPackageName().equals("com.galdedex.essentialsplus")) {
                    Log.i(TAG, "PackageName: " + stat.getPackageName() + " " + stat.getLastTimeStamp());
                    String processName = stat.getPackageName();
                    mActManager.killBackgroundProcesses(processName);
                }

                // The newest-timestamp tracking runs for every entry, including the skipped
                // packages.
                if (stat.getLastTimeStamp() > latestTS) {
                    latestTS = stat.getLastTimeStamp();
                    topPackageName = stat.getPackageName();
                }

            }
            return topPackageName;

        } catch (Exception e) {
            Log.e(TAG, "getLollipopFGAppPackageName: "  +e );
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs on every resume. If the home screen has not just set PASSWORD_ENTERED, it shows the
     * prompt unless the intent carries FROM_PREVIOUS_ACTIVITY or a dialog is already open.
     */
    private void checkForAppPassword() {
        String passwordChecked = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);

        if (!HomeActivity.PASSWORD_ENTERED) {
            if (passwordChecked == null && !isDialogBoxVisible)
                showPasswordPromt();
            else
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
        }

        // Cleared after each check, so a later resume prompts again unless something sets the flag
        // in between.
        HomeActivity.PASSWORD_ENTERED = false;
    }

    /**
     * With the "keyguard_security" preference on, asks for the device lock screen credential. If
     * that throws, it falls back to the in-app password dialog and shows a toast about setting a
     * PIN, password or pattern. Otherwise it uses the in-app dialog directly.
     */
    private void showPasswordPromt() {
        boolean preference = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security",
                false);

        if (preference) {
            try {
                KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    intent = myKM.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }

                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(BoostMemoryActivity.this, this)) {
                    HomeActivity.PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            if (enterPasswordPrompt(this, this)) { // true if correct password entered
                HomeActivity.PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with a transparent background and excludes its views from
     * autofill on Android O and later. The submit listener sets mPasswordVerified and dismisses
     * the dialog only when the input matches the stored USER_PASSWORD.
     */
    public boolean enterPasswordPrompt(Context context, AppCompatActivity activity) {
        isDialogBoxVisible = true;
        View alertLayout = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout,
                null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            alertLayout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(
                new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        alertBuilder.setView(alertLayout);

        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        EditText mPasswordInputText = alertLayout.findViewById(R.id.edit_password);
        Button mReEnterPasswordBtn = alertLayout.findViewById(R.id.password_dialog_submit_btn);
        Button mCancelPasswordBtn = alertLayout.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout mPasswordLayout = alertLayout.findViewById(R.id.password_layout);
        mPasswordLayout.setErrorEnabled(true);
        alertLayout.findViewById(R.id.window_password_note_text);
        mReEnterPasswordBtn.setText(context.getString(R.string.continue_));

        mPasswordLayout.setErrorEnabled(true);

        alertBuilder.setCancelable(false);
        mReEnterPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // A NullPointerException in this block is logged and the dialog stays open.
                    if (SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD).equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else {
                        // A wrong entry clears the field, shows an error under it and reports the
                        // failed attempt through CommonMethods.
                        mPasswordInputText.setText("");
                        mPasswordLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }
                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });
        mCancelPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancelling closes the whole screen with RESULT_OK and the launching intent.
                setResult(RESULT_OK, getIntent());
                BoostMemoryActivity.this.finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed credential or a cancel both set PASSWORD_ENTERED, so the next onResume does
        // not prompt again. A cancel also sends the task to the background, and any other result
        // closes the screen.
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty "MyData" extra to the caller.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_memory);
        ButterKnife.bind(this);
        tv_notify_releases_ram = findViewById(R.id.activity_boost_memory_ram_released);
        scanningProgressBar = findViewById(R.id.activity_boost_scanning_progress);
        cardView = findViewById(R.id.cardViewBoost);
        toolbar = findViewById(R.id.toolbar_boost_memory);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.boost));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_boost_memory);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

        // The boost button stays hidden until the first memory reading is ready.
        mTextViewBoost.setVisibility(View.GONE);
        mTextViewBoost.setOnClickListener(this);

        // After a 3-second scanning display, it takes the first reading with isCalculatedRAM reset
        // to 0 so it becomes beforeBoost, then swaps the card for the boost button.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scanningProgressBar.setVisibility(View.GONE);
                isCalculatedRAM = 0;
                calculateRam();
                cardView.setVisibility(View.GONE);
                mTextViewBoost.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
        // Saves whether the password dialog was open when the screen paused.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(),
                "password_prompt_status",
                isDialogBoxVisible);
    }


    @Override
    protected void onResume() {
        checkForAppPassword();
        super.onResume();
    }

    private List<String> getmPackageNameList() {
        mPackageNameList = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packageInfo = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packageInfo) {

            mPackageNameList.add(applicationInfo.packageName);
            Log.d(TAG, "Installed package :" + applicationInfo.packageName);

        }

        return mPackageNameList;
    }

    /**
     * The gauge percentage is available divided by total memory in megabytes. The available amount
     * from AppUtils.getAvailableRAM is treated as megabytes here and in the label below. For
     * example, 1500 available of 4000 total gives 37.5, and the arc animates to 37.
     */
    private void calculateRam() {
        long bytesAvailable;
        String ram;

        bytesAvailable = AppUtils.getAvailableRAM(BoostMemoryActivity.this);

        ram = getTotalRAM();
        Pattern p = Pattern.compile("(\\d+(?:\\.\\d+))");
        Matcher m = p.matcher(ram);
        double totalMemory=0;
        while (m.find()) {
         totalMemory = Double.parseDouble(m.group(1));
        }
        ActivityManager mActManager;
        mActManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActManager.getMemoryInfo(mi);
        long totalSize = mi.totalMem;
        // totalMem is in bytes; dividing by 1048576 gives megabytes, and that value is used for
        // the percentage.
        totalMemory = totalSize / 1048576L;

        Log.d(TAG, "calculateRam: llll:-- " + totalMemory);
        // Values under 10 are multiplied by 1000 before the division.
        if (totalMemory < 10) {
            totalMemory = (totalMemory) * 1000;
        }
        double avgAvailMemory = (double) bytesAvailable / totalMemory * 100;
        Log.d(TAG, avgAvailMemory + " -- " + totalMemory + " llll " + bytesAvailable);
        if (isCalculatedRAM == 0){
            beforeBoost = bytesAvailable;
            Log.d(TAG, "calculateRam: Before Boost ---------- "+beforeBoost);

        }
        // On calls after the first, the released amount is the rise in available memory. For
        // example, 1200 before and 1450 after shows "250" plus the mb_ram_released string. A drop
        // or no change shows 0.
        if (isCalculatedRAM == 1){
            afterBoost = bytesAvailable;
            Log.d(TAG, "calculateRam: After Boost ---------- "+afterBoost);
            tv_notify_releases_ram.setVisibility(View.VISIBLE);
            if (afterBoost > beforeBoost)
            tv_notify_releases_ram.setText(afterBoost-beforeBoost+" "+getString(R.string.mb_ram_released));
            else
            tv_notify_releases_ram.setText("0 "+getString(R.string.mb_ram_released));


        }

        isCalculatedRAM = 1;
        if (mTimerRam != null) {
            mTimerRam.cancel();
        }
        mTimerRam = new Timer();
        // The label shows free memory scaled from megabytes, then "/" and the total string. For
        // example, 1536 gives gb = 1.5, so the label reads "1.5GB/" followed by getTotalRAM().
        long freeMem = AppUtils.getAvailableRAM(this);
        long totalMem = 0;
        try {
            totalMem = (long) AppUtils.calculateTotalRAM();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "calculateRam: " + totalMem + "\n..." + freeMem);
        double mb = (double) freeMem;
        double gb = mb / 1024;
        double tb = mb / (1024 * 1024);
        DecimalFormat df = new DecimalFormat("#.##");
        String str = "";
        if (tb > 1) {
            str = df.format(tb).concat("TB");
        } else if (gb > 1) {
            str = df.format(gb).concat("GB");
        } else if (mb > 1) {
            str = df.format(mb).concat("MB");
        } else {
            str = df.format(freeMem).concat("KB");
        }
        mTextViewRAMCapacity.setText(str+ "/" +getTotalRAM());
        mArcProgress.setProgress(0);
        // After 50 ms, and every 20 ms after that, it adds one to the arc on the UI thread until
        // the arc reaches the integer percentage. A target of 37 takes about 740 ms.
        mTimerRam.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mArcProgress.getProgress() >= (int) avgAvailMemory) {
                            mTimerRam.cancel();
                        } else {
                            mArcProgress.setProgress(mArcProgress.getProgress() + 1);
                        }
                    }
                });
            }
        }, 50, 20);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_boost_memory_boost_tvBtn) {
            boostNow();
        }
    }

    /**
     * On Lollipop and later, processes are killed through the usage-stats path. On older versions,
     * each running process is checked, and a process name with a ":suffix" is cut to its package
     * name, so "com.example.app:remote" becomes "com.example.app".
     */
    private void boostNow() {
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getLollipopFGAppPackageName();
        } else {
            String procName = "";
            Log.d(TAG, "cleanFromNotification: ");
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                try {
                    if (processInfo.processName.indexOf(":") == -1) {
                        procName = processInfo.processName;
                    } else {
                        procName = processInfo.processName.split(":")[0];
                    }
                    // Process names containing any of these substrings are left running.
                    if (processInfo.processName.contains("android")
                            || processInfo.processName.contains("system")
                            || processInfo.processName.contains("galdedex")
                            || processInfo.processName.contains("huawei")
                            || processInfo.processName.contains("tavin")) {
                        // do nothing
                    } else {
                        activityManager.killBackgroundProcesses(procName);
                        // The hidden forceStopPackage method is called by reflection. A failure
                        // for one process is printed, and the loop moves on to the next.
                        Method m = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
                        m.setAccessible(true);
                        m.invoke(activityManager, procName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        CommonMethods.showCustomToast(BoostMemoryActivity.this,
                getResources().getString(R.string.memory_optimized), "success");
            mTextViewBoost.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);

        // The 500 ms delay gives the system time before the second reading. Because
        // isCalculatedRAM is now 1, that reading becomes afterBoost and the released amount is
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                calculateRam();
            }
        },500);
    }
}
