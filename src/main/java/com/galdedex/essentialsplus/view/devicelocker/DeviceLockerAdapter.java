/*
 * Shows each stored device-lock time window as a row with its start and end time, a delete icon
 * and an on/off checkbox. It reads DeviceLockerModel records from Realm and writes row changes
 * straight back. One Realm instance is opened in the constructor and used for every delete and
 * status update. Detaching from the RecyclerView closes that instance, and a later attach opens a
 * new one. Deleting the last row hides the lock card and content in DeviceLockActivity through its
 * static fields and unchecks its main checkbox. Turning a row on also stores a true
 * "device_lock_is_checked" shared preference.
 */
package com.galdedex.essentialsplus.view.devicelocker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class DeviceLockerAdapter extends RecyclerView.Adapter<DeviceLockerAdapter.MyViewHolder> {

    /**
     * Used both to open the Realm instance and to write the shared preference when a row is
     * switched on.
     */
    Context context;
    String checkBoxCheck;
    String checkBoxChecked = "";
    /**
     * Scratch values overwritten by every bind, so after a scroll they hold the times of whichever
     * row was bound last.
     */
    String startTime = "";
    String endTime = "";
    String deviceLockStatus = "";
    /**
     * Shared by every row's listeners; set to null after detach so onAttachedToRecyclerView knows
     * it must open a new instance.
     */
    Realm mRealm;
    DeviceLockerAdapter mAdapter;
    /**
     * Each element is a whole RealmResults set rather than one record, so getItemCount counts
     * sets, not records.
     */
    ArrayList<RealmResults<DeviceLockerModel>> deviceLockerModelList = new ArrayList<>();
    String TAG = "DeviceLockAdapter";

    /**
     * Opening Realm here means the adapter holds an open instance from creation until it is
     * detached from its RecyclerView.
     */
    DeviceLockerAdapter(ArrayList<RealmResults<DeviceLockerModel>> deviceLockerModelList, Context context, String checkBoxChecked) {
        this.context = context;
        this.deviceLockerModelList = deviceLockerModelList;
        this.checkBoxChecked = checkBoxChecked;
        mAdapter = this;
        mRealm = Realm.getInstance(context);

    }

    @NonNull
    @Override
    public DeviceLockerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_device_locker_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            // The time fields are display-only: without focus or clicks, tapping them cannot start
            // editing a stored window.
            holder.editTextStartTime.setFocusable(false);
            holder.editTextEndTime.setFocusable(false);
            holder.editTextStartTime.setClickable(false);
            holder.editTextEndTime.setClickable(false);

            // setting data from db
            startTime = deviceLockerModelList.get(position).get(holder.getAdapterPosition()).getStartTime();
            endTime = deviceLockerModelList.get(position).get(holder.getAdapterPosition()).getEndTime();
            Log.d(TAG, "onBindViewHolder: startTime " + startTime);
            Log.d(TAG, "onBindViewHolder: endTime " + endTime);

            // The stored strings are shown as they are, with no parsing or formatting.
            holder.editTextStartTime.setText(startTime);
            holder.editTextEndTime.setText(endTime);
            holder.imageViewDelete.setImageResource(R.drawable.ic_delete_forever_white_24dp);

            // Set visible on every bind so a recycled holder always shows the status checkbox and
            // viewDeviceLock.
            holder.deviceLockCheckboxStatus.setVisibility(View.VISIBLE);
            holder.viewDeviceLock.setVisibility(View.VISIBLE);
            // setting checkbox status
            if ("on".equalsIgnoreCase(deviceLockerModelList.get(position).get(holder.getAdapterPosition()).getDeviceLockedStatus())) {

                // Only the text "on", in any letter case, checks the box; "off", null or any other
                // value leaves it unchecked.
                holder.deviceLockCheckboxStatus.setChecked(true);
            } else {
                holder.deviceLockCheckboxStatus.setChecked(false);
            }

            holder.editTextStartTime.setText(startTime);

            // Deletes this row's rule from the db on click
            holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // executeTransaction commits when execute returns and cancels if it throws, so
                    // the list and view updates inside it run only after the record lookup
                    // succeeds.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            DeviceLockerModel removeItem = realm.where(DeviceLockerModel.class)
                                    .equalTo("ID", deviceLockerModelList.get(0).get(position).getID())
                                    .findFirst();

                            // A null result means no record with that ID exists, and then neither
                            // the list nor the views change.
                            if (removeItem != null) {
                                Log.d(TAG, "execute: removeItem" + removeItem);

                                removeItem.removeFromRealm();
                                // position is the value captured when this row was bound; the
                                // notifyDataSetChanged call further down rebinds every row, so
                                // each listener gets a fresh position after the removal.
                                notifyItemRemoved(position);
                                Log.d(TAG, "execute: " + position);
                                deviceLockerModelList.remove(position);
                                Log.d(TAG, "execute: deviceLockModelList" + deviceLockerModelList.toString());
                                // Once the last row is gone, the whole device-lock section of the
                                // activity is hidden and its main checkbox and static flag are
                                // reset.
                                if (deviceLockerModelList.size() == 0) {
                                    DeviceLockActivity.deviceLockerCardView.setVisibility(View.GONE);
                                    DeviceLockActivity.deviceLockerContent.setVisibility(View.GONE);
                                    DeviceLockActivity.checkBoxDeviceLock.setChecked(false);
                                    DeviceLockActivity.checkBoxChecked = "unChecked";
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });

            Log.d(TAG, "onClick: primary key--=" + deviceLockerModelList.get(0).get(holder.getAdapterPosition()).getID());
            // The listener is replaced on each bind, so it always acts on the record behind the
            // holder's current adapter position.
            holder.deviceLockCheckboxStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        // Only the "on" branch writes this preference; switching a row off leaves
                        // it unchanged.
                        SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", true);
                        // The query runs inside the transaction, so the returned managed object
                        // can be changed and the change is stored on commit.
                        mRealm.beginTransaction();
                        DeviceLockerModel updateDeviceLockStatus = mRealm.where(DeviceLockerModel.class).equalTo("ID", deviceLockerModelList.get(0).get(holder.getAdapterPosition()).getID()).findFirst();
                        updateDeviceLockStatus.setDeviceLockedStatus("on");
                        // copyToRealmOrUpdate upserts by primary key; because the object was just
                        // read from this Realm, it writes the same record back.
                        mRealm.copyToRealmOrUpdate(updateDeviceLockStatus);
                        mRealm.commitTransaction();

                        Log.d("ruleOn", "ruleOn");

                    } else {
                        mRealm.beginTransaction();
                        DeviceLockerModel updateDeviceLockStatus = mRealm.where(DeviceLockerModel.class).equalTo("ID", deviceLockerModelList.get(0).get(holder.getAdapterPosition()).getID()).findFirst();
                        updateDeviceLockStatus.setDeviceLockedStatus("off");
                        mRealm.copyToRealmOrUpdate(updateDeviceLockStatus);
                        mRealm.commitTransaction();

                    }
                }
            });

        } catch (Exception e) {
            // Any exception during binding is logged and swallowed, so a row can be left partly
            // bound, for example showing its times but without listeners.
            Log.e(TAG, "onBindViewHolder: ", e);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return deviceLockerModelList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Covers reattachment after onDetachedFromRecyclerView has closed and cleared the
        // instance.
        if (mRealm == null) {
            mRealm = Realm.getInstance(context);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Closing here releases the instance opened in the constructor or on attach; nulling it
        // marks it for reopening.
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }

    private void getData() {
        RealmResults<DeviceLockerModel> deviceLockerModels = Realm.getInstance(context).where(DeviceLockerModel.class).findAll();
        if (deviceLockerModels.size() != 0) {

            deviceLockerModels.last().getStartTime();
            deviceLockerModels.last().getEndTime();

            for (int i = 0; i < deviceLockerModels.size(); i++) {
                deviceLockerModels.get(i).getStartTime();
                deviceLockerModels.get(i).getEndTime();
                deviceLockerModelList.add(deviceLockerModels);
            }

        }
    }

    /**
     * Finds the row's views once, when the holder is created, so each bind reuses the references
     * instead of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutDeviceLocker;
        TextView editTextStartTime;
        TextView editTextEndTime;
        Button buttonSave;
        AppCompatCheckBox checkBoxDeviceLock, deviceLockCheckboxStatus;
        ImageView imageViewDelete;
        LinearLayout deviceLockerParentLayout;
        View viewDeviceLock;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutDeviceLocker = itemView.findViewById(R.id.device_locker_activity_ll);
            editTextStartTime = itemView.findViewById(R.id.device_locker_et_start_time);
            editTextEndTime = itemView.findViewById(R.id.device_locker_et_end_time);
            imageViewDelete = itemView.findViewById(R.id.image_view_delete);
            deviceLockCheckboxStatus = itemView.findViewById(R.id.device_lock_checkbox_status);
            deviceLockerParentLayout = itemView.findViewById(R.id.device_locker_parent_layout);
            viewDeviceLock = itemView.findViewById(R.id.view_device_lock);

        }


    }
}
