/*
 * Lists apps with one checkbox each and keeps a table of HiddenNotificationApp entries, reached
 * through NotiControllerDAO, in step with checkbox clicks. A click inserts or deletes an entry on
 * an AsyncTask. When that write finishes, notifyDataChange reads the whole table on another
 * AsyncTask, replaces hiddenList on the main thread, redraws the rows and reports the new count to
 * the onHideStatusChangeListener. Binding and the click handler both consult hiddenList, so
 * between a click and the end of the refresh they still see the old entries. A row's checkbox is
 * checked when its package has no entry in hiddenList.
 */
package com.galdedex.essentialsplus.adapter.notificationcontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDAO;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDatabase;
import com.galdedex.essentialsplus.entity.applocker.App;
import com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp;

import java.util.ArrayList;
import java.util.List;

public class NotificationControllerAdapter extends RecyclerView.Adapter<NotificationControllerAdapter.ViewHolder> {
    private static final String TAG = "notiControAdapter";
    Context mContext;
    /**
     * Entries read from the table; replaced as a whole after each insert or delete and never
     * edited in place.
     */
    List<HiddenNotificationApp> hiddenList = new ArrayList<>();
    private final List<App> mAppList;
    private final onHideStatusChangeListener checkChangedUpdater;
    private NotiControllerDAO noteRepository;

    public NotificationControllerAdapter(List<App> appList, List<HiddenNotificationApp> hiddenApps,
                                         onHideStatusChangeListener updater, Context context) {
        this.mAppList = appList;
        this.mContext = context;
        this.checkChangedUpdater = updater;
        this.hiddenList = hiddenApps;
        // The DAO is fetched once here and then used from the worker threads of the insert, delete
        // and fetch tasks.
        noteRepository = NotiControllerDatabase.getInstance(context).daoAccess();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_app_lock_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder view, int position) {

        String appName = mAppList.get(view.getAdapterPosition()).getmAppName();
        view.mAppName.setText(appName);
        view.mAppIcon.setImageDrawable(mAppList.get(position).getmAppIcon());

        // Checked with the hidden_ label means the package has no entry in hiddenList; unchecked
        // with empty text means it has one.
        if (!isAppNotificationsHidden(mAppList.get(view.getAdapterPosition()).getmPackageName())) {
            Log.d(TAG, "onBindViewHolder: " + appName);
            view.mCheckBox.setChecked(true);
            view.mCheckBox.setText(mContext.getString(R.string.hidden_));
        } else {

            view.mCheckBox.setChecked(false);
            view.mCheckBox.setText("");

        }


    }

    /**
     * Compares package names ignoring case and scans the whole list without stopping, returning
     * true if any entry matches, so an entry for com.example.app matches com.example.App. An empty
     * list gives false.
     */
    private boolean isAppNotificationsHidden(String name) {
        final boolean[] flag = {false};
        Log.d(TAG, "isAppNotificationsHidden: hiddenList.size " + hiddenList.size());
        if (hiddenList.size() > 0) {
            for (HiddenNotificationApp app : hiddenList) {
                if (app.getPackageName().equalsIgnoreCase(name)) {
                    flag[0] = true;
                }
            }

        }
        Log.d(TAG, "isAppNotificationsHidden: " + name + flag[0]);
        return flag[0];
    }


    @Override
    public int getItemCount() {
        return mAppList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Writes the entry off the main thread, then triggers a full reload of hiddenList so the rows
     * and the listener see the new entry.
     */
    private void insertEntry(HiddenNotificationApp note) {
        @SuppressLint("StaticFieldLeak")
        final AsyncTask<Void, Void, Void> insertTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                noteRepository.insertTask(note);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                notifyDataChange();
            }
        };

        insertTask.execute();
    }

    /**
     * Called after each insert or delete completes, so the reloaded list reflects that write.
     */
    private void notifyDataChange() {

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, List<HiddenNotificationApp>> fetchData = new AsyncTask<Void, Void, List<HiddenNotificationApp>>() {
            @Override
            protected List<HiddenNotificationApp> doInBackground(Void... voids) {

                // The list is fetched on the worker thread and assigned to hiddenList on the main
                // thread.
                return noteRepository.fetchAllAppsList();
            }

            @Override
            protected void onPostExecute(List<HiddenNotificationApp> fetched) {
                super.onPostExecute(fetched);

                hiddenList = fetched;
                notifyDataSetChanged();
                // The listener receives the number of entries in the table after the change.
                checkChangedUpdater.onHideStatusChanged(hiddenList.size());
            }
        };

        fetchData.execute();
    }

    /**
     * Removes the entry off the main thread, then reloads hiddenList the same way insertEntry
     * does.
     */
    private void deleteEntryUsingAsync(HiddenNotificationApp notificationApp) {

        @SuppressLint("StaticFieldLeak") final AsyncTask<Void, Void, Void> insertTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                noteRepository.deleteTask(notificationApp);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                notifyDataChange();
            }
        };

        insertTask.execute();


    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mAppIcon;
        TextView mAppName;
        AppCompatCheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mAppIcon = itemView.findViewById(R.id.single_row_app_lock_icon);
            mAppName = itemView.findViewById(R.id.single_row_app_lock_name);
            mCheckBox = itemView.findViewById(R.id.single_row_app_lock_checkbox);


            // A click listener rather than a checked-change listener, so the setChecked calls in
            // onBindViewHolder never write to the table; isChecked already holds the state after
            // the user's toggle.
            mCheckBox.setOnClickListener(view -> {
                boolean isChecked = mCheckBox.isChecked();
                Log.d(TAG, "ViewHolder: hi siz" + hiddenList.size());
                // A holder with no adapter position, such as one whose row is being removed, has
                // no app to act on.
                if (this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                String packageName = mAppList.get(this.getAdapterPosition()).getmPackageName();
                if (isChecked) {
                    mCheckBox.setText(mContext.getText(R.string.hidden_));

                    // Every entry whose package matches is deleted, so all duplicates for one
                    // package are removed.
                    if (hiddenList != null && hiddenList.size() > 0) {
                        for (HiddenNotificationApp app :
                                hiddenList) {
                            if (app.getPackageName().equalsIgnoreCase(packageName)) {
                                deleteEntryUsingAsync(app);
                            }
                        }
                    }


                } else {
                    mCheckBox.setText("");

                    boolean flag = false;
                    if (hiddenList.size() > 0) {
                        for (HiddenNotificationApp app :
                                hiddenList) {
                            if (app.getPackageName().equalsIgnoreCase(packageName)) {
                                flag = true;
                            }
                        }
                    }
                    // A new entry, with hidden set to false, is inserted only when no entry for
                    // this package is found in hiddenList.
                    if (!flag) {
                        HiddenNotificationApp app = new HiddenNotificationApp();

                        Log.d(TAG, "run: applistsize: " + mAppList.get(this.getAdapterPosition()).getmAppName());
                        app.setAppName(mAppList.get(this.getAdapterPosition()).getmAppName());
                        app.setHidden(false);
                        app.setPackageName(packageName);
                        insertEntry(app);
                    }
                }
            });
        }


    }

    /**
     * Receives the number of entries in hiddenList after each refresh.
     */
    public interface onHideStatusChangeListener {
        void onHideStatusChanged(int hiddenAppsCount);
    }


}
