/*
 * Shows apps that have a lock time window, one row per package name, with the app's icon, its name
 * and its start and end times. The four lists are parallel: mDataSet sets the row count, and row i
 * reads index i of each list, so the name and time lists must be at least as long as mDataSet. The
 * constructor also takes the Realm instance from RealmController for the given context.
 */
package com.galdedex.essentialsplus.adapter.applocker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.RealmController;

import io.realm.Realm;

import java.util.ArrayList;

public class LockedAppAdapter extends RecyclerView.Adapter<LockedAppAdapter.MyViewHolder> {

    private final ArrayList<String> mDataSet;
    private ArrayList<String> mAppName;
    private ArrayList<String> startTimeList;
    private ArrayList<String> endTimeList;

    private Context context;

    private Realm mRealm;

    /**
     * The constructor is package-private, so only code in this package can build the adapter. The
     * start, end and name lists must be non-null because their sizes are logged here.
     */
    LockedAppAdapter(ArrayList<String> startTime, ArrayList<String> endTime, ArrayList<String> mDataSet, ArrayList<String> mAppName, Context context) {

        this.mDataSet = mDataSet;
        this.mAppName = mAppName;
        this.context = context;
        mRealm = RealmController.with(context).getRealm();
        this.startTimeList= startTime;
        this.endTimeList = endTime;
        Log.d("startTimeList",""+startTime.size());
        Log.d("endTimeList",""+endTime.size());
        Log.d("mAppName",""+mAppName.size());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_locked_app_list, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        try {
            // If the package cannot be found, the icon is set to null, so a recycled row does not
            // keep another app's icon.
            Drawable drawable1 = context.getPackageManager().getApplicationIcon(mDataSet.get(position));
            holder.mImageViewAppIcon.setImageDrawable(drawable1);
        } catch (PackageManager.NameNotFoundException e) {
            holder.mImageViewAppIcon.setImageDrawable(null);
            e.printStackTrace();
        }

        holder.mTextView.setText(mAppName.get(position));
        // The times are shown as the stored strings, with no formatting.
        holder.textViewStartTime.setText(startTimeList.get(position));
        holder.textViewEndTime.setText(endTimeList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null package list gives zero rows.
        if (mDataSet != null) {
            return mDataSet.size();
        } else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private ImageView mImageViewDelete, mImageViewAppIcon;
        private TextView textViewStartTime, textViewEndTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.single_app_name);
            mImageViewAppIcon = itemView.findViewById(R.id.single_row_app_lock_icon);
            textViewStartTime =  itemView.findViewById(R.id.textview_start_time);
            textViewEndTime = itemView.findViewById(R.id.textview_end_time);
        }
    }
}
