/*
 * Settings screen for scheduled device locks. It lists stored DeviceLockerModel rows in a
 * RecyclerView and shows or hides that section with a checkbox. The floating button opens a dialog
 * that takes start and end times in 24-hour pickers and saves a new row with a random UUID and
 * status "on". onCreate applies the stored language and then runs initToolbar, init, getData and
 * setUpListener. After a save the activity restarts itself, so the list is rebuilt from Realm.
 * checkBoxChecked is passed to the adapter and written into each new row.
 */
package com.galdedex.essentialsplus.view.devicelocker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class DeviceLockerActivity extends AppCompatActivity {

    private static final String TAG = "deviceLockerAct";
    private Toolbar mToolbar;
    CheckBox checkBoxDeviceLock;
    /**
     * Holds "checked" or "unchecked" once the box is set; it stays "" when no rows exist and the
     * box has not been touched.
     */
    String checkBoxChecked = "";
    /**
     * Filled by init from the last stored row; stays "" when the table is empty.
     */
    String startTime = "";
    String endTime = "";
    LinearLayout deviceLockerContent;
    RecyclerView recyclerViewDeviceLocker;
    CardView deviceLockerCardView;
    /**
     * getData adds the same RealmResults once per stored row, so three rows give three references
     * to one result set.
     */
    ArrayList<RealmResults<DeviceLockerModel>> deviceLockerModelList = new ArrayList<>();
    FloatingActionButton floatingActionButton;
    Realm realm;
    Context context;

    /**
     * Convenience launcher; needs only a Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceLockerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This instance from RealmController is the one the save dialog writes through. init and
        // getData each open their own instance with Realm.getInstance.
        realm = RealmController.with(this).getRealm();
        Resources res = getResources();
        // Language falls back to "en" when none is stored, and the locale is applied before
        // setContentView so the layout uses it.
        String languageString = SharedPrefsUtils.getStringPreference(DeviceLockerActivity.this, "language") != null ? SharedPrefsUtils.getStringPreference(DeviceLockerActivity.this, "language") : "en";
        Locale locale = new Locale(languageString);
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        setContentView(R.layout.device_locker);
        // Order matters: init finds the views that getData uses. The listener is attached after
        // getData, so getData sets checkBoxChecked itself when it ticks the box.
        initToolbar();
        init();
        getData();

        setUpListener();
    }

    public void init() {
        context = this;
        deviceLockerContent = findViewById(R.id.ll_device_locker_row_content);
        deviceLockerCardView = findViewById(R.id.device_locker_card_view);
        checkBoxDeviceLock = findViewById(R.id.device_locker_activity_checkbox_device_locker);
        recyclerViewDeviceLocker = findViewById(R.id.recyclerView_deviceLocker);
        floatingActionButton = findViewById(R.id.device_locker_floating_action_button);
        Realm realm = Realm.getInstance(this);
        RealmResults<DeviceLockerModel> results1 = realm.where(DeviceLockerModel.class).findAll();
        // Only runs when rows exist; last() is the final row in the query's order.
        if(results1.size()!=0) {
            startTime = results1.last().getStartTime();
            endTime = results1.last().getEndTime();
        }
    }

    public void setUpListener() {
        checkBoxDeviceLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the visibility of the list section and the stored state string in step
                // with the box; the string affects rows saved afterwards.
                if (isChecked) {
                    checkBoxChecked="checked";
                    deviceLockerContent.setVisibility(View.VISIBLE);
                    deviceLockerCardView.setVisibility(View.VISIBLE);
                } else {
                    checkBoxChecked="unchecked";
                    deviceLockerContent.setVisibility(View.GONE);
                    deviceLockerCardView.setVisibility(View.GONE);
                }
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimeDeviceLockTime();
            }
        });


    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar_vulnerability);
        setSupportActionBar(mToolbar);
        // Non-null because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.device_lock));
    }

    private void getData() {
        Realm realm = Realm.getInstance(this);
        RealmResults<DeviceLockerModel> results1 = realm.where(DeviceLockerModel.class).findAll();
        // Any stored row ticks the box and shows the section. With no rows, the layout's default
        // visibility stays and checkBoxChecked remains "".
        if(results1.size()!=0) {
            results1.last().getStartTime();
            results1.last().getEndTime();
            checkBoxDeviceLock.setChecked(true);
            checkBoxChecked = "checked";
            deviceLockerContent.setVisibility(View.VISIBLE);
            deviceLockerCardView.setVisibility(View.VISIBLE);
            for (int i=0;i < results1.size();i++){
                String startTime1=results1.get(i).getStartTime();
                String endTime1=results1.get(i).getEndTime();
                deviceLockerModelList.add(results1);
            }
        }
        // Runs even with an empty list, so the RecyclerView always has an adapter.
        setAdapter();
    }

    public void setAdapter() {
        // The adapter gets the checkbox state as it is now; later toggles reach only rows saved
        // afterwards.
        DeviceLockerAdapter recyclerViewAdapter = new DeviceLockerAdapter(deviceLockerModelList, this.context, checkBoxChecked);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewDeviceLocker.setLayoutManager(mLayoutManager);
        recyclerViewDeviceLocker.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDeviceLocker.setAdapter(recyclerViewAdapter);
    }

    private void addTimeDeviceLockTime() {
        AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DeviceLockerActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_alert_dialog_device_lock, null);

        builder.setView(view);
        EditText editTextStartTime = view.findViewById(R.id.device_locker_et_start_time);
        EditText editTextEndTime = view.findViewById(R.id.device_locker_et_end_time);
        TextView deviceLockedTimeSave = view.findViewById(R.id.button_device_lock_time_save);
        TextView deviceLockedTimeCancel = view.findViewById(R.id.button_device_lock_time_cancel);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Not focusable, so a tap opens the time picker instead of the keyboard.
        editTextEndTime.setFocusable(false);
        editTextStartTime.setFocusable(false);
        editTextStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time in 24-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(DeviceLockerActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Pads to two digits: 9 and 5 become "09:05".
                        String hourS = selectedHour < 10 ? "0" + selectedHour : "" + selectedHour;
                        String minuteS = selectedMinute < 10 ? "0" + selectedMinute : "" + selectedMinute;
                        editTextStartTime.setText(hourS + ":" + minuteS);
                    }

                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle(getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        editTextEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                final int second = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(DeviceLockerActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hourS = selectedHour < 10 ? "0" + selectedHour : "" + selectedHour;
                        String minuteS = selectedMinute < 10 ? "0" + selectedMinute : "" + selectedMinute;
                        editTextEndTime.setText(hourS + ":" + minuteS);
                    }

                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle(getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        deviceLockedTimeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start time is checked first, so at most one field error shows per tap.
                if (!editTextStartTime.getText().toString().equalsIgnoreCase("") && editTextStartTime.getText().toString() != null) {
                    if (!editTextEndTime.getText().toString().equalsIgnoreCase("") && editTextEndTime.getText().toString() != null) {
                        // A random UUID gives each schedule its own primary key.
                        final String id = UUID.randomUUID().toString();
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        DeviceLockerModel deviceLockerModel = new DeviceLockerModel();
                        deviceLockerModel.setID(id);

                        Log.d(TAG, "onClick: primary key" + id);
                        // Stored as "hh:mm AM/PM", like the other device-lock screens write.
                        try {
                            // Parsed as "HH:mm" and reformatted in English: "21:30" becomes "09:30
                            // PM".
                            deviceLockerModel.setStartTime(simpleDateFormat2.format(simpleDateFormat1.parse(editTextStartTime.getText().toString())));
                            deviceLockerModel.setEndTime(simpleDateFormat2.format(simpleDateFormat1.parse(editTextEndTime.getText().toString())));
                        } catch (ParseException e) {
                            // On a parse failure the dialog stays open and nothing is saved.
                            return;
                        }
                        deviceLockerModel.setIsChecked(checkBoxChecked);
                        deviceLockerModel.setDeviceLockedStatus("on");
                        // copyToRealm inserts the new row inside a transaction on the activity's
                        // Realm.
                        realm.beginTransaction();
                        realm.copyToRealm(deviceLockerModel);
                        realm.commitTransaction();
                        // Finishes and restarts this activity with the same intent and no
                        // animation, so onCreate reloads the list with the new row.
                        alertDialog.cancel();
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    } else {
                        editTextEndTime.setError(getString(R.string.enter_end_time));
                    }

                } else {
                    editTextStartTime.setError(getString(R.string.enter_start_time));
                }

            }
        });
        deviceLockedTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without saving anything.
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
}
