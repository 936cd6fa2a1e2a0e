/*
 * Shows the hidden notifications stored in the notification-controller database as a list. The
 * user can tick entries one by one or all at once, then delete the ticked ones. Each onResume
 * registers a local receiver for the "dbChanged" action and loads the list on a background thread,
 * after which showHiddenNotifications fills the views; onPause unregisters the receiver.
 * notificationsList is shared state: the loader, the receiver's reload through notifyDataChange,
 * the select-all box and the delete action all read or replace it, and a new adapter is built
 * around it each time. The empty-list branches hide the list controls, show the empty message and
 * cancel the notification with id 43.
 */
package com.galdedex.essentialsplus.view.notification_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.notificationcontroller.NotificationControllerAdapter;
import com.galdedex.essentialsplus.adapter.notificationcontroller.NotificationInforListAdapter;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDAO;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDatabase;
import com.galdedex.essentialsplus.entity.notificationcontroller.NotificationInfoEntity;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's hide-status callback, so ticking rows updates the select-all box, and
 * handles clicks on the clean button.
 */
public class HiddenNotificationsActivity extends AppCompatActivity
        implements NotificationControllerAdapter.onHideStatusChangeListener,
        View.OnClickListener {
    private final static String TAG = HiddenNotificationsActivity.class.getName();
    @BindView(R.id.tv_no_hidden_notification)
    TextView mTextViewNoNotifications;
    @BindView(R.id.cb_all_hidden_notifications)
    AppCompatCheckBox mAppCompatCheckBoxSelectAll;
    @BindView(R.id.rv_hidden_notifications_list)
    RecyclerView mRecyclerViewHiddenNotifications;
    @BindView(R.id.tv_total_hidden_noti)
    TextView mTextViewTotalHidden;

    @BindView(R.id.progress_circular_hidden_noti)
    ProgressBar mProgressBar;

    @BindView(R.id.activity_hidden_noti_clean_tvBtn)
    TextView mTextViewClean;
    /**
     * Created in each onResume and released in onPause, so registrations pair up with the
     * activity's resumed periods.
     */
    private BroadcastReceiver mMessageReceiver;
    private NotiControllerDAO daoAccess;
    private AppBarLayout appBarLayout;
    /**
     * Set to an empty list at the start of onResume, so the select-all handler and adapter
     * callbacks see zero items rather than null before the background load finishes.
     */
    private List<NotificationInfoEntity> notificationsList;
    private NotificationInforListAdapter mAdapter;
    /**
     * Last selection count reported by the adapter through onHideStatusChanged.
     */
    private int selectedItems = 0;

    /**
     * Launcher with no extras; the screen loads all its data itself in onResume.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HiddenNotificationsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_notifications);

        // Fills the @BindView fields through HiddenNotificationsActivity_ViewBinding, so it must
        // run after setContentView and before initUI touches those fields.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Non-null here because a toolbar was just installed as the action bar.
        getSupportActionBar().setTitle(getString(R.string.hidden_notifications));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled in onCreate, closes the screen the same
        // way Back does.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {

        // Reverse layout combined with stack-from-end puts the last entry of the list at the top,
        // so later entries are shown first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerViewHiddenNotifications.setLayoutManager(layoutManager);

        // The box has already toggled when its click listener runs, so the new state is pushed to
        // every row.
        mAppCompatCheckBoxSelectAll.setOnClickListener(view -> changeCheckStatus(mAppCompatCheckBoxSelectAll.isChecked()));
        mTextViewClean.setOnClickListener(this);
    }

    /**
     * Reloads the list synchronously from the DAO on the calling thread and redraws. The local
     * broadcast and the delete paths use it, and it clears select-all before reloading.
     */
    private void notifyDataChange() {
        mAppCompatCheckBoxSelectAll.setChecked(false);
        notificationsList = new ArrayList<>();
        notificationsList = daoAccess.fetchAllHiddenNotifications();

        // Non-empty: show the count, select-all, clean button and list, and bind a fresh adapter
        // instead of notifying the old one. For 4 rows, the label reads the total_notifications
        // text followed by " 4".
        if (notificationsList.size() > 0) {
            mTextViewTotalHidden.setVisibility(View.VISIBLE);
            mAppCompatCheckBoxSelectAll.setVisibility(View.VISIBLE);
            mTextViewNoNotifications.setVisibility(View.GONE);
            mTextViewClean.setVisibility(View.VISIBLE);
            mRecyclerViewHiddenNotifications.setVisibility(View.VISIBLE);

            mTextViewTotalHidden.setText(getString(R.string.total_notifications) + " " + notificationsList.size());
            mAdapter = new NotificationInforListAdapter(
                    notificationsList, this, this);
            mRecyclerViewHiddenNotifications.setAdapter(mAdapter);
        } else {
            // Empty: cancel notification 43 and leave only the empty message visible.
            NotificationManagerHelper.cancelNotification(this, 43);

            mTextViewClean.setVisibility(View.GONE);
            mTextViewTotalHidden.setVisibility(View.GONE);
            mAppCompatCheckBoxSelectAll.setVisibility(View.GONE);
            mRecyclerViewHiddenNotifications.setVisibility(View.GONE);
            mTextViewNoNotifications.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the select-all state to every entity, then binds a fresh adapter so each row redraws
     * its checkbox from the entity flags.
     */
    private void changeCheckStatus(boolean isChecked) {
        for (NotificationInfoEntity entity : notificationsList) {
            entity.setSelected(isChecked);
        }

        if (notificationsList.size() > 0) {
            mTextViewTotalHidden.setVisibility(View.VISIBLE);
            mAppCompatCheckBoxSelectAll.setVisibility(View.VISIBLE);
            mTextViewNoNotifications.setVisibility(View.GONE);
            mTextViewClean.setVisibility(View.VISIBLE);
            mTextViewTotalHidden.setText(getString(R.string.total_notifications) + " " + notificationsList.size());
            mAdapter = new NotificationInforListAdapter(
                    notificationsList, this, this);
            mRecyclerViewHiddenNotifications.setAdapter(mAdapter);
        } else {
            // With an empty list there is nothing to select, so only notification 43 is cancelled
            // and the views stay as they are.
            NotificationManagerHelper.cancelNotification(this, 43);

        }
    }

    /**
     * Runs on the main thread from the loader's onPostExecute, using the list that loader fetched.
     * It switches views like notifyDataChange, but does not reload or touch the select-all box.
     */
    private void showHiddenNotifications() {
        Log.d(TAG, "showHiddenNotifications: " + notificationsList.size());
        if (notificationsList.size() > 0) {
            mTextViewTotalHidden.setVisibility(View.VISIBLE);
            mAppCompatCheckBoxSelectAll.setVisibility(View.VISIBLE);
            mTextViewNoNotifications.setVisibility(View.GONE);
            mTextViewClean.setVisibility(View.VISIBLE);
            mRecyclerViewHiddenNotifications.setVisibility(View.VISIBLE);

            mTextViewTotalHidden.setText(getString(R.string.total_notifications) + " " + notificationsList.size());
            mAdapter = new NotificationInforListAdapter(
                    notificationsList, this, this);
            mRecyclerViewHiddenNotifications.setAdapter(mAdapter);
        } else {
            NotificationManagerHelper.cancelNotification(this, 43);
            mTextViewClean.setVisibility(View.GONE);
            mTextViewTotalHidden.setVisibility(View.GONE);
            mAppCompatCheckBoxSelectAll.setVisibility(View.GONE);
            mTextViewNoNotifications.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume. onReceive runs on the main thread and reloads
        // through notifyDataChange whenever a "dbChanged" local broadcast arrives while the screen
        // is resumed.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive: ");
                notifyDataChange();
            }
        };
        if (mMessageReceiver != null)
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("dbChanged"));

        // The DAO must be assigned before the loader or receiver can use it.
        daoAccess = NotiControllerDatabase.getInstance(this).daoAccess();
        notificationsList = new ArrayList<>();

        // Runs the query on the thread pool so it stays off the main thread. The progress bar
        // covers the wait, and showHiddenNotifications runs back on the main thread once the list
        // is assigned.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Replaces the shared list reference from a worker thread; onPostExecute then uses
                // the new list.
                notificationsList = daoAccess.fetchAllHiddenNotifications();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mProgressBar.setVisibility(View.GONE);
                showHiddenNotifications();

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPause() {

        // Unregisters before super.onPause, so no reload runs while paused. Any exception from
        // unregistering is printed and swallowed, so the pause still completes.
        try {
            if (mMessageReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

            // Cleared so the next onResume starts from a fresh receiver.
            mMessageReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Adapter callback carrying the number of selected rows. The select-all box is checked only
     * when every row is selected: for example, 3 of 3 checks it, and 2 of 3 clears it.
     */
    @Override
    public void onHideStatusChanged(int count) {
        mAppCompatCheckBoxSelectAll.setChecked(count == notificationsList.size());
        selectedItems = count;

    }

    /**
     * Only the clean button routes here; any other id matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_hidden_noti_clean_tvBtn:
                deleteSelectedList();
                break;
        }
    }

    /**
     * Deletes each selected entity synchronously on the calling thread while counting them, then
     * reloads from the database and reports the count. For example, 2 ticked out of 5 leaves 3
     * rows and shows a success toast starting with "2 ". With nothing ticked, nothing is deleted
     * and a warning toast asks for a selection.
     */
    private void deleteSelectedList() {

        int count = 0;
        for (NotificationInfoEntity entity : notificationsList) {
            if (entity.isSelected()) {
                daoAccess.deletehiddenNotification(entity);
                count++;
            }
        }
        notifyDataChange();

        if (mAppCompatCheckBoxSelectAll.isChecked())
            selectedItems = notificationsList.size();

        if (count > 0) {
            CommonMethods.showCustomToast(this, count + " " + getString(R.string.notifications_cleaned), "success");
        } else {
            CommonMethods.showCustomToast(this, getString(R.string.please_select_atleast_one_notification), "warning");
        }
        mAppCompatCheckBoxSelectAll.setChecked(false);
    }

    /**
     * Deletes one entity on the thread pool, then reloads through notifyDataChange from
     * onPostExecute on the main thread.
     */
    private void deleteEntryUsingAsync(NotificationInfoEntity notificationApp) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                daoAccess.deletehiddenNotification(notificationApp);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                notifyDataChange();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
