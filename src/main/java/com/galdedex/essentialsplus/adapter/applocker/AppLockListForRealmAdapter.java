/*
 * Shows apps with a checkbox each for choosing which ones to lock, and marks rows whose package
 * name is in the given locked list. Checks are not stored here; each change is passed to the
 * OnItemCheckListener with the row's AppListWithTime, and the caller keeps the selection. On
 * construction, the hosting Context, which must implement this class's onLockStatusChangeListener,
 * receives the count of entries returned by RealmController.getAppLockWithTime.
 */
package com.galdedex.essentialsplus.adapter.applocker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.utils.RealmController;

import java.util.ArrayList;
import java.util.List;

public class AppLockListForRealmAdapter extends RecyclerView.Adapter<AppLockListForRealmAdapter.ViewHolder> {

    public static String TAG = AppLockListForRealmAdapter.class.getSimpleName();
    List<AppListWithTime> mAppListForTime;
    List<SetPeriodForLock> mSetPeriodForLock;
    Context mContext;
    TextView mDoneButton;
    /**
     * Holds the package names whose boxes start checked; onBindViewHolder compares against them
     * case-insensitively.
     */
    ArrayList<String> lockedAppList;
    private OnItemCheckListener onItemCheckListener;
    RealmController mRealmController;
    PackageManager pm;

    /**
     * Receives the row item on each check and uncheck, so the caller's selection changes only
     * through these two calls.
     */
    public interface OnItemCheckListener{
        void onItemCheck(AppListWithTime item);
        void onItemUncheck(AppListWithTime item);
    }

    onLockStatusChangeListener onLockStatusChangeListener;

    public AppLockListForRealmAdapter(List<AppListWithTime> mAppList, ArrayList<String> lockedAppList, Context context, TextView textView, OnItemCheckListener onItemCheckListener) {

        this.onItemCheckListener = onItemCheckListener;
        mContext = context;
        mAppListForTime = mAppList;
        mDoneButton = textView;

        // The cast throws ClassCastException unless the Context implements
        // onLockStatusChangeListener.
        onLockStatusChangeListener = (onLockStatusChangeListener) context;
        this.lockedAppList = lockedAppList;

        mRealmController = new RealmController(context);
        onLockStatusChangeListener.onLockStatusChanged(mRealmController.getAppLockWithTime().size());

        pm = mContext.getPackageManager();

    }

    @Override
    public AppLockListForRealmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app_lock_list1, parent, false);
        AppLockListForRealmAdapter.ViewHolder vh = new AppLockListForRealmAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is captured here so the checkbox listener reports the item this row was bound
        // to.
        final AppListWithTime currentItem = mAppListForTime.get(position);
        try {
            // The icon comes from PackageManager by package name. If the package is not found, the
            // exception is printed and the ImageView keeps whatever drawable it already had.
            Drawable icon = mContext.getPackageManager().getApplicationIcon(mAppListForTime.get(position).getmPackageName());
            String mURLForResource = getURLForResource(icon);
            holder.mAppIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        holder.mAppName.setText(mAppListForTime.get(position).getmAppName());
        Log.d("lockAppListSize", "" + lockedAppList.size());
        Log.d("lockAppListSize1", "" + lockedAppList.toString());
        // Each row scans the whole locked list, and a match only ever sets the box to checked. An
        // empty list leaves the box as it was.
        if(lockedAppList.size()!=0){
            Log.d("position",""+position);
            String pkgName = mAppListForTime.get(position).getmPackageName();
            for (int i = 0; i < lockedAppList.size(); i++) {
                if (pkgName.equalsIgnoreCase(lockedAppList.get(i))) {
                    holder.mCheckBox.setChecked(true);
                }
            }
        }

        // The listener is attached after the initial check above, so on a first bind, restoring
        // the locked state does not call onItemCheck.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d("itemCheck", "check");
                    onItemCheckListener.onItemCheck(currentItem);
                } else {
                    Log.d("itemCheck", "Uncheck");
                    onItemCheckListener.onItemUncheck(currentItem);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
            Log.d(TAG, "getItemCount: "+ mAppListForTime.size());
        return mAppListForTime.size();
    }

    @Override
    public long getItemId(int position) {
        Log.d(TAG, "getItemId: "+ position);
        return position;
    }

    // Each position gets its own view type, so holders are not shared between rows
    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType: "+ position);
        return position;

    }

    public String getURLForResource(Drawable img) {
        String mURL = Uri.parse("android.resource://" +
                R.class.getPackage().getName() +
                "/" + img).toString();

        return mURL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox mCheckBox;
        ImageView mAppIcon;
        TextView mAppName;

        public ViewHolder(View itemView) {
            super(itemView);

            mAppIcon = itemView.findViewById(R.id.single_row_app_lock_icon);
            mAppName = itemView.findViewById(R.id.single_row_app_lock_name);
            mCheckBox = itemView.findViewById(R.id.single_row_app_lock_checkbox);

        }

        /**
         * Sets the click listener on the whole row view rather than on one of its children.
         */
        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    public interface onLockStatusChangeListener {
        public void onLockStatusChanged(int count);

    }

}
