/*
 * Lets the user define device-lock time windows, saves each one as a DeviceLockerModel row in
 * Realm and lists the saved rows in a RecyclerView. onCreate sets the layout, takes the Realm from
 * RealmController, then runs initToolbar(), init() and setUpListener() in that order. init() sets
 * the first visibility state from the stored rows and the "device_lock_is_checked" preference. The
 * add button opens the dialog built by addTimeDeviceLockTime(); its save handler checks the input,
 * writes a row in a Realm transaction and calls getData(), which rebuilds the adapter. onResume
 * also calls getData() and then checkForAppPassword(), which clears PASSWORD_ENTERED after reading
 * it; an overlay-permission fragment can be stacked on top during onCreate.
 */
package com.galdedex.essentialsplus.view.devicelocker;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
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
import java.util.Date;
import java.util.UUID;

/**
 * Implements the interaction listeners of both overlay-permission fragments so either can be added
 * in windowOverlayPermssion(); the required onFragmentInteraction callback has an empty body.
 */
public class DeviceLockNewActivity extends AppCompatActivity implements CheckOverlayFragment.OnFragmentInteractionListener, ManageOverlayFragment.OnFragmentInteractionListener {

    /**
     * Set by onActivityResult after the device-credential screen returns (true for OK or cancel,
     * false otherwise), read and then reset to false by checkForAppPassword() on the next
     * onResume.
     */
    public static boolean PASSWORD_ENTERED = false;
    private static final String TAG = "deviceLockerAct";
    /**
     * Static view references are assigned in init() and set to null in onDestroy, so they do not
     * keep a destroyed activity's views alive.
     */
    static LinearLayout deviceLockerContent;
    static CardView deviceLockerCardView;
    Context context;
    /**
     * The master switch; its state is mirrored into the "device_lock_is_checked" preference by the
     * listener from setUpListener().
     */
    static CheckBox checkBoxDeviceLock;
    /**
     * stringSetstartTime holds the unpadded 12-hour start, e.g. a 13:05 pick gives "1:5", while
     * timeCompareStartTime holds the padded 24-hour form "13:05" used for the equality check on
     * save.
     */
    String startTime = "", stringSetstartTime = "", stringSetendTime = "", endTime = "", timeCompareStartTime;
    /**
     * Padded 24-hour end time such as "09:30", written by the end picker and parsed with "HH:mm"
     * by the save handler; it stays null until the end picker has been used.
     */
    String timeCompareEndtTime;
    /**
     * Set false each time the password dialog opens and true only when the submitted text equals
     * the stored password.
     */
    public boolean mPasswordVerified = false;
    /**
     * "checked" or "unChecked" after the master switch first changes, "" before that; passed to
     * the adapter and stored on each new row through setIsChecked.
     */
    static String checkBoxChecked = "";
    TextView editTextStartTime, editTextEndTime, textViewDeviceLock, textViewInstructionDeviceLock;
    RecyclerView recyclerViewDeviceLocker;
    FloatingActionButton fab,floatingActionButton;
    Realm realm;
    DateFormat simpleDateFormat;
    /**
     * Latest query of every DeviceLockerModel row, reassigned by getData(), the add button and the
     * save handler; the master-switch listener reads its size, which relies on getData() having
     * run, as onResume does before the user can tap.
     */
    RealmResults<DeviceLockerModel> deviceLockerModels;
    ArrayList<DeviceLockerModel> deviceLockerModelList1;
    /**
     * Filled by getData() with one reference to the same results collection per stored row, so
     * three rows give a list of three identical entries; this list is what the adapter receives.
     */
    ArrayList<RealmResults<DeviceLockerModel>> deviceLockerModelList = new ArrayList<>();
    private Toolbar mToolbar;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * One of "daily", "weekly", "monthly" or "custom", set by the type tabs in the dialog and
     * defaulted to "daily" on save when still null; as an instance field it keeps its last value
     * when another dialog is opened.
     */
    private String selectedType;
    private NestedScrollView nestedScrollView;
    /**
     * Request code used to start the device-credential screen and matched again in
     * onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    /**
     * isDialogBoxVisible is true while the in-app password dialog waits for a button;
     * DEVICE_LOCK_PERMISSION_FRAGMENT is true once an overlay fragment has been added and makes
     * onResume turn off nested scrolling.
     */
    private boolean isDialogBoxVisible = false,DEVICE_LOCK_PERMISSION_FRAGMENT=false;
    /**
     * Lower-case day name chosen in the weekly row; while it is empty a weekly save is refused.
     */
    private String selectedDay = "";
    String stringStartDate="",stringEndDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById call below, and the Realm must be
        // obtained before init(), which queries it straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock);
        nestedScrollView = findViewById(R.id.nestedScrollDeviceLock);
        realm = RealmController.with(this).getRealm();

        // init() must run before setUpListener() because the listeners attach to views that init()
        // looks up; it also means the setChecked calls inside init() happen before the switch
        // listener exists and so do not fire it.
        initToolbar();
        init();
        setUpListener();

        //For overlay permission
        if (!SharedPrefsUtils.getBooleanPreference(DeviceLockNewActivity.this, "overlay_permission_ask", false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Reached only on API 23 or later when the "overlay_permission_ask" preference is
            // false; without the draw-over-apps permission an explanatory fragment is stacked over
            // the screen, otherwise scrolling is enabled.
            if (!Settings.canDrawOverlays(DeviceLockNewActivity.this)) {
                windowOverlayPermssion();
            } else {
                DEVICE_LOCK_PERMISSION_FRAGMENT=false;
                nestedScrollView.setNestedScrollingEnabled(true);
            }
        }

    }


    /**
     * Launches this screen with no extras, so checkForAppPassword() finds no
     * "from_previous_activity" value in that case.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceLockNewActivity.class));

    }

    /**
     * Looks up the views and sets their first visibility from two inputs: the number of stored
     * rows and the "device_lock_is_checked" preference. Because the preference is read with a
     * default of true on one check and false on another, a never-written preference with rows
     * present leaves the switch checked, the instruction hidden and the card visible.
     */
    public void init() {
        context = DeviceLockNewActivity.this;
        deviceLockerContent = findViewById(R.id.ll_device_locker_row_content);
        deviceLockerCardView = findViewById(R.id.device_locker_card_view);
        checkBoxDeviceLock = findViewById(R.id.device_locker_activity_checkbox_device_locker);
        recyclerViewDeviceLocker = findViewById(R.id.recyclerView_deviceLocker);
        fab = findViewById(R.id.fab_device_lock);
        textViewInstructionDeviceLock = findViewById(R.id.instruction_device_lock);
        Realm realm1 = realm;
        RealmResults<DeviceLockerModel> deviceLockerModel1;
        // Queries every stored row; only its size is used here.
        deviceLockerModel1 = realm1.where(DeviceLockerModel.class).findAll();
        Log.d("checkCondition", "" + SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", false));
        Log.d("device_lock_model_size", "" + deviceLockerModel1.size());

        // Switch on and instruction hidden only when the preference is true (or unset) and at
        // least one row exists.
        if (SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", true) && deviceLockerModel1.size() != 0) {
            checkBoxDeviceLock.setChecked(true);
            textViewInstructionDeviceLock.setVisibility(View.GONE);
            Log.d(TAG, "deviceLocktrue");
        }

        Log.d("deviceLockerModelSize", "" + deviceLockerModel1.size());
        Log.d("sharedValue111", "" + SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", true));
        // With no rows the switch is forced off and the card and instruction shown, whatever the
        // preference says.
        if (deviceLockerModel1.size() == 0) {
            Log.d("conditionChecked111", "chckeed");
            checkBoxDeviceLock.setChecked(false);
            deviceLockerCardView.setVisibility(View.VISIBLE);
            textViewInstructionDeviceLock.setVisibility(View.VISIBLE);
        }
        // A stored true with rows present hides both the row content and the card; the list itself
        // is filled later by getData().
        if (SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", false)) {

            Log.d("conditionChecked3", "chckeed");
            if (deviceLockerModel1.size() != 0) {
                Log.d("conditionChecked4", "chckeed");
                deviceLockerContent.setVisibility(View.GONE);
                deviceLockerCardView.setVisibility(View.GONE);
            }
        }

        // Only on API 21 exactly, the button is clipped to a circle whose diameter comes from
        // R.dimen.diameter, so its outline matches a round shape.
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

    /**
     * Wires the master switch and the add button; both rely on the views from init() and on
     * deviceLockerModels being set by an earlier getData().
     */
    public void setUpListener() {
        Log.d("DeviceLockerModelsize17", "" + deviceLockerModelList.size());
        // Fires for user taps and for programmatic setChecked calls that change the state, such as
        // the ones in the save handler, and each time persists the new state before adjusting
        // visibility.
        checkBoxDeviceLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", true);
                    checkBoxChecked = "checked";
                    deviceLockerContent.setVisibility(View.VISIBLE);
                    deviceLockerCardView.setVisibility(View.VISIBLE);
                    // getData() re-queries the rows first, so the size check below sees the
                    // current count.
                    getData();
                    if (deviceLockerModels.size() == 0) {
                        deviceLockerContent.setVisibility(View.GONE);
                        deviceLockerCardView.setVisibility(View.VISIBLE);
                        textViewInstructionDeviceLock.setVisibility(View.VISIBLE);
                    }
                } else {
                    SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", false);
                    checkBoxChecked = "unChecked";
                    deviceLockerCardView.setVisibility(View.VISIBLE);
                    // The unchecked branch does not re-query; it uses the row count from the last
                    // getData() or save.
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

        // Re-queries before opening the dialog because addTimeDeviceLockTime() decides what to
        // show from the current row count.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads every stored row again so the count is fresh for the dialog.
                Realm realm1 =realm;
                deviceLockerModels = realm1.where(DeviceLockerModel.class).findAll();
                addTimeDeviceLockTime();


            }
        });
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, which onOptionsItemSelected turns
     * into a back press, and sets the collapsing title and its colours.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_protection_plus);
        mCollapsingToolbarLayout.setTitle(getString(R.string.device_lock));
        mCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }

    /**
     * Re-queries all rows and refills deviceLockerModelList, but only when rows exist and the
     * "device_lock_is_checked" preference is true (true when never written); setAdapter() runs in
     * every case, so with no rows or the switch off an empty list is attached.
     */
    public void getData() {
        Realm realm1 =realm;
        deviceLockerModels = realm1.where(DeviceLockerModel.class).findAll();
        Log.d("deviceLockerModelsSie13", "" + deviceLockerModels.size());
        deviceLockerModelList.clear();
        if (deviceLockerModels.size() != 0) {
            if (SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", true)) {
                deviceLockerModels.last().getStartTime();
                deviceLockerModels.last().getEndTime();
                deviceLockerContent.setVisibility(View.VISIBLE);
                deviceLockerCardView.setVisibility(View.VISIBLE);
                // The loop reads each row's fields and parses its date only for logging; the
                // display comes entirely from the list built below.
                for (int i = 0; i < deviceLockerModels.size(); i++) {
                    String startTiming = deviceLockerModels.get(i).getStartTime();
                    String endDevicelock = deviceLockerModels.get(i).getEndTime();
                    String type = deviceLockerModels.get(i).getType();
                    String date = deviceLockerModels.get(i).getDate();
                    String day = deviceLockerModels.get(i).getDay();

                    // Dates are parsed as "dd/MM/yyyy"; rows that are not monthly store an empty
                    // date, which parse rejects with a ParseException that is printed and ignored.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Date date1 = Calendar.getInstance().getTime();
                    String checkTime = new SimpleDateFormat("dd/MM/yyyy").format(date1);
                    try {
                        Date date5 = format.parse(date);
                        Log.d(TAG, "getData: " + date5);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Log.d(TAG, "getData: " + "type" + type);
                    Log.d(TAG, "getData: " + "type" + date);
                    Log.d(TAG, "getData: " + "day" + day);
                    // Adds the whole results collection once for each row, so the list length
                    // equals the row count.
                    deviceLockerModelList.add(deviceLockerModels);
                }
            }
        }
        // Runs outside the checks above so the list view is replaced even when nothing was added.
        setAdapter();
    }

    /**
     * Builds a new adapter and layout manager on every call and replaces the old ones, so the
     * RecyclerView always shows the list built by the last getData().
     */
    public void setAdapter() {
        DeviceLockerAdapter adapter = new DeviceLockerAdapter(deviceLockerModelList, context, checkBoxChecked);
        adapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewDeviceLocker.setLayoutManager(linearLayoutManager);
        recyclerViewDeviceLocker.setHasFixedSize(false);
        recyclerViewDeviceLocker.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDeviceLocker.getLayoutManager().setAutoMeasureEnabled(true);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the list with the
        // rest of the page, and auto-measure lets the list size itself to its rows.
        recyclerViewDeviceLocker.setNestedScrollingEnabled(false);
        recyclerViewDeviceLocker.setAdapter(adapter);
    }

    /**
     * Builds and shows the dialog for adding one lock window: time pickers, schedule-type tabs,
     * weekday and date pickers, and a save button that validates, stores the row and refreshes the
     * list. All listeners close over views of this dialog, so each call creates a fresh set.
     */
    private void addTimeDeviceLockTime() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The dialog is created up front so the cancel and save listeners below can close it.
        AlertDialog dialogBuilder = new AlertDialog.Builder(context).create();
        getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.alert_dialog_new, null);
        dialogBuilder.setView(dialogView);

        // Touching outside does not close it, and a transparent window background lets the dialog
        // layout draw its own shape.
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // These are activity fields, so every new dialog replaces the previous dialog's time
        // fields.
        editTextStartTime = dialogView.findViewById(R.id.device_locker_et_start_time);
        editTextEndTime = dialogView.findViewById(R.id.device_locker_et_end_time);
        final EditText editTextStartDate=dialogView.findViewById(R.id.editText_start_date);
        final EditText editTextEndDate=dialogView.findViewById(R.id.editText_end_date);
        final LinearLayout linearLayoutDate=dialogView.findViewById(R.id.linear_layout_date);
        TextView buttonSave = dialogView.findViewById(R.id.button_device_lock_time_save);
        TextView buttonCancel = dialogView.findViewById(R.id.button_device_lock_time_cancel);
        textViewDeviceLock = dialogView.findViewById(R.id.textView_note_device_lock);
        final TextView editTextErrorStartTime = dialogView.findViewById(R.id.start_time_error);
        final TextView editTextErrorEndTime = dialogView.findViewById(R.id.end_time_error);
        final TextView textViewDateError= dialogView.findViewById(R.id.date_error);
        final TextView textViewErrorSameTime= dialogView.findViewById(R.id.textView_same_time_error);
        final TextView textviewError=dialogView.findViewById(R.id.checkcox_text_device_lock);
        final CheckBox checkBoxDeviceLockList=dialogView.findViewById(R.id.device_lock_main_checkbox_status);
        final TextView textViewDaily=dialogView.findViewById(R.id.textView_daily);
        final TextView textViewWeekly=dialogView.findViewById(R.id.textView_weekly);
        final TextView textViewMonthly=dialogView.findViewById(R.id.textView_monthly);
        final TextView textViewCustom=dialogView.findViewById(R.id.textView_custom);
        final EditText editTextSelectDate=dialogView.findViewById(R.id.editText_select_date);
        final HorizontalScrollView horizontalScrollView=dialogView.findViewById(R.id.horizontal_scroll_view);
        final TextView textViewSunday=dialogView.findViewById(R.id.textView_sunday);
        final TextView textViewMonday=dialogView.findViewById(R.id.textView_monday);
        final TextView textViewTuesday=dialogView.findViewById(R.id.textView_tuesday);
        final TextView textViewWednsday=dialogView.findViewById(R.id.textView_wednsday);
        final TextView textViewThursday=dialogView.findViewById(R.id.textView_thursday);
        final TextView textViewFriday=dialogView.findViewById(R.id.textView_friday);
        final TextView textViewSaturday=dialogView.findViewById(R.id.textView_saturday);
        final LinearLayout linerLayoutOption=dialogView.findViewById(R.id.layout_device_locker_option);
        final TextView textViewDayerror=dialogView.findViewById(R.id.textView_day_error);
        final  Context context1=context;
        Log.d("sharedValue", "" + SharedPrefsUtils.getBooleanPreference(context1, "device_lock_is_checked", false));
        Log.d("DeviceLockerModelsize", "" + deviceLockerModelList.size());

        // The dialog checkbox is read only when saving; this listener has an empty body.
        checkBoxDeviceLockList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        // With the master switch already on, the dialog's own switch and its label are hidden.
        if (checkBoxDeviceLock.isChecked()) {
            textviewError.setVisibility(View.GONE);
            checkBoxDeviceLockList.setVisibility(View.GONE);
        }
        // With no stored rows the note is shown and the dialog switch hidden; the first save turns
        // the master switch on through the size check after the write.
        if (deviceLockerModels.size() == 0) {
            textViewDeviceLock.setVisibility(View.VISIBLE);
            textviewError.setVisibility(View.GONE);
            checkBoxDeviceLockList.setVisibility(View.GONE);
        } else {
            textViewDeviceLock.setVisibility(View.GONE);
        }


        // Not focusable, so a tap opens the picker instead of a keyboard; the save handler makes
        // them focusable only to show an error.
        editTextEndTime.setFocusable(false);
        editTextStartTime.setFocusable(false);
        editTextStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time in 12-hour mode (the final false argument).
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                final TimePickerDialog mTimePicker = new TimePickerDialog(DeviceLockNewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // Hour 0 becomes 12 and hours 13 to 23 lose 12, while 12 stays 12; for
                        // example 0:07 shows "12:07 AM" and 12:30 shows "12:30 PM".
                        int hour = selectedHour == 0 ? 12 : selectedHour;
                        hour = selectedHour > 12 ? selectedHour - 12 : hour;
                        String hourString = hour < 10 ? "0" + hour : "" + hour;
                        String minutestring;
                        if (selectedMinute < 10)
                            minutestring = "0".concat(String.valueOf(selectedMinute));
                        else minutestring = "" + selectedMinute;
                        stringSetstartTime = hour + ":" + selectedMinute;
                        timeCompareStartTime = selectedHour + ":" + selectedMinute;
                        // The padded 24-hour form replaces the unpadded one just set, so 9:05 is
                        // stored as "9:05" and parses cleanly with "HH:mm".
                        timeCompareStartTime = selectedHour + ":" + minutestring;
                        String AM_PM = selectedHour < 12 ? "AM" : "PM";
                        // This display text, e.g. "09:05 AM", is what gets saved on the row and
                        // compared by isTimeExist.
                        editTextStartTime.setText(hourString + ":" + minutestring + " " + AM_PM);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle(R.string.select_time);
                mTimePicker.show();
                // Errors are cleared as soon as the picker opens, before any time is chosen.
                editTextStartTime.setError(null);
                editTextErrorStartTime.setVisibility(View.GONE);
            }
        });

        editTextEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the end picker clears the start field's error when the start already has
                // text.
                if (!editTextStartTime.getText().toString().trim().equalsIgnoreCase("") && editTextStartTime.getText().toString() != null) {
                    editTextErrorStartTime.setVisibility(View.GONE);
                    editTextStartTime.setError(null);
                }
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                int second = mcurrentTime.get(Calendar.SECOND);
                final TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(DeviceLockNewActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Same 12-hour conversion as the start picker, e.g. 18:45 becomes "06:45
                        // PM" with compare value "18:45".
                        int hour = selectedHour == 0 ? 12 : selectedHour;
                        hour = selectedHour > 12 ? selectedHour - 12 : hour;
                        String hourString = hour < 10 ? "0" + hour : "" + hour;
                        String minutestring;
                        if (selectedMinute < 10)
                            minutestring = "0".concat(String.valueOf(selectedMinute));
                        else minutestring = "" + selectedMinute;
                        String AM_PM = selectedHour < 12 ? "AM" : "PM";
                        editTextEndTime.setText(hourString + ":" + minutestring + " " + AM_PM);
                        timeCompareEndtTime = selectedHour + ":" + minutestring;
                    }
                }, hour, minute, false);

                mTimePicker.setTitle(R.string.select_time);
                mTimePicker.show();
                editTextEndTime.setError(null);
                editTextErrorEndTime.setVisibility(View.GONE);
            }
        });

        editTextStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mCalendar = Calendar.getInstance();
                int year = mCalendar.get(Calendar.YEAR);
                int month = mCalendar.get(Calendar.MONTH);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(DeviceLockNewActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month+1; no zero padding is
                        // added, so day 5 of month index 2 gives "5/3/" followed by the year.
                        String strdate=dayOfMonth+"/"+(month+1)+"/"+year;
                        editTextStartDate.setText(strdate);
                    }
                }, year, month, day);
                mDatePicker.show();

            }
        });
        // Same unpadded day/month/year text as the start date, used only for custom schedules.
        editTextEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mCalendar = Calendar.getInstance();
                int year = mCalendar.get(Calendar.YEAR);
                int month = mCalendar.get(Calendar.MONTH);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(DeviceLockNewActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        String strdate=dayOfMonth+"/"+(month+1)+"/"+year;
                        editTextEndDate.setText(strdate);
                    }
                }, year, month, day);
                mDatePicker.show();

            }
        });
        // Date for monthly schedules; the save handler refuses a monthly save while this field is
        // empty.
        editTextSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mCalendar = Calendar.getInstance();
                int year = mCalendar.get(Calendar.YEAR);
                int month = mCalendar.get(Calendar.MONTH);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(DeviceLockNewActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        String strdate=dayOfMonth+"/"+(month+1)+"/"+year;
                        editTextSelectDate.setText(strdate);
                    }
                }, year, month, day);
                mDatePicker.show();

            }
        });

        // Closes the dialog without writing anything.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });
        // Checks run in a fixed order: start time, end time, schedule type, monthly date, weekly
        // day, equal times, overlap with stored rows; each failure returns or skips the write and
        // leaves the dialog open.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty start marks the field and returns; it is made focusable first so
                // requestFocus can move focus to it and show the error.
                if (editTextStartTime.getText().toString().equalsIgnoreCase("")
                        || editTextStartTime.getText().toString() == null) {
                    editTextStartTime.setFocusable(true);
                    editTextStartTime.setFocusableInTouchMode(true);
                    editTextStartTime.requestFocus();
                    editTextStartTime.setError(getString(R.string.enter_start_time));
                    return;

                } else {

                    editTextStartTime.setError(null);
                    editTextErrorStartTime.setVisibility(View.GONE);

                }

                // An empty end marks the field but does not return; the rest of the save lives in
                // the else branch, so nothing is written.
                if (editTextEndTime.getText().toString().equalsIgnoreCase("") ||
                        editTextEndTime.getText().toString() == null) {
                    editTextEndTime.setFocusable(true);
                    editTextEndTime.setFocusableInTouchMode(true);
                    editTextEndTime.requestFocus();
                    editTextEndTime.setError(getString(R.string.enter_end_time));
                    editTextErrorStartTime.setVisibility(View.GONE);


                } else {
                    editTextEndTime.setError(null);
                    editTextErrorEndTime.setVisibility(View.GONE);
                    editTextErrorStartTime.setVisibility(View.GONE);

                    // No tab tapped in this or an earlier dialog means "daily".
                    if (selectedType == null) {
                        selectedType = "daily";
                    }
                    // Monthly schedules need a chosen date.
                    if (selectedType.equalsIgnoreCase("monthly")){
                        if (editTextSelectDate.getText().toString().equalsIgnoreCase("") ||
                                editTextSelectDate.getText().toString() == null) {
                            editTextSelectDate.setFocusable(true);
                            editTextSelectDate.setFocusableInTouchMode(true);
                            editTextSelectDate.requestFocus();
                            editTextSelectDate.setError(getString(R.string.select_date));
                            return;
                        }else {
                            editTextSelectDate.setError(null);
                            textViewDateError.setVisibility(View.GONE);
                            editTextErrorStartTime.setVisibility(View.GONE);
                            editTextErrorEndTime.setVisibility(View.GONE);
                        }

                    }
                    // Weekly schedules need a chosen day; the error text appears and the save
                    // stops.
                    if (selectedType.equalsIgnoreCase("weekly")){

                        if (selectedDay.equalsIgnoreCase("")||selectedDay==null){
                            textViewDayerror.setVisibility(View.VISIBLE);
                            return;
                        }


                    }

                    // Both compare strings are parsed as "HH:mm"; equal times, e.g. 9:00 AM picked
                    // twice giving "09:00" and "09:00", show the same-time error and stop the
                    // save. A parse failure is only printed and the save goes on.
                    try {
                        Calendar now = Calendar.getInstance();
                        simpleDateFormat = new SimpleDateFormat("HH:mm");


                        Date date1 = simpleDateFormat.parse(timeCompareStartTime);
                        Date date2 = simpleDateFormat.parse(timeCompareEndtTime);
                        if (date1.equals(date2)) {
                            textViewErrorSameTime.setVisibility(View.VISIBLE);
                            return;
                        }
                        editTextErrorEndTime.setVisibility(View.GONE);
                        editTextErrorStartTime.setVisibility(View.GONE);
                        editTextStartTime.setError(null);
                        editTextEndTime.setError(null);
                        textViewErrorSameTime.setVisibility(View.GONE);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // A random UUID string becomes the row's ID.
                    String ID = UUID.randomUUID().toString();
                    SimpleDateFormat simpleDateFormatSetDeviceLock = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
                    DeviceLockerModel deviceLockerModel = new DeviceLockerModel();
                    // isTimeExist is given the display strings such as "09:05 AM"; a match shows a
                    // failure toast and keeps the dialog open.
                    boolean isTimeEXist=RealmController.with(DeviceLockNewActivity.this).
                            isTimeExist(editTextStartTime.getText().toString(),editTextEndTime.getText().toString());

                    if(isTimeEXist){
                        CommonMethods.showCustomToast(context, getString( R.string.check_time_devie_lock), "failure");

                    } else {
                        // When the dialog switch is ticked, the master switch is turned on; if
                        // that changes its state, its own listener also runs getData(). Both
                        // refreshes happen before the new row is written, so the list is refreshed
                        // again at the end.
                        if (checkBoxDeviceLockList.isChecked()) {
                            checkBoxDeviceLock.setChecked(true);
                            Log.d("deviceLockeckWhileAdd", "" + checkBoxDeviceLockList.isChecked());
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
                        // Day is kept only for weekly and date only for monthly, with ""
                        // otherwise; start and end dates are set only for custom and left
                        // untouched for the other types.
                        deviceLockerModel.setID(ID);

                        deviceLockerModel.setType(selectedType);
                        deviceLockerModel.setStartTime(editTextStartTime.getText().toString());
                        deviceLockerModel.setEndTime(editTextEndTime.getText().toString());
                        if (selectedType.equalsIgnoreCase("weekly")){
                            deviceLockerModel.setDay(selectedDay);

                        }else {

                            deviceLockerModel.setDay("");
                        }
                        if (selectedType.equalsIgnoreCase("monthly")){
                            deviceLockerModel.setDate(editTextSelectDate.getText().toString());

                        }else {
                            deviceLockerModel.setDate("");

                        }
                        if (selectedType.equalsIgnoreCase("custom")){
                            deviceLockerModel.setStartDate(editTextStartDate.getText().toString());
                            deviceLockerModel.setEndDate(editTextEndDate.getText().toString());
                        }


                        // Stores the switch state as it stands now, after the dialog switch may
                        // have changed it above.
                        deviceLockerModel.setIsChecked(checkBoxChecked);
                        deviceLockerModel.setDeviceLockedStatus("on");
                        // The write happens inside an explicit transaction; copyToRealm stores the
                        // unmanaged model built above.
                        realm.beginTransaction();
                        realm.copyToRealm(deviceLockerModel);
                        realm.commitTransaction();
                        // A count of one after the write means this was the first row, so the
                        // master switch and its preference are turned on automatically.
                        deviceLockerModels = realm.where(DeviceLockerModel.class).findAll();
                        if (deviceLockerModels.size() == 1) {
                            checkBoxDeviceLock.setChecked(true);
                            SharedPrefsUtils.setBooleanPreference(context, "device_lock_is_checked", true);
                            textViewInstructionDeviceLock.setVisibility(View.GONE);
                        }
                        // The dialog closes before the list is refreshed, and the instruction text
                        // is hidden since at least one row now exists.
                        dialogBuilder.cancel();

                        textViewInstructionDeviceLock.setVisibility(View.GONE);
                        getData();


                    }

                }
            }

        });

        // Highlights the daily tab and resets the others, and hides the date range, the weekday
        // row and the single date, since daily needs only times.
        View.OnClickListener dailyClickListener =new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewDaily.setBackgroundResource(R.color.colorPrimaryDark);
                textViewDaily.setTextColor( getResources().getColor( R.color.white ) );
                textViewWeekly.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWeekly.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonthly.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonthly.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewCustom.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewCustom.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                linearLayoutDate.setVisibility(View.GONE);
                linerLayoutOption.setVisibility(View.VISIBLE);
                editTextStartTime.setVisibility( View.VISIBLE );
                editTextEndTime.setVisibility( View.VISIBLE );
                editTextSelectDate.setVisibility( View.GONE );
                horizontalScrollView.setVisibility( View.GONE );
                selectedType="daily";

            }
        };
        textViewDaily.setOnClickListener(dailyClickListener);

        // Weekly shows the horizontally scrolling weekday row and hides both date inputs.
        textViewWeekly.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewWeekly.setBackgroundResource(R.color.colorPrimaryDark);
                textViewWeekly.setTextColor( getResources().getColor( R.color.white ) );
                textViewDaily.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewDaily.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonthly.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonthly.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewCustom.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewCustom.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                linerLayoutOption.setVisibility(View.VISIBLE);
                editTextStartTime.setVisibility( View.VISIBLE );
                editTextEndTime.setVisibility( View.VISIBLE );
                horizontalScrollView.setVisibility( View.VISIBLE );
                editTextSelectDate.setVisibility( View.GONE );
                linearLayoutDate.setVisibility(View.GONE);

                selectedType="weekly";
            }
        } );
        // Monthly shows the single date field and hides the weekday row and the date range.
        View.OnClickListener monthlyClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewMonthly.setBackgroundResource( R.color.colorPrimaryDark );
                textViewMonthly.setTextColor( getResources().getColor( R.color.white ) );
                textViewWeekly.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWeekly.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                linerLayoutOption.setVisibility(View.VISIBLE);
                linearLayoutDate.setVisibility(View.GONE);
                linearLayoutDate.setVisibility(View.GONE);
                textViewDaily.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewDaily.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewCustom.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewCustom.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                editTextSelectDate.setVisibility( View.VISIBLE );
                editTextStartTime.setVisibility( View.VISIBLE );
                editTextEndTime.setVisibility( View.VISIBLE );
                horizontalScrollView.setVisibility( View.GONE );
                selectedType="monthly";

            }
        };
        textViewMonthly.setOnClickListener(monthlyClickListener);

        // Custom shows the start and end date range; the single date field is set visible and then
        // hidden again, so it ends up hidden.
        textViewCustom.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutDate.setVisibility(View.VISIBLE);
                textViewCustom.setBackgroundResource( R.color.colorPrimaryDark );
                textViewCustom.setTextColor( getResources().getColor( R.color.white ) );
                textViewWeekly.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWeekly.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                linerLayoutOption.setVisibility(View.VISIBLE);
                textViewDaily.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewDaily.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonthly.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonthly.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                editTextSelectDate.setVisibility( View.VISIBLE );
                editTextStartTime.setVisibility( View.VISIBLE );
                editTextEndTime.setVisibility( View.VISIBLE );
                horizontalScrollView.setVisibility( View.GONE );
                editTextSelectDate.setVisibility( View.GONE );
                selectedType="custom";

            }
        } );
        // Each weekday listener sets selectedDay and highlights only its own view, so at most one
        // day is active; changing the type does not clear selectedDay.
        View.OnClickListener sundayClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDay="sunday";
                textViewWednsday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWednsday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSunday.setBackgroundResource( R.color.colorPrimaryDark );
                textViewSunday.setTextColor( getResources().getColor( R.color.white ) );
                textViewMonday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewTuesday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewTuesday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewThursday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewThursday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewFriday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewFriday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSaturday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSaturday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );

            }
        };
        textViewSunday.setOnClickListener(sundayClickListener);

        // Same pattern for Monday: set the day name, highlight this view, reset the other six.
        View.OnClickListener mondayClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDay="monday";
                textViewWednsday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWednsday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSunday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSunday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonday.setBackgroundResource( R.color.colorPrimaryDark );
                textViewMonday.setTextColor( getResources().getColor( R.color.white ) );
                textViewTuesday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewTuesday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewThursday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewThursday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewFriday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewFriday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSaturday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSaturday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );


            }
        };
        textViewMonday.setOnClickListener(mondayClickListener);
        // Same pattern for Tuesday.
        View.OnClickListener tuesdayClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDay="tuesday";
                textViewWednsday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWednsday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSunday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSunday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewTuesday.setBackgroundResource( R.color.colorPrimaryDark );
                textViewTuesday.setTextColor( getResources().getColor( R.color.white ) );
                textViewThursday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewThursday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewFriday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewFriday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSaturday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSaturday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );

            }
        };
        textViewTuesday.setOnClickListener(tuesdayClickListener);

        // Same pattern for Wednesday.
        View.OnClickListener wednesdayClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDay="wednesday";
                textViewSunday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSunday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewTuesday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewTuesday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewWednsday.setBackgroundResource( R.color.colorPrimaryDark );
                textViewWednsday.setTextColor( getResources().getColor( R.color.white ) );
                textViewThursday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewThursday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewFriday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewFriday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSaturday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSaturday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );

            }
        };textViewWednsday.setOnClickListener(wednesdayClickListener);
        // Same pattern for Thursday.
        View.OnClickListener thursdayClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDay="thursday";
                textViewSunday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSunday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewTuesday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewTuesday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewWednsday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWednsday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewThursday.setBackgroundResource( R.color.colorPrimaryDark );
                textViewThursday.setTextColor( getResources().getColor( R.color.white ) );
                textViewFriday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewFriday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSaturday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSaturday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );

            }
        };textViewThursday.setOnClickListener(thursdayClickListener);
        // Same pattern for Friday.
        textViewFriday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDay="friday";
                textViewSunday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSunday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewTuesday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewTuesday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewWednsday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWednsday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewThursday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewThursday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewFriday.setBackgroundResource( R.color.colorPrimaryDark );
                textViewFriday.setTextColor( getResources().getColor( R.color.white ) );
                textViewSaturday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSaturday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
            }
        } );
        // Same pattern for Saturday.
        textViewSaturday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDay="saturday";
                textViewSunday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewSunday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewMonday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewMonday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewTuesday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewTuesday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewWednsday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewWednsday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewThursday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewThursday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewFriday.setBackgroundResource( R.drawable.both_side_round_button_active_shadow_primary_clr );
                textViewFriday.setTextColor( getResources().getColor( R.color.colorPrimaryDark ) );
                textViewSaturday.setBackgroundResource( R.color.colorPrimaryDark );
                textViewSaturday.setTextColor( getResources().getColor( R.color.white ) );
            }
        } );



        // Shown only after every listener is attached.
        dialogBuilder.show();
    }


    /**
     * Runs after onCreate and after each return from the pickers' host screens or the credential
     * screen; it resets scrolling, refreshes the list and then handles the password flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        // While an overlay fragment is flagged, outer scrolling is turned off, but the
        // "overlay_permission_set" preference (true when never written) turns it back on.
        if (DEVICE_LOCK_PERMISSION_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            DEVICE_LOCK_PERMISSION_FRAGMENT=false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }
        if (SharedPrefsUtils.getBooleanPreference(DeviceLockNewActivity.this, "overlay_permission_set", true)) {
            DEVICE_LOCK_PERMISSION_FRAGMENT=false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }
        // Refreshing here keeps the list in step with rows that may have changed while the screen
        // was hidden, and guarantees deviceLockerModels is set before the log below.
        getData();
        Log.d("deviceLockerModelsSi13", "" + deviceLockerModels.size());
        checkForAppPassword();

    }

    /**
     * Drops the "from_previous_activity" extra when no password was entered and the extra is
     * present or the password dialog is open, then clears PASSWORD_ENTERED so the next resume
     * starts from false.
     */
    private void checkForAppPassword() {

        String password = getIntent().getStringExtra("from_previous_activity");
        Log.d(TAG, "checkForAppPassword: " + password + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if ((password != null) || isDialogBoxVisible) {
                getIntent().removeExtra("from_previous_activity");
            }
        }
        PASSWORD_ENTERED = false;

    }

    /**
     * With the "keyguard_security" preference on, asks for the phone's own credential through
     * KeyguardManager and waits for onActivityResult; otherwise, or when any exception is thrown
     * there, falls back to the in-app password dialog.
     */
    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            KeyguardManager myKM = null;
            try {
                myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // The credential intent is only created on API 21 and later.
                    intent = myKM.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(intent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(context, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }


    /**
     * Shows a non-cancelable dialog that checks the typed text against the password saved in
     * preferences; autofill is excluded on API 26 and later so the field is not filled in from
     * saved data.
     */
    public boolean enterPasswordPrompt(Context context, AppCompatActivity activity) {
        isDialogBoxVisible = true;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialogView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(dialogView);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = dialogView.findViewById(R.id.edit_password);
        Button submitButton = dialogView.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = dialogView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = dialogView.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        TextView textView = dialogView.findViewById(R.id.window_password_note_text);
        submitButton.setText(context.getString(R.string.continue_));

        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;

                try {
                    Log.d("enter password prompt", "onClick: ");
                    // A match sets mPasswordVerified, reports success and closes the dialog; empty
                    // input shows a prompt; any other text clears the field, shows an error and
                    // reports a wrong attempt. A missing stored password makes equals throw, which
                    // is caught and logged.
                    String savedPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String password_entered = mPasswordInputText.getText().toString();
                    if (savedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (password_entered.isEmpty() || password_entered.equals("") || password_entered.equals(null)) {
                        textInputLayout.setError(getString(R.string.please_enter_password));

                    } else {
                        mPasswordInputText.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }

                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);

                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                // Cancelling leaves the whole screen, not only the dialog.
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;

    }

    /**
     * On API 23 and later without the overlay permission the activity finishes; in all cases it
     * returns RESULT_OK with an empty "MyData" extra and sets HomeActivity's static flag before
     * the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(DeviceLockNewActivity.this)) {
                finish();
            }
        }
        Intent i = new Intent();
        i.putExtra("MyData", "");
        setResult(RESULT_OK, i);
        HomeActivity.PASSWORD_ENTERED = true;
        super.onBackPressed();
    }

    /**
     * Every menu item, including the toolbar up arrow, is treated as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    //for drawing over
    private void windowOverlayPermssion() {

        // When the device model string contains any of the listed substrings,
        // ManageOverlayFragment is added, otherwise CheckOverlayFragment; either one goes into
        // frame_layout1 on the back stack, so a back press removes it.
        String device = Build.MODEL;
        if (device.contains("PRA") || device.contains("TA") || device.contains("Redmi Note 5 Pro")
                || device.contains("Redmi Note 6 Pro") || device.contains("Redmi Note 7 Pro")) {
            // Flag that makes onResume turn off outer scrolling while the fragment is on screen.
            DEVICE_LOCK_PERMISSION_FRAGMENT = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_layout1, new ManageOverlayFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else {
            DEVICE_LOCK_PERMISSION_FRAGMENT = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_layout1, new CheckOverlayFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    /**
     * Result of the credential screen: OK marks the password entered; cancel sends the task to the
     * background and also marks it entered; any other code clears it. The next onResume reads and
     * then resets the flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOCK_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: OK");
                    PASSWORD_ENTERED = true;
                } else if (resultCode == RESULT_CANCELED) {
                    moveTaskToBack(true);
                    PASSWORD_ENTERED = true;
                } else {
                    PASSWORD_ENTERED = false;
                }
        }
    }


    /**
     * Hands the pause to CommonMethods.onPauseDeviceLock with this activity as context.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(DeviceLockNewActivity.this);
    }

    /**
     * The static view fields are cleared here, so after destruction they hold null until init()
     * runs in a new instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceLockerContent = null;
        deviceLockerCardView = null;
        checkBoxDeviceLock = null;
    }
}
