/*
 * Lists apps with a checkbox each and stores the locked package names through AppLockedListDAO. On
 * bind, a box's state comes from looking up the row's package in the DAO's full locked list, and
 * toggling the box creates or deletes that package's entry. After each change, and once at
 * construction, the number of locked apps is pushed to the hosting Context, which must implement
 * onLockStatusChangeListener.
 */
package com.galdedex.essentialsplus.adapter.applocker;

import android.content.Context;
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
import com.galdedex.essentialsplus.database.AppLockedListDAO;
import com.galdedex.essentialsplus.entity.applocker.App;

import java.util.List;

public class AppLockListAdapter extends RecyclerView.Adapter<AppLockListAdapter.ViewHolder> {

    public static String TAG = AppLockListAdapter.class.getSimpleName();
    List<App> mAppList;
    Context mContext;
    List<App> listPkgName;
    List<String> listPackage;
    AppLockedListDAO appLockedListDAO;

    boolean selectAllCheckboxChecked, isSelectedAll;
    /**
     * This field is static, so every instance shares it; it holds the checkbox of the row bound
     * most recently.
     */
    static AppCompatCheckBox mCheckBox1;


    onLockStatusChangeListener onLockStatusChangeListener;

    public AppLockListAdapter(List<App> mAppList, boolean selectAllCheckboxChecked, Context context) {
        this.mAppList = mAppList;
        mContext = context;
        this.selectAllCheckboxChecked = selectAllCheckboxChecked;
        // The cast throws ClassCastException unless the Context passed in implements
        // onLockStatusChangeListener. The host then receives the starting locked count right away.
        onLockStatusChangeListener = (onLockStatusChangeListener) context;

        appLockedListDAO = new AppLockedListDAO(context);
        onLockStatusChangeListener.onLockStatusChanged(appLockedListDAO.getAllLockedApps().size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_app_lock_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mCheckBox1 = holder.mCheckBox;
        holder.mAppName.setText(mAppList.get(position).getmAppName());
        holder.mAppIcon.setImageDrawable(mAppList.get(position).getmAppIcon());
        final String packageName = mAppList.get(position).getmPackageName();

        // Setting the state can fire the listener attached in the ViewHolder constructor when a
        // recycled box flips. That listener then writes to the DAO and reports the count again.
        holder.mCheckBox.setChecked(isAppLocked(position));
        List<String> allLockedApps = appLockedListDAO.getAllLockedApps();

        Log.d(TAG, "onBindViewHolder: "+ allLockedApps.toString());
        Log.d(TAG, "onBindViewHolder: "+ allLockedApps.size());

    }


    /**
     * Each call reads the whole locked list from the DAO and checks the row's package name against
     * it; a null list counts as not locked.
     */
    public boolean isAppLocked(int position) {

        List<String> allLockedApps = appLockedListDAO.getAllLockedApps();
        if(allLockedApps!= null){
            return allLockedApps.contains(mAppList.get(position).getmPackageName());
        }

        return false;

    }

    /**
     * Does the same lookup as isAppLocked, but takes a package name instead of a row position.
     */
    public boolean isAppLocked1(String packageName) {

        List<String> allLockedApps = appLockedListDAO.getAllLockedApps();
        if(allLockedApps!= null){
            return allLockedApps.contains(packageName);
        }

        return false;

    }

    @Override
    public int getItemCount() {
        return mAppList.size();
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
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        // The entry is created only when the package is not yet stored, so
                        // checking an app that is already locked adds no duplicate.
                        if (!appLockedListDAO.getAllLockedApps().contains(mAppList.get(getAdapterPosition()).getmPackageName())) {
                            appLockedListDAO.create(mAppList.get(getAdapterPosition()).getmPackageName());
                        }
                        Log.d(TAG, "onCheckedChanged: " + mAppList.get(getAdapterPosition()).getmAppName());

                    } else {
                        // Unchecking deletes by package name without first checking whether an
                        // entry exists.
                        appLockedListDAO.delete(mAppList.get(getAdapterPosition()).getmPackageName());
                        Log.d(TAG, "onUnCheckedChanged: " + mAppList.get(getAdapterPosition()).getmAppName());
                    }
                    // Reports the size of the DAO's list after the change; with two apps locked,
                    // one new check reports 3.
                    onLockStatusChangeListener.onLockStatusChanged(appLockedListDAO.getAllLockedApps().size());

                }
            });
        }
    }

    public interface onLockStatusChangeListener {
        public void onLockStatusChanged(int count);

    }


}
