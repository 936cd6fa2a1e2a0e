/*
 * Shows captured notifications as rows with a title, text, timestamp, app icon and selection
 * checkbox, and works directly on the list the caller passes in. When a notification has no title,
 * the row shows the label of the app that posted it. Each checkbox click writes the selected flag
 * into that entity, refreshes every row and reports the total selected count to the listener.
 * Tapping the icon launches the posting app, and tapping the content area expands or collapses the
 * text. The constructor also passes its context to
 * NotificationManagerHelper.notificationRemovalNotifier.
 */
package com.galdedex.essentialsplus.adapter.notificationcontroller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.notificationcontroller.NotificationInfoEntity;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationInforListAdapter extends RecyclerView.Adapter<NotificationInforListAdapter.ViewHolder> {

    private static final String TAG = NotificationInforListAdapter.class.getName();
    private final Context mContext;
    private final NotificationControllerAdapter.onHideStatusChangeListener checkListener;
    private String appName = "";
    private boolean selectAll;

    private List<NotificationInfoEntity> mNotificationsList = new ArrayList<>();

    public NotificationInforListAdapter(List<NotificationInfoEntity> mDataSet, Context context, NotificationControllerAdapter.onHideStatusChangeListener listener) {
        // Keeps the caller's list itself rather than a copy, so selection flags set here are
        // visible to the caller.
        mNotificationsList = mDataSet;
        mContext = context;
        checkListener = listener;
        selectAll = false;
        NotificationManagerHelper.notificationRemovalNotifier(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_info_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The entity is looked up again through getAdapterPosition at each step instead of through
        // the position parameter.
        String appLabel = mNotificationsList.get(holder.getAdapterPosition()).getNotiTitle();

        if (appLabel != null) {
            holder.mTextViewTitle.setText("" + appLabel);
        } else {

            // Fallback when the notification has no title: the installed app's label is looked up
            // from the notification's package name.
            PackageManager packageManager = mContext.getPackageManager();

            try {

                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mNotificationsList.get(holder.getAdapterPosition()).getNotiPackage(), PackageManager.GET_META_DATA);
                // appName is a field shared by all rows, but each fallback bind overwrites it
                // before reading it, so a row never shows another row's label.
                appName = packageManager.getApplicationLabel(applicationInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is no longer installed, the title is left blank instead of
                // failing the bind.
                appName = "";
                e.printStackTrace();
            }

            holder.mTextViewTitle.setText("" + appName);
        }

        // The position is read when the click happens, so the listener follows the row even after
        // items shift.
        holder.mImageViewAppaIcon.setOnClickListener(v -> {
            Log.d(TAG, "onBindViewHolder: "+mNotificationsList.get(holder.getAdapterPosition()).getNotiPackage());
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mNotificationsList.get(holder.getAdapterPosition()).getNotiPackage());
            if (launchIntent != null) {
                mContext.startActivity(launchIntent);
            } else {
                CommonMethods.showCustomToast(mContext, mContext.getString(R.string.unable_to_open_app), "error");
            }
        });

        holder.mTextViewText.setText("" + mNotificationsList.get(holder.getAdapterPosition()).getNotiText());

        // Toggle between a single-line preview and the full notification text
        holder.linearLayoutContent.setOnClickListener(view -> {

            // A value of exactly 1 counts as collapsed, and any other value as expanded; 100 lines
            // is the cap used when expanding.
            if (holder.mTextViewText.getMaxLines() == 1) {
                holder.mTextViewText.setMaxLines(100);
            } else {
                holder.mTextViewText.setMaxLines(1);
            }
        });

        // The Date constructor reads getNotiTime as milliseconds since the epoch; the pattern
        // gives month/day/year with a 24-hour clock.
        Date date = new Date(mNotificationsList.get(holder.getAdapterPosition()).getNotiTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String dateText = simpleDateFormat.format(date);
        holder.mTextViewTime.setText("" + dateText);

        boolean selected = mNotificationsList.get(holder.getAdapterPosition()).isSelected();

        // Any unselected row clears selectAll.
        if (!selected)
            selectAll = false;

        holder.mAppCompatCheckBox.setChecked(selected);

        try {
            Drawable drawable = mContext.getPackageManager().getApplicationIcon(mNotificationsList.get(holder.getAdapterPosition()).getNotiPackage());
            holder.mImageViewAppaIcon.setImageDrawable(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gets the system's default activity icon, so the row
            // never keeps a recycled icon.
            holder.mImageViewAppaIcon.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mNotificationsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox mAppCompatCheckBox;
        LinearLayout linearLayoutContent;
        ImageView mImageViewAppaIcon;
        TextView mTextViewText;
        TextView mTextViewTitle;
        private final TextView mTextViewTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayoutContent = itemView.findViewById(R.id.layout_name_time_row_notification);

            mImageViewAppaIcon = itemView.findViewById(R.id.noti_icon_notiinfo_row);
            mTextViewText = itemView.findViewById(R.id.noti_text_notiinfo_row);
            mTextViewTitle = itemView.findViewById(R.id.noti_title_notiinfo_row);
            mTextViewTime = itemView.findViewById(R.id.time_noti_info_row);
            mAppCompatCheckBox = itemView.findViewById(R.id.single_row_notifi_info_checkbox);

            // The listener is attached once per holder and reads the adapter position at click
            // time, because a holder is reused for different rows.
            mAppCompatCheckBox.setOnClickListener(view -> {
                try {
                    mNotificationsList.get(getAdapterPosition()).setSelected(mAppCompatCheckBox.isChecked());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rebinds every row so all checkboxes match the flags now stored in the list.
                notifyDataSetChanged();
                // Report how many notifications are currently selected
                int count = 0;
                // Counts across the whole list, not only the visible rows: with 3 of 5 entities
                // selected, the listener receives 3.
                for (NotificationInfoEntity mListContainer : mNotificationsList) {
                    if (mListContainer.isSelected())
                        count++;
                }
                checkListener.onHideStatusChanged(count);
            });

        }
    }
}
