/*
 * Shows the apps-monitor screen, whose one checkbox is stored in the "ic_apps_monitor" preference,
 * and puts a password check in front of it on resume. onResume queries usage statistics, and a
 * null or empty result adds a usage-access fragment and turns off nested scrolling. Unless the
 * static PASSWORD_ENTERED flag is set or the launching intent carries "from_previous_activity", it
 * opens either the system credential screen or an in-app prompt. onActivityResult sets the flag
 * and onResume clears it each time, so one passed check covers a single resume.
 */
package com.galdedex.essentialsplus.view.appsmonitor;

import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.appsmonitor.AppMonitorPermissionRealmEntity;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.settings.CheckAppUsageFragment;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class AppsMonitorActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        CheckAppUsageFragment.OnFragmentInteractionListener {


    private static final String TAG = "appsMonitorActivity";
    AppMonitorPermissionRealmEntity realmEntity;
    Realm mRealmPermissionObject;
    RealmList< AppMonitorPermissionRealmEntity > realmPermissionList;
    /**
     * Request code for the credential screen; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    @BindView(R.id.checkbox_apps_monitor_activity_protection_plus)
    AppCompatCheckBox mAppCompatCheckBoxAppMonitor;
    AppMonitorPermissionRealmEntity realmEntityCheckBoxState;
    Realm saveRealmCheckbox;
    Boolean checkboxState;
    private boolean isOn;
    CheckBox mCurrentCheckBox;
    /**
     * True while the usage-access fragment is wanted; onResume uses it to decide whether nested
     * scrolling is enabled.
     */
    private boolean APPS_MONITOR_PERM_FRAGMENT = false;
    private NestedScrollView nestedScrollView;
    private List<UsageStats> stats;
    /**
     * Static, so it is shared by every instance; set after a passed check and cleared at the end
     * of each onResume.
     */
    public static boolean PASSWORD_ENTERED;

    /**
     * The extra is added only when key is non-null; passing "from_previous_activity" as the key
     * makes the first resume skip the password prompt.
     */
    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, AppsMonitorActivity.class);
        if (key != null) {
            starter.putExtra(key, value);
        }
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {


        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        // Hands an OK result with an empty "MyData" extra to whoever started this activity for a
        // result.
        setResult(RESULT_OK, returnIntent);

        super.onBackPressed();
        // super.onBackPressed may only pop the usage-access fragment off the back stack; the
        // explicit finish runs when CheckAppUsageFragment.app_perm is false.
        if (CheckAppUsageFragment.app_perm == false) {


            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_monitor);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(this.getString(R.string.apps_monitor));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

        mAppCompatCheckBoxAppMonitor.setOnCheckedChangeListener(this);
        Log.d(TAG, "onCreate: app monitor is " + SharedPrefsUtils.getBooleanPreference(this, "ic_apps_monitor", false));
        // Defaults to true here while the log above defaults to false, so for an unset preference
        // the log shows false but the box starts checked.
        isOn = SharedPrefsUtils.getBooleanPreference(this, "ic_apps_monitor", true);
        // The listener is attached first, so a setChecked that changes the box also writes the
        // value back to the preference through onCheckedChanged.
        if (isOn) {
            mAppCompatCheckBoxAppMonitor.setChecked(true);
        } else {
            mAppCompatCheckBoxAppMonitor.setChecked(false);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the toolbar's up arrow, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkbox_apps_monitor_activity_protection_plus)
            SharedPrefsUtils.setBooleanPreference(this, "ic_apps_monitor", isChecked);
    }

    @Override
    protected void onResume() {
        nestedScrollView = findViewById(R.id.nestedScrollAppsMonitor);
        String s = getIntent().getStringExtra("from_previous_activity");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService("usagestats");
            long time = System.currentTimeMillis();
            // Asks for daily-interval stats over the last 10 seconds (10 * 1000 = 10,000 ms before
            // now); the first argument 0 is UsageStatsManager.INTERVAL_DAILY.
            stats = mUsageStatsManager.queryUsageStats(0, time - 1000 * 10, time);
            // A null or empty list is taken to mean usage access is missing, so the permission
            // fragment is shown.
            if (stats == null || stats.isEmpty()) {

                appUsagePermission();
            } else {

                APPS_MONITOR_PERM_FRAGMENT = false;
                nestedScrollView.setNestedScrollingEnabled(true);

            }
        }
        // Below Lollipop stats is never assigned here, so this branch only repeats the non-empty
        // case above.
        if (stats != null && stats.isEmpty() == false) {

            APPS_MONITOR_PERM_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);

        }
        // The extra lets one resume skip the prompt; removing it means the next resume without a
        // passed check prompts again.
        if (!PASSWORD_ENTERED) {
            if (s == null) {
                showPasswordPromt();
            } else
                getIntent().removeExtra("from_previous_activity");

        }

        // Applied last so the scroll state matches whether appUsagePermission ran during this
        // resume.
        if (APPS_MONITOR_PERM_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            APPS_MONITOR_PERM_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }
        // Cleared on every resume, so a password passed before this resume is not reused for the
        // next one.
        PASSWORD_ENTERED = false;
        super.onResume();
    }

    private void showPasswordPromt() {
        // With "keyguard_security" on, the system credential screen is used; any exception from
        // that path falls back to the in-app prompt and a toast.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent i = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                boolean passwordEntered = HomeActivity.enterPasswordPrompt(this,
                        this);
                if (passwordEntered) {
                    PASSWORD_ENTERED = true;
                }
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting)
                        , Toast.LENGTH_SHORT).show();
            }
        } else {
            boolean passwordEntered = HomeActivity.enterPasswordPrompt(this,
                    this);
            if (passwordEntered) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;

            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling the credential screen sends the task to the background but still sets
                // the flag, so the next resume does not prompt again.
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
            }
        }
    }

    private void appUsagePermission() {
        APPS_MONITOR_PERM_FRAGMENT = true;
        // The flag is set before this check so scrolling stays disabled even when the fragment is
        // already in place; the early return avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_appsmonitor_appUsage_permission) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame_appsmonitor_appUsage_permission, new CheckAppUsageFragment());
        // Added to the back stack so a back press removes the fragment before leaving the
        // activity.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
