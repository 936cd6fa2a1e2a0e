/*
 * Lets the user keep a list of daily lock time windows in Realm, behind a password or
 * device-credential check, and asks for the overlay permission on first use. onCreate wires the
 * toolbar, views and listeners and may push an overlay-permission fragment. Each onResume reloads
 * the records through getData and setAdapter, then runs the password check. A master checkbox,
 * mirrored in the "device_lock_is_checked" preference and the static checkBoxChecked text, decides
 * which list and card views are visible and what flag new records carry. The floating button opens
 * a dialog that collects a start and end time, checks them and writes a new record.
 */
package com.galdedex.essentialsplus.view.devicelocker;

import android.app.KeyguardManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.settings.CheckOverlayFragment;
import com.galdedex.essentialsplus.view.settings.ManageOverlayFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Activity for setting up device locker timings.
 */
public class DeviceLockActivity extends AppCompatActivity implements CheckOverlayFragment.OnFragmentInteractionListener, ManageOverlayFragment.OnFragmentInteractionListener {
    /**
     * Request code for the system credential screen; onActivityResult only acts on results that
     * carry this code.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Set true once a check is passed, or once the system credential screen is cancelled.
     * checkForAppPassword skips the prompt once while it is true and then resets it to false, so
     * each later resume asks again. Being static, it is shared by every instance of the activity.
     */
    public static boolean PASSWORD_ENTERED;
    private static final String TAG = "deviceLockerAct";
    private Toolbar mToolbar;

    CollapsingToolbarLayout mCollapsingToolbarLayout;
    FloatingActionButton floatingActionButton;
    Context context;
    FloatingActionButton fab;
    TextView editTextStartTime, editTextEndTime;
    RecyclerView recyclerViewDeviceLocker;
    TextView textViewDeviceLock;

    Realm realm;
    RealmResults<DeviceLockerModel> deviceLockerModels;
    ArrayList<DeviceLockerModel> deviceLockerModelList1;
    /**
     * 24-hour strings built by the time pickers, hour unpadded and minutes padded: 13:05 gives
     * "13:05" and 9:05 gives "9:05". Only the same-time check on save reads them.
     */
    String timeCompareStartTime, timeCompareEndtTime;

    DateFormat simpleDateFormat;
    String message;
    /**
     * Master checkbox state as text: "checked" or "unChecked" after a toggle, and empty until
     * then. It is handed to the adapter and stored on each new record.
     */
    static String checkBoxChecked = "";
    /**
     * These views are static, so they outlive the instance that found them; onDestroy clears them
     * only while they still point at that instance's layout.
     */
    static LinearLayout deviceLockerContent;
    static CheckBox checkBoxDeviceLock;
    static CardView deviceLockerCardView;
    String startTime = "";
    String stringSetstartTime = "";
    String stringSetendTime = "";
    String endTime = "";
    /**
     * Set by the password dialog's submit handler when the typed password matches the stored one,
     * and reset to false each time the dialog opens.
     */
    public boolean mPasswordVerified = false;

    /**
     * Rows for the adapter; getData clears and refills it on every call.
     */
    ArrayList<RealmResults<DeviceLockerModel>> deviceLockerModelList = new ArrayList<>();

    /**
     * True while the in-app password dialog is open, so a later resume does not stack a second
     * dialog on top of it.
     */
    private boolean isDialogBoxVisible = false;
    private NestedScrollView nestedScrollView;
    /**
     * True while an overlay-permission fragment has been pushed; onResume turns off nested
     * scrolling of the main content while it is set.
     */
    private boolean DEVICE_LOCK_PERMISSION_FRAGMENT = false;


    boolean patternEntered = false;

    /**
     * Key of an intent extra. When the launching intent carries it, the password prompt is skipped
     * for one resume and the extra is then removed.
     */
    public String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    TextView textViewInstructionDeviceLock;
    private boolean isPatternVisible = false;
    private boolean passwordEnter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock);
        nestedScrollView = findViewById(R.id.nestedScrollDeviceLock);
        // The shared Realm is fetched before init and the listeners, because getData and the save
        // handler use this field.
        realm = RealmController.with(this).getRealm();
        // The order matters: setUpListener needs the views found by init, and init's setChecked
        // calls run before any listener exists, so they write no preference.
        initToolbar();
        init();
        setUpListener();
        // The permission flow only runs while "overlay_permission_ask" is false, the API level is
        // 23 or higher, and overlay drawing is not yet allowed. With the permission already
        // granted, scrolling stays enabled.
        if (!SharedPrefsUtils.getBooleanPreference(this, "overlay_permission_ask", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    windowOverlayPermssion();

                } else {
                    DEVICE_LOCK_PERMISSION_FRAGMENT = false;
                    nestedScrollView.setNestedScrollingEnabled(true);
                }
            }
        }
    }

    /**
     * Starts the activity with no extras, so the password check in onResume will prompt.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, DeviceLockActivity.class);
        context.startActivity(i);
    }

    public void init() {
        context = this;
        deviceLockerContent = findViewById(R.id.ll_device_locker_row_content);
        deviceLockerCardView = findViewById(R.id.device_locker_card_view);
        checkBoxDeviceLock = findViewById(R.id.device_locker_activity_checkbox_device_locker);
        recyclerViewDeviceLocker = findViewById(R.id.recyclerView_deviceLocker);
        fab = findViewById(R.id.fab_device_lock);
        textViewInstructionDeviceLock = findViewById(R.id.instruction_device_lock);

        // The startup query uses a separate Realm instance and only decides the initial
        // visibility; the list itself is filled later by getData in onResume.
        Realm realm1 = Realm.getInstance(this);
        RealmResults<DeviceLockerModel> results = realm1.where(DeviceLockerModel.class).findAll();
        Log.d("checkCondition", ""+SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", false));
        Log.d("device_lock_model_size",""+results.size());

        // The three blocks below set the startup visibility. With records stored and the
        // preference true, the box is checked, the instruction is hidden, and the third block
        // hides the content and the card. With records stored and the preference never written,
        // the first block (default true) checks the box, but the third block (default false)
        // leaves the card shown. With no records, the box is unchecked and the card and
        // instruction are shown, whatever the preference says.
        if (SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", true)) {

            if (results.size() != 0) {
                checkBoxDeviceLock.setChecked(true);
                textViewInstructionDeviceLock.setVisibility(View.GONE);
                Log.d(TAG, "deviceLocktrue");
            }
        }
        Log.d("deviceLockerModelSize", "" + results.size());
        Log.d("sharedValue111",""+SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", true));
        if (results.size() == 0) {
            Log.d("conditionChecked111", "chckeed");
            checkBoxDeviceLock.setChecked(false);
            deviceLockerCardView.setVisibility(View.VISIBLE);
            textViewInstructionDeviceLock.setVisibility(View.VISIBLE);
        }

        if (SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", false)){
            Log.d("conditionChecked3", "chckeed");
            if (results.size() != 0){
                Log.d("conditionChecked4", "chckeed");
                deviceLockerContent.setVisibility(View.GONE);
                deviceLockerCardView.setVisibility(View.GONE);
            }
        }

        // Only on API 21 exactly, the FAB gets an oval outline sized by the "diameter" dimension
        // and is clipped to it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            fab.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int diameter = getResources().getDimensionPixelSize(R.dimen.diameter);
                    outline.setOval(0, 0, diameter, diameter);
                }
            });
            fab.setClipToOutline(true);
        }
    }

    public void setUpListener() {
        Log.d("DeviceLockerModelsize17", "" + deviceLockerModelList.size());
            // Toggle handler: it stores the new state in the preference and in checkBoxChecked,
            // then updates the views. It reads deviceLockerModels, which is null until getData or
            // the FAB handler has run; onResume's getData assigns it before the user can toggle.
            checkBoxDeviceLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
               if (isChecked) {

                   SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", true);
                   checkBoxChecked = "checked";
                   deviceLockerContent.setVisibility(View.VISIBLE);
                   deviceLockerCardView.setVisibility(View.VISIBLE);
                   // getData refreshes deviceLockerModels, so the size check below sees the
                   // current records. With none, the empty card and instruction replace the list.
                   getData();

                   if (deviceLockerModels.size() == 0) {
                       deviceLockerContent.setVisibility(View.GONE);
                       deviceLockerCardView.setVisibility(View.VISIBLE);
                       textViewInstructionDeviceLock.setVisibility(View.VISIBLE);
                   }

               } else {

                       // When the box is unchecked with records stored, both the card and the list
                       // are hidden. With no records, the card and instruction stay visible.
                       SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", false);

                       checkBoxChecked = "unChecked";
                       deviceLockerCardView.setVisibility(View.VISIBLE);
                       if (deviceLockerModels.size() == 0) {
                           deviceLockerContent.setVisibility(View.GONE);
                           deviceLockerCardView.setVisibility(View.VISIBLE);
                           textViewInstructionDeviceLock.setVisibility(View.VISIBLE);
                       } else {
                           deviceLockerCardView.setVisibility(View.GONE);
                           deviceLockerContent.setVisibility(View.GONE);
                       }
                   }
            }
        });

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The records are queried again before the dialog opens, because the dialog
                    // reads deviceLockerModels.size() to decide which hints to show.
                    Realm instance = realm;
                    deviceLockerModels = instance.where(DeviceLockerModel.class).findAll();

                    Log.d("DeviceLockerModelsize12", "" + deviceLockerModelList.size());
                    addTimeDeviceLockTime();

                }
            });
        }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_protection_plus);
        mCollapsingToolbarLayout.setTitle(getString(R.string.device_lock));
        mCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

    }

    public void getData() {

        Realm idRealm = realm;
        // Every stored record is loaded again on each call, so new rows from the save handler
        // appear without any extra bookkeeping.
        deviceLockerModels = idRealm.where(DeviceLockerModel.class).findAll();
        Log.d("deviceLockerModelsSie13", "" + deviceLockerModels.size());

        deviceLockerModelList.clear();

        // Rows are only added when records exist and the preference is true or unset. Otherwise
        // the list stays empty, and setAdapter still runs, which clears the rows on screen.
        if (deviceLockerModels.size() != 0 && SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", true)) {
            deviceLockerModels.last().getStartTime();
            deviceLockerModels.last().getEndTime();

            deviceLockerContent.setVisibility(View.VISIBLE);
            deviceLockerCardView.setVisibility(View.VISIBLE);
            for (int i = 0; i < deviceLockerModels.size(); i++) {
                deviceLockerModels.get(i).getStartTime();
                deviceLockerModels.get(i).getEndTime();
                 deviceLockerModelList.add(deviceLockerModels);
            }
        }
        setAdapter();

    }

    public void setAdapter() {
        // A new adapter is built on every call with the current list and checkBoxChecked text, so
        // a toggle only reaches the rows after the next getData.
        DeviceLockerAdapter adapter = new DeviceLockerAdapter(deviceLockerModelList, context, checkBoxChecked);

        adapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewDeviceLocker.setLayoutManager(linearLayoutManager);
        recyclerViewDeviceLocker.setHasFixedSize(false);
        recyclerViewDeviceLocker.setItemAnimator(new DefaultItemAnimator());
        // Auto-measure on and nested scrolling off let the list take its full height inside the
        // NestedScrollView instead of scrolling on its own.
        recyclerViewDeviceLocker.getLayoutManager().setAutoMeasureEnabled(true);
        recyclerViewDeviceLocker.setNestedScrollingEnabled(false);

        recyclerViewDeviceLocker.setAdapter(adapter);
    }


    /**
     * Builds and shows the dialog that adds one lock window. It needs deviceLockerModels to be set
     * already. Any exception while building the dialog is printed, and the dialog may then not
     * appear.
     */
    private void addTimeDeviceLockTime() {

        try {

            LayoutInflater inflater = LayoutInflater.from(context);
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            getLayoutInflater();
            View alertView = inflater.inflate(R.layout.alert_dialog, null);

            alertDialog.setView(alertView);
            // Touching outside does not close the dialog; only Cancel or a successful save does.
            alertDialog.setCanceledOnTouchOutside(false);

            // The transparent window background lets the shape in the dialog layout show through.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

            editTextStartTime = alertView.findViewById(R.id.device_locker_et_start_time);
            editTextEndTime = alertView.findViewById(R.id.device_locker_et_end_time);

            TextView button_Save = alertView.findViewById(R.id.button_device_lock_time_save);
            TextView button_Cancel = alertView.findViewById(R.id.button_device_lock_time_cancel);
            textViewDeviceLock = alertView.findViewById(R.id.textView_note_device_lock);
            final TextView textViewErrorStartTime = alertView.findViewById(R.id.start_time_error);
            final TextView textViewErrorEndTime = alertView.findViewById(R.id.end_time_error);
            final TextView textViewErrorSameTime = alertView.findViewById(R.id.textView_same_time_error);
            final TextView checkBoxText = alertView.findViewById(R.id.checkcox_text_device_lock);
            final CheckBox checkBoxDeviceLockList = alertView.findViewById(R.id.device_lock_main_checkbox_status);
            Log.d("sharedValue",""+SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", false));
           Log.d("DeviceLockerModelsize",""+deviceLockerModelList.size());
            checkBoxDeviceLockList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                }
            });


             // The dialog's own checkbox lets the user switch the master lock on while saving. It
             // is hidden when the master box is already checked, and also when no records exist,
             // because saving the first record switches it on anyway.
             if (checkBoxDeviceLock.isChecked()){
                 checkBoxText.setVisibility(View.GONE);
                 checkBoxDeviceLockList.setVisibility(View.GONE);
             }
            if (deviceLockerModels.size() == 0) {

                textViewDeviceLock.setVisibility(View.VISIBLE);
                checkBoxText.setVisibility(View.GONE);
                checkBoxDeviceLockList.setVisibility(View.GONE);

            } else {
                textViewDeviceLock.setVisibility(View.GONE);
            }


            // The time fields cannot take focus, so nothing can be typed into them; only the click
            // handlers below fill them through time pickers.
            editTextEndTime.setFocusable(false);
            editTextStartTime.setFocusable(false);

            editTextStartTime.setOnClickListener(new View.OnClickListener() {
                private int hour;
                private int minute;

                @Override
                public void onClick(View view) {
                    // The picker opens at the current time in 12-hour mode.
                    Calendar calendar = Calendar.getInstance();
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);

                    TimePickerDialog timePickerDialog = new TimePickerDialog(DeviceLockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                             int hour = hourOfDay;
                            int minutes = minute;
                            String timeSet = "";

                            // Converts the hour for display: 0:05 becomes "12:05 AM", 13:30
                            // becomes "01:30 PM", and 12:00 stays "12:00 PM". AM or PM is taken
                            // from the original hourOfDay, not the converted hour.
                            if (hour == 0) {

                                hour += 12;
                            } else if (hour > 12) {

                                hour -= 12;
                            }
                            String hr = (hour < 10) ? "0" + hour : "" + hour;
                            String min = (minutes < 10) ? "0" + minutes : "" + minutes;

                            String time = hr + ":" + min;
                            // stringSetstartTime keeps the 12-hour hour with unpadded minutes.
                            // timeCompareStartTime is assigned twice, and the second assignment,
                            // with padded minutes, is the one kept: 9:05 gives "9:05".
                            stringSetstartTime = hour + ":" + minute;
                            timeCompareStartTime = hourOfDay + ":" + minute;
                            timeCompareStartTime = hourOfDay + ":" + min;

                            if (hourOfDay < 12) {
                                timeSet = "AM";
                            } else {
                                timeSet = "PM";
                            }

                            editTextStartTime.setText(time + " " + timeSet);

                        }
                    }, hour, minute, false);
                    timePickerDialog.setTitle(R.string.select_time);
                    timePickerDialog.show();
                    // The start-time error is cleared as soon as the picker opens, before a time
                    // is chosen.
                    editTextStartTime.setError(null);
                    textViewErrorStartTime.setVisibility(View.GONE);


                }
            });


            editTextEndTime.setOnClickListener(new View.OnClickListener() {
                private int hour;
                private int minute;
                private int second;

                @Override
                public void onClick(View view) {
                    // Opening the end picker also clears a stale start-time error once a start
                    // time is shown.
                    if (!editTextStartTime.getText().toString().trim().equalsIgnoreCase("") && editTextStartTime.getText().toString() != null) {
                        textViewErrorStartTime.setVisibility(View.GONE);
                        editTextStartTime.setError(null);
                    }
                    Calendar calendar = Calendar.getInstance();
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    second = calendar.get(Calendar.SECOND);


                    TimePickerDialog timePickerDialog = new TimePickerDialog(DeviceLockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                            int hour = hourOfDay;
                            int minutes = minute;
                            String timeSet = "";

                            if (hour == 0) {

                                hour += 12;
                            } else if (hour > 12) {

                                hour -= 12;
                            }

                            String hr = (hour < 10) ? "0" + hour : "" + hour;
                            String min = (minutes < 10) ? "0" + minutes : "" + minutes;
                            String time = hr + ":" + min;


                            if (hourOfDay < 12) {
                                timeSet = "AM";
                            } else {
                                timeSet = "PM";
                            }
                            editTextEndTime.setText(time + " " + timeSet);
                            // The displayed end time uses the same 12-hour conversion as the start
                            // picker, while the compare string keeps the 24-hour hour, e.g. 22:00
                            // is shown as "10:00 PM" and stored here as "22:00".
                            timeCompareEndtTime = hourOfDay + ":" + min;
                        }
                    }, hour, minute, false);
                    timePickerDialog.setTitle(R.string.select_time);
                    timePickerDialog.show();
                    editTextEndTime.setError(null);
                    textViewErrorEndTime.setVisibility(View.GONE);

                }
            });


            button_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();

                }
            });

            // Checks run in order: start time present, end time present, start different from end,
            // window not already stored. Each failure shows its own message and leaves the dialog
            // open.
            button_Save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (editTextStartTime.getText().toString().equalsIgnoreCase("") || editTextStartTime.getText().toString() == null) {

                        editTextStartTime.requestFocus();
                        editTextStartTime.setError(getString(R.string.enter_start_time));
                        textViewErrorStartTime.setVisibility(View.VISIBLE);

                    } else {
                        editTextStartTime.setError(null);
                        textViewErrorStartTime.setVisibility(View.GONE);

                        if (editTextEndTime.getText().toString().equalsIgnoreCase("") || editTextEndTime.getText().toString() == null) {

                            editTextStartTime.setError(null);
                            editTextEndTime.setError(getString(R.string.enter_end_time));
                            textViewErrorEndTime.setVisibility(View.VISIBLE);
                            textViewErrorStartTime.setVisibility(View.GONE);

                        } else {
                            editTextEndTime.setError(null);
                            textViewErrorEndTime.setVisibility(View.GONE);
                            textViewErrorStartTime.setVisibility(View.GONE);

                            try {
                                Calendar.getInstance();
                                // Both compare strings are parsed with "HH:mm", so equal times
                                // such as "22:00" to "22:00" show the same-time error and stop the
                                // save. A ParseException is only printed, and saving then goes on.
                                simpleDateFormat = new SimpleDateFormat("HH:mm");
                                if (simpleDateFormat.parse(timeCompareStartTime).equals(simpleDateFormat.parse(timeCompareEndtTime))) {
                                    textViewErrorSameTime.setVisibility(View.VISIBLE);
                                    return;
                                }

                                    textViewErrorEndTime.setVisibility(View.GONE);
                                    textViewErrorStartTime.setVisibility(View.GONE);
                                    editTextStartTime.setError(null);
                                    editTextEndTime.setError(null);
                                    textViewErrorSameTime.setVisibility(View.GONE);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Each record gets a random UUID string as its ID.
                            String str = UUID.randomUUID().toString();
                            new SimpleDateFormat("HH:mm");
                            new SimpleDateFormat("hh:mm a");
                            DeviceLockerModel deviceLockerModel = new DeviceLockerModel();

                            // The displayed 12-hour strings are passed here, the same text later
                            // stored on the record. A true result shows a failure toast and
                            // nothing is saved.
                            if (RealmController.with(DeviceLockActivity.this).isTimeExist(editTextStartTime.getText().toString(), editTextEndTime.getText().toString())) {
                                CommonMethods.showCustomToast(context, getString(R.string.check_time_devie_lock),"failure");
                                return;
                            }

                             // A ticked dialog checkbox switches the master lock on. If the master
                             // box was unchecked, setChecked already runs the toggle handler, so
                             // the lines below repeat that work.
                             if (checkBoxDeviceLockList.isChecked()){
                                 checkBoxDeviceLock.setChecked(true);
                                 Log.d("deviceLockeckWhileAdd",""+checkBoxDeviceLockList.isChecked());

                                 SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", true);

                                 checkBoxChecked = "checked";
                                 deviceLockerContent.setVisibility(View.VISIBLE);
                                 deviceLockerCardView.setVisibility(View.VISIBLE);
                                 getData();

                                 if (deviceLockerModels.size() == 0) {
                                     deviceLockerContent.setVisibility(View.GONE);
                                     textViewInstructionDeviceLock.setVisibility(View.VISIBLE);
                                 }

                             }


                            deviceLockerModel.setID(str);
                            Log.d(TAG, "onClick: primary key" + str);

                            // Records hold the display text, e.g. "01:30 PM", not the 24-hour
                            // compare strings.
                            deviceLockerModel.setStartTime(editTextStartTime.getText().toString());
                            deviceLockerModel.setEndTime(editTextEndTime.getText().toString());
                            // Stores the current master state text, which the block above may have
                            // just set to "checked".
                            deviceLockerModel.setIsChecked(checkBoxChecked);
                            deviceLockerModel.setDeviceLockedStatus("on");


                            // The record is written in one transaction on the activity's Realm, so
                            // the query that follows already sees it.
                            realm.beginTransaction();
                            realm.copyToRealm(deviceLockerModel);
                            realm.commitTransaction();
                            deviceLockerModels = realm.where(DeviceLockerModel.class).findAll();

                            // Saving the very first record switches the master lock on and hides
                            // the instruction.
                            if (deviceLockerModels.size() == 1){
                                checkBoxDeviceLock.setChecked(true);
                                SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", true);
                                textViewInstructionDeviceLock.setVisibility(View.GONE);
                            }

                            // The dialog is closed first, then the list is reloaded so the new row
                            // appears.
                            alertDialog.cancel();
                            textViewInstructionDeviceLock.setVisibility(View.GONE);
                            getData();
                        }
                    }
                }

            });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

        // isDeviceLocked is used from API 22 and isKeyguardLocked below that; the result is only
        // logged.
        boolean isLocked = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? km.isDeviceLocked() : km.isKeyguardLocked();
        Log.d(TAG, "onResume: is locked "+isLocked);


        // Nested scrolling stays off while a permission fragment is shown. The
        // "overlay_permission_set" preference (default true) clears the flag and turns scrolling
        // back on.
        if (DEVICE_LOCK_PERMISSION_FRAGMENT){
            nestedScrollView.setNestedScrollingEnabled(false);
        }else {
            DEVICE_LOCK_PERMISSION_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }
        if (SharedPrefsUtils.getBooleanPreference(this, "overlay_permission_set", true)) {
            DEVICE_LOCK_PERMISSION_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }

        // getData runs before the password check, so deviceLockerModels is set before any handler
        // reads it, even while the prompt is showing.
        getData();

        checkForAppPassword();

        Log.d("deviceLockerModelsSi13", ""+deviceLockerModels.size());

    }

    private void checkForAppPassword() {
        // The prompt only opens when no check has passed, the skip extra is absent, and no dialog
        // is already open. If the extra is present, it is removed, so it only skips one resume.
        String message = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: "+message+" "+PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (message == null && !isDialogBoxVisible)
                showPasswordPromt();
            else
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
        }
        // Resetting the flag on every resume means a passed check only covers the resume that
        // follows it.
        PASSWORD_ENTERED = false;
    }


    private void showPasswordPromt() {
        // With "keyguard_security" on, the system credential screen is launched and its result
        // handled in onActivityResult. If building or starting that intent throws (below API 21
        // the intent is left null), the in-app password dialog opens instead, with a toast asking
        // the user to set a lock in phone settings. Without the preference, the in-app dialog is
        // used directly.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent i;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }else {
                    i = null;
                }
                // Set before launching, and not read anywhere in this class.
                isPatternVisible = true;

                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting) + "", "error");
            }


        } else {

            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        // Records in the "password_prompt_show" preference that the prompt was shown, then marks
        // the dialog as open for checkForAppPassword.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_show", true);
        isDialogBoxVisible = true;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        // On API 26 and higher, autofill is turned off for the whole dialog, so saved passwords
        // are not offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            promptView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(promptView);
        // Not cancelable, so only Continue or Cancel close the dialog.
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        final EditText mPasswordInputText = promptView.findViewById(R.id.edit_password);
        final Button mSubmitButton = promptView.findViewById(R.id.password_dialog_submit_btn);
        final Button mCancelButton = promptView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout passwordTextInputLayout = promptView.findViewById(R.id.password_layout);
        promptView.findViewById(R.id.window_password_note_text);
        mSubmitButton.setText(context.getString(R.string.continue_));
        passwordTextInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // Compares the stored password with the typed text. A null stored password
                    // throws, and the catch below only logs it, so the dialog stays open.
                    String mPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String enteredPassword = mPasswordInputText.getText().toString();
                    if (mPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        passwordEnter = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();

                    } else if (enteredPassword.isEmpty() || enteredPassword.equals("") || enteredPassword.equals(null)) {
                        passwordTextInputLayout.setError(getString(R.string.please_enter_password));
                    } else {
                        passwordTextInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }
                } catch (NullPointerException ne) {
                    Log.e("enter password prompt", "onClick: ", ne);
                }
            }
        });
        // Cancel closes the whole activity, not just the dialog.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }


    @Override
    public void onBackPressed() {
        // On API 23 and higher without overlay permission, finish() is called first. Either way
        // the activity returns RESULT_OK with an empty "MyData" extra and sets HomeActivity's flag
        // before the default back handling runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                finish();

            }
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData","");
        setResult(RESULT_OK,returnIntent);

        HomeActivity.PASSWORD_ENTERED = true;
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow, acts as back; the superclass handler is still
        // called afterwards.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }


    private void windowOverlayPermssion() {
        // Chooses between two permission fragments by a substring match on the Build.MODEL string.
        // Both branches set the flag and add the fragment to frame_layout1 on the back stack, so
        // Back removes the fragment before it leaves the activity.
        String manufacturer = android.os.Build.MODEL;
        if (manufacturer.contains("PRA") || manufacturer.contains("TA") || manufacturer.contains("Redmi Note 5 Pro") ||
                manufacturer.contains("Redmi Note 6 Pro") || manufacturer.contains("Redmi Note 7 Pro")) {
            DEVICE_LOCK_PERMISSION_FRAGMENT = true;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            ManageOverlayFragment manageOverlayFragment = new ManageOverlayFragment();
            fragmentTransaction.add(R.id.frame_layout1, manageOverlayFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            DEVICE_LOCK_PERMISSION_FRAGMENT = true;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            CheckOverlayFragment checkOverlayFragment = new CheckOverlayFragment();
            fragmentTransaction.add(R.id.frame_layout1, checkOverlayFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the credential screen calls onActivityResult before onResume, so the flag
        // set here is already seen by checkForAppPassword.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
                patternEntered = true;
            } else if (resultCode == RESULT_CANCELED) {

                // On cancel the task goes to the background, and the flag is set so the resume
                // that follows does not reopen the prompt at once. Any other result code leaves
                // the flag false, so the next resume prompts again.
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lock handling on pause is left to CommonMethods; the stored message text is cleared.
        CommonMethods.onPauseDeviceLock(this);
        message =null;

        KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

        boolean isLocked = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? km.isDeviceLocked() : km.isKeyguardLocked();
        Log.d(TAG, "onPause: is locked "+isLocked);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views are cleared only when they still match this instance's layout. A newer
        // instance may already have replaced them, and its references must stay.
        if (deviceLockerContent == findViewById(R.id.ll_device_locker_row_content)) {
            deviceLockerContent = null;
            checkBoxDeviceLock = null;
            deviceLockerCardView = null;
        }
    }


}
