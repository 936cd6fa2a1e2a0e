/*
 * Shows the stored time-window lock rules as a list and lets the user switch, inspect, delete or
 * edit each rule, reading from and writing to Realm. Each row binds a start and end time plus an
 * on/off checkbox, and checkbox changes are written straight to the matching `SetPeriodForLock`
 * record. The details button fills the shared fields `currentSelectedItems`, `lockedAppList`,
 * `StartTime` and `EndTime` from the rule, then shows the rule's apps in a dialog. The edit button
 * in that dialog calls `enterTimePeriod`, which depends on that state being filled first.
 * `enterTimePeriod` loads installed apps in the background, feeds them to `setUpRecyclerView`, and
 * on Done writes the new times and apps back and relaunches the hosting activity.
 */
package com.galdedex.essentialsplus.adapter.applocker;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.presenter.appLocker.AppLockerPresenterImp;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.view.applocker.SetTimerActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows come from `appLockerModelList`. Many fields are shared by every row and every dialog, so
 * whichever row was bound or clicked last decides their values.
 */
public class SetAppLockWithTimeAdapter extends RecyclerView.Adapter<SetAppLockWithTimeAdapter.SetAppLockWithTimeHolder> {
    public String TAG = "setappLockAda";
    String checkBoxChecked = "";
    String startTime="";
    String endTime="";
    /**
     * Each row is one entry of this outer list, so the row count is its size. Binding reads one
     * element of the inner results, picked by the holder's adapter position.
     */
    ArrayList<RealmResults<SetPeriodForLock>> appLockerModelList = new ArrayList<>();
    /**
     * Holds one copy of the rule's start time per app in the opened rule, so it stays parallel to
     * the package and name lists given to `LockedAppAdapter`.
     */
    ArrayList<String> startTimeList = new ArrayList<>();
    ArrayList<String> endTimeList = new ArrayList<>();
    /**
     * A scratch object that is replaced with a fresh instance every time an app is copied, so list
     * entries never share one object.
     */
    private AppListWithTime selectedApps=new AppListWithTime();
    private AppLockListForRealmAdapter appLockListForRealmAdapter;
    String isCheckBoxChecked = "";
    /**
     * Package names of the rule last opened through details. They are handed to
     * `AppLockListForRealmAdapter` so those apps show as already chosen in the edit dialog.
     */
    ArrayList<String> lockedAppList = new ArrayList<>();
    ArrayList listRemoveItem = new ArrayList();
    /**
     * Working app selection for the edit dialog. A details click seeds it, the check and uncheck
     * callbacks change it, Done writes it to Realm, and afterwards it is replaced with a new empty
     * list.
     */
    List<AppListWithTime> currentSelectedItems = new ArrayList<>();
    onLockStatusChangeListener onLockStatusChangeListener;
    AppLockerPresenterImp appLockerPresenterImp;
    ArrayList<AppListWithTime> apps;

    public interface onLockStatusChangeListener {
        void onLockStatusChanged(int lockedAppCount);
    }

    /**
     * Set by casting the constructor's context, so the adapter can only be built with a
     * `SetTimerActivity` context; any other context throws `ClassCastException`.
     */
    private final SetTimerActivity setTimerActivity;
    private Context context;
    /**
     * `Id`, `StartTime` and `EndTime` are filled by the details click. `StartTime` and `EndTime`
     * are passed to `enterTimePeriod`, and Done compares against them to decide whether to run the
     * overlap check.
     */
    String Id;
    String StartTime;
    String EndTime;
    private CharSequence name;
    RecyclerView mDialogAppListRecyclerView;
    TextView mDoneButton;
    /**
     * Written by the time pickers in unpadded 24-hour "H:m" form. For example, 9:05 PM becomes
     * "21:5".
     */
    String timeCompareStartTime;
    String timeCompareEndtTime;
    public static List<SetPeriodForLock> mAppListsWithTime = new ArrayList<>();

    /**
     * Keeps the list and context, and opens one Realm instance for the adapter's lifetime. Every
     * transaction in the row and dialog listeners runs on that instance, on the thread that built
     * the adapter.
     */
    public SetAppLockWithTimeAdapter(ArrayList<RealmResults<SetPeriodForLock>> appLockerModelList, Context context,
                                     String checkBoxChecked) {
        currentSelectedItems.clear();
        this.context = context;
        this.appLockerModelList = appLockerModelList;
        this.checkBoxChecked=checkBoxChecked;
        setTimerActivity = (SetTimerActivity) context;
        mRealm = Realm.getInstance(context);
    }

    private Realm mRealm;
    @NonNull
    @Override
    public SetAppLockWithTimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_set_timer_app_lock_list, parent, false);
        return new SetAppLockWithTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SetAppLockWithTimeHolder setAppLockWithTimeHolder, final int position) {
        // Any exception while binding is logged and swallowed. Views or listeners set before the
        // failing step stay as they are, and the later ones are skipped.
        try {
            // Two indexes are used here: the outer list by `position`, and the inner results by
            // the holder's adapter position.
            setAppLockWithTimeHolder.textViewStartTime.setText(appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmStartTime());
            setAppLockWithTimeHolder.textViewStopTime.setText(appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmEndTime());
            // These fields are overwritten on every bind, so they hold the times of the row bound
            // most recently, not of any particular clicked row.
            startTime=appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmStartTime();
            endTime =appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmEndTime();
            // The status "on" is matched ignoring case and ticks the box. Any other value,
            // including null, leaves it unticked. The box is set before this bind's change
            // listener is attached further down.
            if ("on".equalsIgnoreCase(appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getDeviceLockedStatus())){
                setAppLockWithTimeHolder.appLockCheckboxStatus.setChecked(true);
            }
            else
            {
                setAppLockWithTimeHolder.appLockCheckboxStatus.setChecked(false);
            }
            // Rebuilds all the shared lists from this row's rule, then opens a read-only dialog
            // listing the rule's apps with their times.
            setAppLockWithTimeHolder.textViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> packageNameList = new ArrayList<>();
                    ArrayList<String> appNameList = new ArrayList<>();
                    packageNameList.clear();
                    appNameList.clear();
                    // The shared lists are emptied first so that apps from a previously opened
                    // rule do not carry over into this dialog or the edit dialog.
                    startTimeList.clear();
                    endTimeList.clear();
                    currentSelectedItems.clear();
                    lockedAppList.clear();
                   Id= appLockerModelList.get(setAppLockWithTimeHolder.getAdapterPosition()).get(setAppLockWithTimeHolder.getAdapterPosition()).getID();

                    // Copies each app of the rule into the lists. For a rule with three apps,
                    // every list ends up with three entries, and `startTimeList` holds the same
                    // start time three times.
                    for (AppListWithTime appName : appLockerModelList.get(setAppLockWithTimeHolder.getAdapterPosition()).get(setAppLockWithTimeHolder.getAdapterPosition()).getApps()) {
                        // Only the package name and app name are copied into a new object, so
                        // `currentSelectedItems` holds separate copies rather than the rule's own
                        // stored entries.
                        selectedApps=new AppListWithTime();
                        packageNameList.add(appName.getmPackageName());
                             appNameList.add(appName.getmAppName());
                             lockedAppList.add(appName.getmPackageName());
                        Log.d(TAG, "onClick: before adding app name " + appName.getmAppName());
                        selectedApps.setmPackageName(appName.getmPackageName());
                        selectedApps.setmAppName(appName.getmAppName());
                        currentSelectedItems.add(selectedApps);
                        Log.d("currentSelectedItemsAdd",""+appName);
                        Log.d("lockedAppListSize",""+lockedAppList.size());
                        startTimeList.add(appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmStartTime());
                        endTimeList.add(appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmEndTime());
                        // Gets the same value on every pass. If the rule has no apps the loop body
                        // never runs, and `StartTime` and `EndTime` keep whatever an earlier click
                        // set.
                        StartTime=appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmStartTime();
                        EndTime=appLockerModelList.get(position).get(setAppLockWithTimeHolder.getAdapterPosition()).getmEndTime();
                    }
                    Log.d("currentSelectedItem",""+currentSelectedItems.size());

                    for(int i=0;i<currentSelectedItems.size();i++)
                    {
                        Log.d(TAG, "onClick--: app name "+currentSelectedItems.get(i).getmAppName());
                    }

                    // Built with `create()` so the custom view can be set directly. The
                    // transparent window background lets the layout's own shape show, and the
                    // dialog is not cancelable, so only its buttons close it.
                    final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View promptView = inflater.inflate(R.layout.stored_app_list, null);
                    alertBuilder.setView(promptView);
                    alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
                    alertBuilder.setCancelable(false);
                    RecyclerView recyclerView = promptView.findViewById(R.id.recyclerView_locked_app_list);
                    Button saveButton = promptView.findViewById(R.id.button_device_lock_time_save);
                    Button editButton = promptView.findViewById(R.id.button_device_lock_time_edit);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setHasFixedSize(true);
                    // Receives four parallel lists of equal length, one entry per app in the rule.
                    LockedAppAdapter lockedAppAdapter = new LockedAppAdapter(startTimeList,endTimeList,packageNameList,appNameList,context);
                    Log.d("stlistsize",""+startTimeList.size());
                    Log.d("etlistsize",""+endTimeList.size());
                    recyclerView.setAdapter(lockedAppAdapter);
                    // Save only closes the dialog; nothing is written to Realm here.
                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertBuilder.cancel();
                        }
                    });
                    // Closes this dialog and opens the edit dialog with the times captured above.
                    // The selection and `lockedAppList` built by this click become the edit
                    // dialog's starting state.
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertBuilder.cancel();
                            enterTimePeriod(setAppLockWithTimeHolder,StartTime,EndTime);
                        }
                    });
                    alertBuilder.show();
                }
            });
            // Deletes the rule inside a Realm transaction, takes the row out of the list, and
            // collapses the periodic section of the activity once no rows are left.
            setAppLockWithTimeHolder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // The record is found by its `ID`. The `ID` is read from the first
                            // inner results, at the holder's adapter position.
                            SetPeriodForLock set=realm.where(SetPeriodForLock.class).equalTo("ID", appLockerModelList.get(0).get(setAppLockWithTimeHolder.getAdapterPosition()).getID()).findFirst();
                            if (set != null) {
                                set.removeFromRealm();
                                // The `position` captured at bind time is used both to notify the
                                // removal and to remove from the outer list. The final
                                // `notifyDataSetChanged` then rebinds every row, so each listener
                                // gets the current positions.
                                notifyItemRemoved(position);
                                appLockerModelList.remove(position);
                                // When the last rule is gone, the activity's static card, content
                                // view and checkbox are hidden or unticked so the section reads as
                                // switched off.
                                if (appLockerModelList.size()==0)
                                {
                                    SetTimerActivity.mPeriodicAppLockerCardView.setVisibility(View.GONE);
                                    SetTimerActivity.mPeriodicAppLockerContent.setVisibility(View.GONE);
                                    SetTimerActivity.mCheckBoxPeriodicApp.setChecked(false);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });

            // Writes "on" or "off" to the matching record whenever the box changes. Each branch
            // opens and commits its own transaction on the adapter's Realm instance.
            setAppLockWithTimeHolder.appLockCheckboxStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                        mRealm.beginTransaction();
                        Log.d(TAG, "onClick: primary key"+appLockerModelList.get(0).get(setAppLockWithTimeHolder.getAdapterPosition()).getID());
                        SetPeriodForLock set = mRealm.where(SetPeriodForLock.class).equalTo("ID", appLockerModelList.get(0).get(setAppLockWithTimeHolder.getAdapterPosition()).getID()).findFirst();
                        set.setDeviceLockedStatus("on");
                        mRealm.copyToRealmOrUpdate(set);
                        mRealm.commitTransaction();
                        Log.d("itemcheck",set.toString());
                    }else
                    {
                        mRealm.beginTransaction();
                        SetPeriodForLock set=mRealm.where(SetPeriodForLock.class).equalTo("ID", appLockerModelList.get(0).get(setAppLockWithTimeHolder.getAdapterPosition()).getID()).findFirst();
                        set.setDeviceLockedStatus("off");
                        mRealm.copyToRealmOrUpdate(set);
                        mRealm.commitTransaction();
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder: ",e);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (appLockerModelList != null) {
            return appLockerModelList.size();
        }
        return 0;
    }

    /**
     * Builds the edit dialog, prefilled with the rule's times. The installed-app list is loaded
     * only after the dialog shows, and Done checks the input and then rewrites the rule found at
     * this holder's position.
     */
    public void enterTimePeriod(SetAppLockWithTimeHolder setAppLockWithTimeHolder, String StartTime, String EndTime) {

        Log.d(TAG, "enterPasswordPrompt: editDialog"+currentSelectedItems.size());
        LayoutInflater inflater = LayoutInflater.from(context);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        View promptView = inflater.inflate(R.layout.activity_app_locker_time_period1, null);
        alertBuilder.setView(promptView);
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        TextView mStartTimeInputText = promptView.findViewById(R.id.edit_start_time);
        TextView mEndTimeInputText = promptView.findViewById(R.id.edit_end_time);
        LinearLayout mDialogueCheckboxEnableLayout = promptView.findViewById(R.id.feature_checkbox_enable_layout);
        // Hides the feature-enable checkbox section of the shared layout, which editing does not
        // use.
        mDialogueCheckboxEnableLayout.setVisibility(View.GONE);
        mStartTimeInputText.setText(StartTime);
        mEndTimeInputText.setText(EndTime);
        // Kept in a field because `setUpRecyclerView`, which runs later from the background task,
        // passes this button to `AppLockListForRealmAdapter`.
        mDoneButton = promptView.findViewById(R.id.password_dialog_done_btn1);
        mDoneButton.setText(R.string.update_rule);
        CardView cardViewParentLayout = promptView.findViewById(R.id.card_view_parent);
        TextView textViewErrorStartTime = promptView.findViewById(R.id.start_time_error);
        TextView textViewErrorEndTime = promptView.findViewById(R.id.end_time_error);
        TextView mCacnelDonebtn = promptView.findViewById(R.id.password_dialog_cance_btn1);
        TextView textViewSameTimeError = promptView.findViewById(R.id.textView_same_time_error);
        // Kept in a field so `setUpRecyclerView` fills this dialog's list. Opening another edit
        // dialog before loading finishes points the field at the newer dialog.
        mDialogAppListRecyclerView = promptView.findViewById(R.id.dialog_set_timer_recycler_view);
        mStartTimeInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour and minute in 12-hour mode, because the
                // last constructor argument is `false`.
                Calendar calendar = Calendar.getInstance();
                Calendar mcurrentTime = Calendar.getInstance();
                int hours = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minutes = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        String hourCompare;
                        // Keeps the untouched 24-hour value for choosing AM or PM and for the
                        // compare string, while `hour` is converted for display.
                        int rePassedHour = hour;

                        // Convert the 24-hour value to a 12-hour clock
                        if (hour == 0) {
                            // Midnight shows as 12. For example, 0:07 becomes "12:07 AM", 13:30
                            // becomes "01:30 PM", and 12:15 stays "12:15 PM" because only hours
                            // above 12 are reduced.
                            hour += 12;
                        }
                        if (hour > 12) {
                            hour -= 12;
                        }
                        // Pads minutes and hours to two digits, so the text is always "hh:mm AM"
                        // or "hh:mm PM", the same shape the end picker produces.
                        String reportMinute = (minute < 10) ? "0" + minute : "" + minute;
                        String reportHour = (hour < 10) ? "0" + hour : "" + hour;
                        String timeSet = (rePassedHour < 12) ? "AM" : "PM";
                        StringBuilder stringBuilder = new StringBuilder().append(reportHour)
                                .append(":").append(reportMinute)
                                .append(" ").append(timeSet);
                        mStartTimeInputText.setText(stringBuilder);
                        // Built from the raw values with no padding. For example, 21:05 gives
                        // "21:5".
                        hourCompare = rePassedHour + ":" + minute;
                        timeCompareStartTime = hourCompare;


                    }
                }, hours, minutes, false);
                mTimePicker.setTitle(R.string.select_time);
                mTimePicker.show();
            }
        });
        mEndTimeInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a start time is already shown, the start-time error is cleared before the end
                // picker opens.
                if (!mStartTimeInputText.getText().toString().trim().equalsIgnoreCase("") && (mStartTimeInputText.getText().toString() != null)) {
                    textViewErrorStartTime.setVisibility(View.INVISIBLE);
                    mStartTimeInputText.setError(null);
                }

                Calendar mcurrentTime = Calendar.getInstance();
                Calendar datetime = Calendar.getInstance();
                int hour = datetime.get(Calendar.HOUR_OF_DAY);
                int minute = datetime.get(Calendar.MINUTE);
                datetime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // `hour` keeps the picked 24-hour value while `hourOfDay` is converted.
                        // For example, 23:45 shows as "11:45 PM" and gives the compare string
                        // "23:45".
                        int hour = hourOfDay;
                        String hourCompare;
                        // Convert the 24-hour value to a 12-hour clock
                        if (hourOfDay == 0) {
                            hourOfDay += 12;
                        }
                        // The test reads the original `hour`, but the subtraction changes the
                        // display value `hourOfDay`.
                        if (hour > 12)
                            hourOfDay -= 12;

                        String reportMinute = (minute < 10) ? "0" + minute : "" + minute;
                        String reportHour = (hourOfDay < 10) ? "0" + hourOfDay : "" + hourOfDay;
                        String timeSet = (hour < 12) ? "AM" : "PM";
                        final String time = reportHour + ":" + reportMinute;

                        hourCompare = hour + ":" + minute;
                        timeCompareEndtTime = hourCompare;
                        mEndTimeInputText.setText(time + " " + timeSet);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle(R.string.select_time);
                mTimePicker.show();
            }
        });
        // Checks in order: the start text is not empty, the end text is not empty, and at least
        // one app is selected. Each failure shows its own error and leaves the dialog open.
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mStartTimeInputText.getText().toString().equalsIgnoreCase("") && (mStartTimeInputText.getText().toString() != null)) {
                    mStartTimeInputText.setError(null);
                    textViewErrorStartTime.setVisibility(View.INVISIBLE);
                    if (!mEndTimeInputText.getText().toString().equalsIgnoreCase("") && (mEndTimeInputText.getText().toString() != null)) {
                        mEndTimeInputText.setError(null);
                        textViewErrorEndTime.setVisibility(View.INVISIBLE);
                        textViewErrorStartTime.setVisibility(View.INVISIBLE);
                        if (currentSelectedItems != null && currentSelectedItems.size() != 0) {
                           // `RealmController` checks for a clash with existing time windows only
                           // when the start or end text differs, ignoring case, from what the rule
                           // held. Unchanged times go straight to the write.
                           if(!(StartTime.equalsIgnoreCase(mStartTimeInputText.getText().toString())&&EndTime.equalsIgnoreCase(mEndTimeInputText.getText().toString()))) {
                               if (RealmController.with(context).isTimeExistAppLocker(mStartTimeInputText.getText().toString(), mEndTimeInputText.getText().toString())) {
                                   CommonMethods.showCustomToast(context, context.getString(R.string.check_time_devie_lock), "failure");
                                   // Returning here keeps the dialog open and skips the reset
                                   // below, so the selection survives for another try.
                                   return;
                               }
                           }
                            // Inside one transaction, the record is looked up again by `ID`, its
                            // app list is cleared, and fresh copies of every selected app are
                            // added. This replaces the rule's apps completely instead of merging
                            // them.
                            mRealm.beginTransaction();
                            SetPeriodForLock set = mRealm.where(SetPeriodForLock.class).equalTo("ID", appLockerModelList.get(0).get(setAppLockWithTimeHolder.getAdapterPosition()).getID()).findFirst();
                            if (currentSelectedItems != null) {
                                Log.d("selectedItemSize",""+currentSelectedItems.size());
                                set.getApps().clear();
                                for (int i = 0; i < currentSelectedItems.size(); i++) {
                                    selectedApps=new AppListWithTime();
                                    selectedApps.setmPackageName(currentSelectedItems.get(i).getmPackageName());
                                    selectedApps.setmAppName(currentSelectedItems.get(i).getmAppName());
                                    Log.d(TAG, "onClick: app name "+currentSelectedItems.get(i).getmAppName());
                                    set.getApps().add(selectedApps);
                                    // Runs on every pass with the same text. Because the selection
                                    // was checked to be non-empty, the times are always set at
                                    // least once.
                                    set.setmStartTime(mStartTimeInputText.getText().toString());
                                    set.setmEndTime(mEndTimeInputText.getText().toString());
                                }
                                mRealm.copyToRealmOrUpdate(set);
                                mRealm.commitTransaction();
                            }
                            mRealm.where(SetPeriodForLock.class).findAll();
                            alertBuilder.cancel();
                            // restart the activity without transition animations
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(0, 0);
                            // Relaunching the activity with its own intent after `finish` rebuilds
                            // the screen, so the list is read again from Realm with the saved
                            // rule.
                            context.startActivity(((Activity) context).getIntent());
                            ((Activity) context).overridePendingTransition(0, 0);
                            // The flag is static on `SetTimerActivity`, so it is shared with the
                            // relaunched instance.
                            SetTimerActivity.PASSWORD_ENTERED = true;
                        } else {
                            // An empty selection only shows a toast and clears the time error
                            // labels. Nothing is written.
                            CommonMethods.showCustomToast(context, context.getString(R.string.select_application), "failure");
                            textViewErrorEndTime.setVisibility(View.INVISIBLE);
                            textViewErrorStartTime.setVisibility(View.INVISIBLE);
                            textViewSameTimeError.setVisibility(View.GONE);
                        }
                        // Reached after a save and after an empty-selection toast. In either case
                        // the next edit starts from a fresh list unless a details click seeds it
                        // again.
                        currentSelectedItems = new ArrayList<AppListWithTime>();
                    } else {
                        mStartTimeInputText.setError(null);
                        // An empty error string marks the end field with the error icon only; the
                        // visible label below it carries the message.
                        mEndTimeInputText.setError("");
                        textViewErrorEndTime.setVisibility(View.VISIBLE);
                        textViewErrorStartTime.setVisibility(View.INVISIBLE);
                    }

                } else {

                    // With no start time, focus moves to the start field and its error message and
                    // label are shown.
                    mStartTimeInputText.requestFocus();
                    mStartTimeInputText.setError(context.getString(R.string.start_time_error));
                    textViewErrorStartTime.setVisibility(View.VISIBLE);

                }

            }
        });
        // Cancel closes the dialog without writing, but any checks already made stay in
        // `currentSelectedItems` until the next details click clears it.
        mCacnelDonebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
            }
        });

        // Returning `true` consumes every key. Back closes the dialog, and all other keys are
        // swallowed.
        alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertBuilder.dismiss();
                }
                return true;
            }
        });

        // The installed-app scan starts only once the dialog is on screen. The dialog's sections
        // are revealed when the scan completes.
        alertBuilder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                RecyclerView mRecyclerView = promptView.findViewById(R.id.dialog_set_timer_recycler_view);
                TextView totalAppBlockedTextView = promptView.findViewById(R.id.activity_app_list_total_app_blocked_text_view);
                CardView mDialogCardView = promptView.findViewById(R.id.cardView_recyclerView);
                LinearLayout linearLayout3 = promptView.findViewById(R.id.linear_layout3);
                LinearLayout llTime = promptView.findViewById(R.id.ll_time);
                LinearLayout llText = promptView.findViewById(R.id.ll_set_time_tv);

                // Runs on the thread-pool executor, so the scan runs alongside other `AsyncTask`
                // work instead of waiting on the default serial executor.
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {

                        Log.d(TAG, "onPreExecute: ");
                        // Paired with the same call passing 0 in `onPostExecute`, so the overlay
                        // lasts for the whole scan.
                        CommonMethods.showMyCustomProgressBar(context, context.getString(R.string.please_wait), 1);

                    }

                    @Override
                    protected String doInBackground(String... strings) {
                        Log.d(TAG, "doInBackground: ");
                        // The field is replaced at the start of each scan and read in
                        // `onPostExecute` on the main thread once the scan ends.
                        apps = new ArrayList<AppListWithTime>();


                        final PackageManager pm = context.getPackageManager();
                        final PackageManager appPackageManager = (PackageManager) context.getPackageManager();
                        // get a list of installed applications
                        List<ApplicationInfo> packages = appPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                        // Keeps only apps that have a launch intent, and skips two hard-coded
                        // package names.
                        for (ApplicationInfo packageInfo : packages) {
                            if (appPackageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                                if (packageInfo.packageName.equals("com.gionee.amisystem")
                                        || packageInfo.packageName.equals("com.galdedex.essentialsplus")) {
                                    continue;
                                }
                                appPackageManager.getApplicationLabel(packageInfo).toString();
                                Drawable d = null;
                                try {
                                    d = context.getPackageManager().getApplicationIcon(packageInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Draws the icon into a bitmap at its intrinsic size, clamped to
                                // at least 1 pixel per side because drawables without a size
                                // report -1. For example, a 108×108 icon gives a 108×108 bitmap.
                                Bitmap bitmap = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                d.draw(canvas);
                                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                                // The JPEG bytes are stored as a Base64 string inside
                                // `AppListWithTime`. The `DEFAULT` flag inserts line breaks into
                                // the encoded text.
                                String encodeByte = Base64.encodeToString(byteStream.toByteArray(),
                                        Base64.DEFAULT);

                                try {

                                    pm.getApplicationIcon(packageInfo.packageName);
                                    // The label is read through a fresh `getApplicationInfo` call.
                                    // If the package has vanished by then, `NameNotFoundException`
                                    // skips that app instead of ending the scan.
                                    name = pm.getApplicationLabel(pm.getApplicationInfo(packageInfo.packageName, 0));
                                    AppListWithTime app = new AppListWithTime(name.toString(),
                                            packageInfo.packageName, encodeByte);
                                    apps.add(app);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                        }


                        return null;
                    }
                     @Override
                    protected void onPostExecute(String s) {
                        // Hides the progress overlay, reveals the dialog sections that were hidden
                        // during loading, and then fills the list.
                        CommonMethods.showMyCustomProgressBar(context, context.getString(R.string.please_wait), 0);
                        cardViewParentLayout.setVisibility(View.VISIBLE);
                        linearLayout3.setVisibility(View.VISIBLE);
                        llTime.setVisibility(View.VISIBLE);
                        llText.setVisibility(View.VISIBLE);
                        mDialogCardView.setVisibility(View.VISIBLE);
                        setUpRecyclerView(apps,setAppLockWithTimeHolder);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        try {
            alertBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sorts the scanned apps and binds them to `AppLockListForRealmAdapter`. Apps in
     * `lockedAppList` are marked as chosen, and the check callbacks keep `currentSelectedItems` in
     * step with the user's taps.
     */
    private void setUpRecyclerView(List<AppListWithTime> apps,SetAppLockWithTimeHolder setAppLockWithTimeHolder) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mDialogAppListRecyclerView.setLayoutManager(linearLayoutManager);
        mDialogAppListRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows cached. Turning off motion-event splitting stops two rows
        // from taking touches at the same time.
        mDialogAppListRecyclerView.setItemViewCacheSize(20);
        mDialogAppListRecyclerView.setMotionEventSplittingEnabled(false);
        mDialogAppListRecyclerView.setDrawingCacheEnabled(true);

        // Sorts the passed list in place by app name, ignoring case. For example, "alarm" comes
        // before "Zoom", and names differing only in case compare equal.
        Collections.sort(apps, new Comparator<AppListWithTime>() {
            @Override
            public int compare(AppListWithTime s1, AppListWithTime s2) {
                return s1.getmAppName().compareToIgnoreCase(s2.getmAppName());
            }
        });
        Log.d("currentSelectedItem",currentSelectedItems.toString());
        appLockListForRealmAdapter = new AppLockListForRealmAdapter(apps, lockedAppList, context, mDoneButton, new AppLockListForRealmAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(AppListWithTime item) {
                // Appends without checking for an entry that is already there.
                currentSelectedItems.add(item);
                Log.d(TAG, "onItemCheck: " + currentSelectedItems.size());
                Log.d(TAG, "onItemCheck: app name " + item.getmAppName());
                for (int i = 0; i < currentSelectedItems.size(); i++) {
                    Log.d(TAG, "onClick: app name " + currentSelectedItems.get(i).getmAppName());
                }
            }

            @Override
            public void onItemUncheck(AppListWithTime item) {
                // Matches by app name ignoring case, because entries seeded from the rule are
                // separate copies that are not the same objects the list adapter passes in.
                for (int i = 0; i < currentSelectedItems.size(); i++) {
                    String listName = currentSelectedItems.get(i).getmAppName();
                    String passedName = item.getmAppName();
                    if (currentSelectedItems.get(i).getmAppName().equalsIgnoreCase(item.getmAppName())) {
                        currentSelectedItems.remove(i);
                    }
                }
                if (currentSelectedItems.hashCode() == item.hashCode()) {
                    Log.d(TAG, "hashcodesame");
                    currentSelectedItems.remove(item);
                    Log.d(TAG, "hashcodesame1" + currentSelectedItems);
                }
                // A last removal by `equals` covers the case where the exact object from
                // `onItemCheck` is still in the list.
                currentSelectedItems.remove(item);
                Log.d(TAG, "currentSelectedItemSize" + currentSelectedItems.size());
                Log.d(TAG, "currentSelectedItemSiz1" + currentSelectedItems.size());
                Log.d(TAG, "lockedAppListItem" + lockedAppList);
                Log.d(TAG, "currentSelectedItems1" + item.getmAppName());
                Log.d(TAG, "currentSelectedItemsSize: " + currentSelectedItems.size());
            }
        });
        Log.d(TAG, "selected app list" + currentSelectedItems);
        mDialogAppListRecyclerView.setAdapter(appLockListForRealmAdapter);
        mDialogAppListRecyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Caches the row's views once, so binding only sets values and listeners. The delete icon is
     * looked up under the id shown here.
     */
    public class SetAppLockWithTimeHolder extends RecyclerView.ViewHolder {
        TextView textViewStartTime;
        TextView textViewStopTime;
        TextView textViewDetails;
        ImageView imageViewDelete;
        public RelativeLayout viewForeground;
        AppCompatCheckBox appLockCheckboxStatus;

        public SetAppLockWithTimeHolder(@NonNull View itemView) {
            super(itemView);
            textViewStartTime = itemView.findViewById(R.id.start_time_row_per_count_app_locker);
            textViewStopTime = itemView.findViewById(R.id.end_time_row_per_count_app_locker);
            textViewDetails = itemView.findViewById(R.id.show_details_row_per_count_app_locker);
            viewForeground = itemView.findViewById(R.id.view_foreground);
            imageViewDelete= itemView.findViewById(R.id.textView_edit);
            appLockCheckboxStatus = itemView.findViewById(R.id.app_lock_checkbox_status);
        }
    }
}
