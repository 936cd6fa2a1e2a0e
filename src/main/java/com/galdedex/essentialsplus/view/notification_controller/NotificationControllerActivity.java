/*
 * Lists the installed apps that have a launcher entry, each with its hidden-notification state. In
 * onCreate the screen first checks secure settings for this app's notification listener and opens
 * the listener settings screen if it is missing. Loading carries on either way: it sets up the
 * list, builds and sorts the app list on the main thread, then reads the hidden-app records on a
 * background task. Only when that task finishes does it create the adapter with both lists. The
 * repository must exist before getAppsList runs, because the background task reads it.
 */
package com.galdedex.essentialsplus.view.notification_controller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.notificationcontroller.NotiControllerCallbacks;
import com.galdedex.essentialsplus.adapter.notificationcontroller.NotificationControllerAdapter;
import com.galdedex.essentialsplus.database.notificationcontroller.NotificationControllerDBRepository;
import com.galdedex.essentialsplus.entity.applocker.App;
import com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp;
import com.galdedex.essentialsplus.services.hiddennotification.HiddenNotificationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationControllerActivity extends AppCompatActivity implements NotiControllerCallbacks,
        NotificationControllerAdapter.onHideStatusChangeListener {

    @BindView(R.id.pb_noti_controller)
    ProgressBar mProgressBarNotificationController;

    @BindView(R.id.rv_app_list_notification_control)
    RecyclerView mRecyclerViewNotificationsController;

    /**
     * Created in onCreate after the UI is set up and before getAppsList starts the background task
     * that reads it.
     */
    private NotificationControllerDBRepository noteRepository;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private static final String TAG = NotificationControllerActivity.class.getName();
    /**
     * Null until the background load finishes; onPostExecute assigns it before showAppsList hands
     * it to the adapter.
     */
    private List<HiddenNotificationApp> hiddenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_controller);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here because the toolbar was just installed as the action bar.
        getSupportActionBar().setTitle(getString(R.string.notification_controller));

        // Only prompts the user; the app list below loads whether or not the listener is enabled.
        if (isPermissionRequired()) {
            requestNotificationPermission();
        }

        initUI();
        noteRepository = new NotificationControllerDBRepository(this);
        getAppsList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings_noti_controller:
                NotiControllerSettingActivity.start(this);
                break;
            case R.id.action_hidden_notification:
                HiddenNotificationsActivity.start(this);
                break;
            // Any other id, such as the toolbar's up button, is treated as back.
            default:
                onBackPressed();
                break;
        }
        // Returns true for every item, so the event always counts as handled.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification_controller, menu);
        return true;
    }


    /**
     * Returns true when the listener is not enabled; if the setting is null, as when no listener
     * is enabled, enabled is false and this returns true.
     */
    public boolean isPermissionRequired() {
        final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
        ComponentName cn = new ComponentName(this, HiddenNotificationListener.class);
        String flat = Settings.Secure.getString(this.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        // The setting is a colon-separated list of flattened component names, e.g.
        // "com.galdedex.essentialsplus/com.galdedex.essentialsplus.services.hiddennotification.HiddenNotificationListener".
        // This is a substring match against that list.
        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
        return !enabled;
    }

    private void requestNotificationPermission() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        startActivityForResult(intent, 101);
    }

    private void initUI() {
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        mRecyclerViewNotificationsController.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerViewNotificationsController.setLayoutManager(layoutManager);
    }

    /**
     * Runs on the main thread: it queries every installed package, keeps those with a launch
     * intent, builds an App from label and icon, sorts by name, then starts the hidden-list load.
     */
    private void getAppsList() {
        PackageManager pm = getPackageManager();
        List<App> appsInfos = new ArrayList<App>();
        List<ApplicationInfo> ais = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        Log.d(TAG, "getAppsList: size " + ais.size());
        for (ApplicationInfo ai : ais) {
            // Packages with no launcher activity get no launch intent and are left out.
            if (pm.getLaunchIntentForPackage(ai.packageName) != null) {
                // Skips one fixed package and any package whose name contains "galdedex", so this
                // app does not list itself.
                if (ai.packageName.equals("com.gionee.amisystem") || ai.packageName.contains("galdedex")) {
                    continue;
                }
                try {
                    Log.d(TAG, "carefree: " + ai.packageName);
                    Drawable icon = pm.getApplicationIcon(ai.packageName);
                    ApplicationInfo info = pm.getApplicationInfo(ai.packageName, 0);
                    String label = pm.getApplicationLabel(info).toString();
                    App appInfo = new App(label, ai.packageName, icon);
                    appsInfos.add(appInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Case-insensitive, so "apple" sorts before "Banana".
        Collections.sort(appsInfos, (app, t1) -> app.getmAppName().compareToIgnoreCase(t1.getmAppName()));
        Log.d(TAG, "getAppsList: ");
        getAllHiddenList(appsInfos);
    }

    private void getAllHiddenList(List<App> appsInfos) {
        // doInBackground runs off the main thread; onPostExecute runs back on it, which is why the
        // views are touched only there.
        new AsyncTask<Void, Void, List<HiddenNotificationApp>>() {
            @Override
            protected List<HiddenNotificationApp> doInBackground(Void... voids) {
                return noteRepository.getAllHiddenApps();
            }

            @Override
            protected void onPostExecute(List<HiddenNotificationApp> hiddenNotificationApps) {
                hiddenList = new ArrayList<>();
                hiddenList = hiddenNotificationApps;
                Log.d(TAG, "onPostExecute: " + hiddenNotificationApps.size());
                showAppsList(appsInfos);
            }
        }.execute();

    }

    /**
     * Swaps the progress bar for the list; the activity is passed as both adapter callbacks.
     */
    private void showAppsList(List<App> appsInfos) {
        mRecyclerViewNotificationsController.setVisibility(View.VISIBLE);
        mProgressBarNotificationController.setVisibility(View.GONE);
        mAdapter = new NotificationControllerAdapter(appsInfos, hiddenList, this,
                this);
        mRecyclerViewNotificationsController.setAdapter(mAdapter);
    }


    @Override
    public void onHideStatusChanged(int position) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
