/*
 * A RecyclerView adapter that lists detected threats, showing each one's icon and name, with an
 * action button on every row. The button either opens the system uninstall screen for a package or
 * deletes a file on the spot. The hosting Context must implement ThreatCleanListener, which is
 * called whenever the list becomes empty. Uninstalling finishes outside this class, so the click
 * records the row's path and position and sets a flag. The host later reads the flag and calls
 * removeOnUninstall to drop that row.
 */
package com.galdedex.essentialsplus.adapter.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.scan.MaliciousApp;
import com.galdedex.essentialsplus.utils.CommonMethods;

import java.io.File;
import java.util.ArrayList;

public class ThreatDetectedAdapter extends RecyclerView.Adapter<ThreatDetectedAdapter.ViewHolder> {
    /**
     * The caller's list is stored by reference, so every removal here also changes the caller's
     * list.
     */
    public ArrayList<MaliciousApp> mThreats;
    private Context mContext;
    private ThreatCleanListener threatCleanListener;
    /**
     * The package string passed to the uninstall screen by the most recent uninstall click; it is
     * empty until then.
     */
    public String mCurrentUninstalledApp = "";
    public static final String TAG = ThreatDetectedAdapter.class.getSimpleName();
    /**
     * Row index saved at the uninstall click and used later by removeOnUninstall to pick the row
     * to remove.
     */
    public int mCurrentUninstalledAppPosition;
    /**
     * Becomes true when an uninstall screen is launched; only setmUninstalledClick sets it back.
     */
    private boolean mUninstalledClick = false;

    public ThreatDetectedAdapter(ArrayList<MaliciousApp> mThreats, Context mContext) {
        Log.d(TAG, "ThreatDetectedAdapter: " + mThreats.size());
        this.mThreats = mThreats;
        this.mContext = mContext;
        // The cast throws ClassCastException at construction if the Context does not implement
        // ThreatCleanListener.
        threatCleanListener = (ThreatCleanListener) mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_row_threat_detected_activity, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.fileName.setText(mThreats.get(i).getName());
        // Entries whose applicationInfo is null get the generic file icon from getAppIcon.
        viewHolder.image.setImageDrawable(getAppIcon(mThreats.get(i).applicationInfo));

    }

    public Drawable getAppIcon(ApplicationInfo info) {
        if (info != null) {
            return info.loadIcon(mContext.getPackageManager());
        } else {
            // Resources.getDrawable(int) without a theme is deprecated on newer API levels but
            // still returns the drawable.
            return mContext.getResources().getDrawable(R.drawable.ic_files);
        }
    }

    @Override
    public int getItemCount() {
        return mThreats.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView fileName;
        ImageView action;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.file_name);
            action = itemView.findViewById(R.id.action_btn);
            image = itemView.findViewById(R.id.icon_threat);
            // Only the action button is wired to onClick, not the whole row.
            action.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.action_btn) {
                // The path means a package name under UNINSTALL_APK and a file location under
                // DELETE_APK; any other action value does nothing.
                if (mThreats.get(getAdapterPosition()).getAction() == MaliciousApp.UNINSTALL_APK) {
                    mCurrentUninstalledApp = mThreats.get(getAdapterPosition()).getPath();
                    mCurrentUninstalledAppPosition = getAdapterPosition();
                    mUninstalledClick = true;
                    Uri uri = Uri
                            .parse("package:" + mThreats.get(getAdapterPosition()).getPath());
                    Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                    // No result comes back here, so the row stays until the host calls
                    // removeOnUninstall.
                    mContext.startActivity(intent);

                } else if (mThreats.get(getAdapterPosition()).getAction() == MaliciousApp.DELETE_APK) {
                    Log.d(TAG, "onClick: check path" + mThreats.get(getAdapterPosition()).getPath());
                    // On Q and above the path is read as a content URI through DocumentFile; below
                    // Q it is read as a plain filesystem path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        DocumentFile documentFile = DocumentFile.fromSingleUri(mContext,Uri.parse(mThreats.get(getAdapterPosition()).getPath()));
                        if(documentFile.delete()){
                            // The item is removed before the empty check, so the listener fires as
                            // soon as the last threat is deleted and before the toast appears.
                            mThreats.remove(getAdapterPosition());
                            if(mThreats.size()==0) {
                                threatCleanListener.onAllThreatsCleaned();
                            }
                            CommonMethods.showCustomToast(mContext, mContext.getString(R.string.file_erased), "normal");
                            // The whole list is rebound because removing an item shifts the
                            // positions of every later row.
                            notifyDataSetChanged();
                        }else{
                            CommonMethods.showCustomToast(mContext, mContext.getString(R.string.something_went_wrong_try_again), "normal");
                        }
                    }
                    else{
                        // Below Q the deletion is done directly through java.io.File on the stored
                        // path.
                        File mfile = new File(mThreats.get(getAdapterPosition()).getPath());
                        if(mfile.delete()){
                            mThreats.remove(getAdapterPosition());
                            if(mThreats.size()==0) {
                                threatCleanListener.onAllThreatsCleaned();
                            }
                            CommonMethods.showCustomToast(mContext, mContext.getString(R.string.file_erased), "normal");
                            notifyDataSetChanged();
                        }else{
                            CommonMethods.showCustomToast(mContext, mContext.getString(R.string.something_went_wrong_try_again), "normal");
                        }
                    }
                }


            }
        }
    }

    /**
     * Lets the host find out whether an uninstall screen was opened from this adapter.
     */
    public boolean ismUninstalledClick() {
        return mUninstalledClick;
    }

    public void setmUninstalledClick(boolean mUninstalledClick) {
        this.mUninstalledClick = mUninstalledClick;
    }

    /**
     * Removes the row saved at the last uninstall click, without checking that the package was
     * actually uninstalled; the size guard skips the removal when the list is already empty.
     */
    public void removeOnUninstall() {
        if (mThreats.size() > 0)
            mThreats.remove(mCurrentUninstalledAppPosition);
        Log.d(TAG, "removeOnUninstall: " + mThreats.size());
        if (mThreats.size() == 0)
            threatCleanListener.onAllThreatsCleaned();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting Context and called after a removal leaves zero threats.
     */
    public interface ThreatCleanListener {
        void onAllThreatsCleaned();
    }
}
