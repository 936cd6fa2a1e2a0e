/*
 * Manages time-window app lock rules. It lists the SetPeriodForLock rows stored in Realm, lets the
 * user add a rule by picking a start time, an end time and a set of installed apps in a dialog,
 * and guards the screen behind a device-credential or in-app password prompt. A master checkbox,
 * backed by the periodic_app_lock preference, controls whether the rule list is shown; setUI, the
 * checkbox listener and readStoredRules together decide which of the card, the rule list and the
 * instruction text are visible. The add dialog loads installed apps on a background thread and
 * collects checked entries in currentSelectedItems. On Done it validates the times, writes one
 * rule with its apps in a Realm transaction, and posts one lock request per app through the
 * presenter. onActivityResult, onResume and checkForAppPassword share the static PASSWORD_ENTERED
 * flag to decide whether a resume needs a new password prompt.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.TimePickerDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.applocker.AppLockListForRealmAdapter;
import com.galdedex.essentialsplus.adapter.applocker.SetAppLockWithTimeAdapter;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;
import com.galdedex.essentialsplus.entity.applocker.AppLockerResponse;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.presenter.appLocker.AppLockerPresenterImp;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the adapter's lock-status listener, through onLockStatusChanged, and as the presenter's
 * AppLockerView, through the onAppLocker callbacks at the end of the class.
 */
public class SetTimerActivity extends AppCompatActivity implements AppLockListForRealmAdapter.onLockStatusChangeListener,AppLockerView{
    private static final String TAG = SetTimerActivity.class.getSimpleName();
    /**
     * Empty until the master checkbox first changes, then "checked" or "unchecked". The value is
     * passed to each new rule adapter and saved on each new rule as its checked state.
     */
    String isCheckBoxChecked = "";
    private Toolbar mToolbar;
    public static LinearLayout mPeriodicAppLockerContent;
    private static final int PERMISSION_REQUEST_SYSTEM_ALERT = 21;
    private RecyclerView mRecyclerViewPeriodicApp;
    public static AppCompatCheckBox mCheckBoxPeriodicApp;
    private FloatingActionButton mFab;
    public static CardView mPeriodicAppLockerCardView;
    private CardView mDialogCardView;
    CardView cardViewParentLayout;
    private TextView mStartTimeInputText, mEndTimeInputText;
    Calendar calendar;
    private int hour;
    private int minutes;
    private TimePickerDialog picker;
    AppLockerPresenterImp appLockerPresenterImp;
    static TextView textViewInstructionAppLock;
    /**
     * Loaded in setUI on every start. The add dialog and the master checkbox listener test its
     * size to choose between the empty-state layout and the rule-list layout.
     */
    RealmResults<SetPeriodForLock> setPeriodForLocks;
    TextView mDoneButton;
    private AppListWithTime selectedApps;
    private List<SetPeriodForLock> setPeriodForLockList;
    /**
     * Apps ticked in the add dialog. The adapter callbacks add and remove entries,
     * setUpRecyclerView clears it, and the Done handler reads it to fill a new rule.
     */
    private List<AppListWithTime> currentSelectedItems;


    private RecyclerView mDialogAppListRecyclerView;


    private CharSequence name;
    /**
     * Used for the write transaction in the Done handler, while mRealm serves the queries. Both
     * are closed in onDestroy.
     */
    private Realm realm;

    private ProgressBar mProgressBar;
    ProgressBar mProgressIndicator;
    private SetAppLockWithTimeAdapter setAppLockWithTimeAdapter;
    private Context context;
    private ArrayList<AppListWithTime> apps;
    private AppLockListForRealmAdapter appLockListForRealmAdapter;

    private LinearLayout linearLayoutTimeButton, linearLayout3, linearLayoutText, llApplockerHeading;
    TextView mTotalLockedTextView;
    private boolean mPasswordVerified;
    TextView textViewProgressBar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Set to true by onActivityResult or a successful password prompt, so that the next onResume
     * skips the prompt. checkForAppPassword resets it to false after each check.
     */
    public static boolean PASSWORD_ENTERED = false;
    /**
     * Times in 24-hour form without zero padding, built by the time pickers; for example, 9:05 PM
     * is stored as "21:5". The Done handler parses these strings to compare start and end, not the
     * displayed text.
     */
    String timeCompareStartTime, timeCompareEndtTime;
    /**
     * Request code for the device credential screen. onActivityResult acts only on results that
     * carry this code.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    private Realm mRealm;
    DateFormat simpleDateFormat;
    String startTime = "";
    String endTime = "";
    /**
     * Backing list for SetAppLockWithTimeAdapter. readStoredRules clears it and refills it on
     * every call.
     */
    ArrayList<RealmResults<SetPeriodForLock>> appLockerModelList = new ArrayList<>();


    /**
     * Launches the screen with no extras. Because from_previous_activity is then absent, the first
     * onResume shows the password prompt.
     */
    public static void start(Context callerContext) {
        Intent starter = new Intent(callerContext, SetTimerActivity.class);
        callerContext.startActivity(starter);
    }


    /**
     * Views and listeners are set up before the Realm fields. This works because the listeners
     * only query Realm when fired, and the first query runs in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_timer);

        initToolbar();
        init();
        setUpListener();
        appLockerPresenterImp = new AppLockerPresenterImp(this, new ApiClient(this));
        setPeriodForLockList = new ArrayList<>();
        currentSelectedItems = new ArrayList<>();
        realm = RealmController.with(this).getRealm();
        realm = Realm.getDefaultInstance();
        // mRealm must exist before onStart, because setUI queries it there.
        mRealm = Realm.getInstance(SetTimerActivity.this);


    }

    public void init() {
        context = this;
        mPeriodicAppLockerContent = findViewById(R.id.ll_periodic_app_locker_row_content);
        mPeriodicAppLockerCardView = findViewById(R.id.periodic_app_locker_card_view);
        mCheckBoxPeriodicApp = findViewById(R.id.set_timer_activity_appcompatcheckbox_periodid_app_locker);
        mRecyclerViewPeriodicApp = findViewById(R.id.recyclerView_periodic_app_locker);
        mFab = findViewById(R.id.fab_periodic_app_locker);
        textViewInstructionAppLock = findViewById(R.id.instruction_app_lock);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setUI();
    }

    /**
     * Reloads all rules and sets the checkbox and the card visibility. Since setUpListener ran in
     * onCreate, any setChecked call here that changes the state also runs the checkbox listener,
     * which rewrites the periodic_app_lock preference and the visibilities.
     */
    public void setUI() {
        setPeriodForLocks = mRealm.where(SetPeriodForLock.class).findAll();
        //check realm instance size first before getting value from index
        if(setPeriodForLocks.size()!=0) {
            startTime = setPeriodForLocks.last().getmStartTime();
            endTime = setPeriodForLocks.last().getmEndTime();
        }
        // Applies only on API 22 and above, because the check is strictly greater than LOLLIPOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mFab.setBackgroundColor(getResources().getColor(R.color.white));
            mFab.setImageResource(R.drawable.ic_add_green_24dp);
        }
        // The preference defaults to true, so on a first run the checkbox starts ticked until the
        // empty-rules check below.
        if (SharedPrefsUtils.getBooleanPreference(context, "periodic_app_lock", true) == true) {
            mCheckBoxPeriodicApp.setChecked(true);
        } else {
            mCheckBoxPeriodicApp.setChecked(false);

        }
        // With no stored rules the checkbox is forced off, whatever the preference says. The card
        // and the instruction text stay visible so that the user can add a first rule.
        if (setPeriodForLocks.size() == 0) {
            Log.d("conditionChecked1", "chckeed");

            mCheckBoxPeriodicApp.setChecked(false);
            mPeriodicAppLockerCardView.setVisibility(View.VISIBLE);
            textViewInstructionAppLock.setVisibility(View.VISIBLE);
        }
        // When app_lock_is_checked is set and rules exist, the card and its content are hidden.
        // This overrides whatever the checkbox listener showed just above.
        if (SharedPrefsUtils.getBooleanPreference(context,"app_lock_is_checked",false)==true) {
            Log.d("conditionChecked3", "chckeed");

            if (setPeriodForLocks.size() != 0) {

                Log.d("conditionChecked4", "chckeed");

                mPeriodicAppLockerCardView.setVisibility(View.GONE);
                mPeriodicAppLockerContent.setVisibility(View.GONE);
            }
        }



    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar_set_timer);
        setSupportActionBar(mToolbar);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_set_timer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.periodic_app_lock_title));
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

    }

    public void setUpListener() {
        // The floating button is the only entry point to the add-rule dialog.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterTimePeriod();
            }
        });

        mCheckBoxPeriodicApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking saves the preference, shows the card and the content, and rebuilds the
                // list. If there are no rules, the content is hidden again and only the
                // instruction text shows.
                if (isChecked) {

                    SharedPrefsUtils.setBooleanPreference(context, "periodic_app_lock", true);
                    Log.d("AppLockerSharedCon", SharedPrefsUtils.getBooleanPreference(context, "periodic_app_lock", true) + "");
                    isCheckBoxChecked = "checked";
                    mPeriodicAppLockerContent.setVisibility(View.VISIBLE);
                    mPeriodicAppLockerCardView.setVisibility(View.VISIBLE);
                    readStoredRules();
                    if (setPeriodForLocks.size() == 0) {
                        mPeriodicAppLockerContent.setVisibility(View.GONE);
                        textViewInstructionAppLock.setVisibility(View.VISIBLE);

                    }
                } else {
                    // Unticking hides the list. The card is kept visible with the instruction text
                    // only when no rule exists, so that the user still sees how to add one.
                    SharedPrefsUtils.setBooleanPreference(context, "periodic_app_lock", false);
                    Log.d("AppLockerSharedCon", SharedPrefsUtils.getBooleanPreference(context, "periodic_app_lock", false) + "");
                    isCheckBoxChecked = "unchecked";
                    mPeriodicAppLockerContent.setVisibility(View.GONE);
                    mPeriodicAppLockerCardView.setVisibility(View.GONE);
                    if (setPeriodForLocks.size() == 0) {
                        mPeriodicAppLockerCardView.setVisibility(View.VISIBLE);
                        mPeriodicAppLockerContent.setVisibility(View.GONE);

                        textViewInstructionAppLock.setVisibility(View.VISIBLE);
                    } else {
                        mPeriodicAppLockerCardView.setVisibility(View.GONE);
                        mPeriodicAppLockerContent.setVisibility(View.GONE);
                    }


                }

            }
        });


    }

    /**
     * Re-queries all rules and refills appLockerModelList only when rules exist and
     * periodic_app_lock is on, then rebinds the adapter. With no rules, or with the preference
     * off, the adapter is bound to an empty list.
     */
    private void readStoredRules() {

        RealmResults<SetPeriodForLock> setPeriodForLocks = mRealm.where(SetPeriodForLock.class).findAll();

        appLockerModelList.clear();
        if (setPeriodForLocks.size() != 0 && SharedPrefsUtils.getBooleanPreference(context, "periodic_app_lock", true) == true) {
            mPeriodicAppLockerCardView.setVisibility(View.VISIBLE);
            for (int i = 0; i < setPeriodForLocks.size(); i++) {


                String startTime = setPeriodForLocks.get(i).getmStartTime();
                String endTime = setPeriodForLocks.get(i).getmEndTime();
                RealmList<AppListWithTime> list = setPeriodForLocks.get(i).getApps();
                // The whole result set is appended once per stored rule, so three rules give a
                // list of three references to the same three-row results. The per-row start, end
                // and apps values read above do not enter the list.
                appLockerModelList.add(setPeriodForLocks);

            }
        }

        Log.d("setPeriodLock", "" + setPeriodForLocks.size());

        setAdapter();


    }

    /**
     * Builds a fresh adapter on each call, so the adapter always carries the current
     * isCheckBoxChecked value and the current appLockerModelList.
     */
    public void setAdapter() {
        setAppLockWithTimeAdapter = new SetAppLockWithTimeAdapter(appLockerModelList, context, isCheckBoxChecked);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewPeriodicApp.setLayoutManager(mLayoutManager);
        mRecyclerViewPeriodicApp.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewPeriodicApp.setAdapter(setAppLockWithTimeAdapter);
    }


    /**
     * Builds and shows the add-rule dialog. The time fields, the Done button and the parent card
     * are kept in fields so that the asynchronous app loader and setUpRecyclerView can reach them
     * after the dialog is shown.
     */
    public void enterTimePeriod() {
        Log.d(TAG, "enterPasswordPrompt: ");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        @SuppressLint("InflateParams") final View promptView = layoutInflater.inflate(R.layout.activity_app_locker_time_period1, null);
        alertBuilder.setView(promptView);
        // The transparent window background lets the card in the layout supply the visible shape
        // of the dialog.
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        mPasswordVerified = false;
        mStartTimeInputText = promptView.findViewById(R.id.edit_start_time);
        mEndTimeInputText = promptView.findViewById(R.id.edit_end_time);
        mDoneButton = promptView.findViewById(R.id.password_dialog_done_btn1);
        cardViewParentLayout = promptView.findViewById(R.id.card_view_parent);
        final TextView textViewErrorStartTime = promptView.findViewById(R.id.start_time_error);
        final TextView textViewErrorEndTime = promptView.findViewById(R.id.end_time_error);
        TextView cancelButton = promptView.findViewById(R.id.password_dialog_cance_btn1);
        TextView textViewErrorSameTime = promptView.findViewById(R.id.textView_same_time_error);
        CheckBox checkBoxAppLock = promptView.findViewById(R.id.app_lock_main_checkbox_status);
        TextView checkBoxTextAppLock = promptView.findViewById(R.id.checkbox_text_app_lock);
        TextView noteTextAppLock = promptView.findViewById(R.id.textView_note_app_lock);
        // The dialog's own enable checkbox is hidden when the master checkbox is already on. It is
        // also hidden below when no rule exists yet, because the first saved rule ticks the master
        // checkbox anyway.
        if (mCheckBoxPeriodicApp.isChecked()) {
            checkBoxTextAppLock.setVisibility(View.GONE);
            checkBoxAppLock.setVisibility(View.GONE);
        }
        if (setPeriodForLocks.size() == 0) {
            noteTextAppLock.setVisibility(View.GONE);
            checkBoxTextAppLock.setVisibility(View.GONE);
            checkBoxAppLock.setVisibility(View.GONE);
        } else {
            noteTextAppLock.setVisibility(View.GONE);

        }

        checkBoxAppLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Validation runs in order: start time present, then end time present, then start
        // different from end, then at least one app selected, then no existing rule with the same
        // times. The first failing check shows its error and stops.
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start field is filled only by the time picker, so empty text here means no
                // time was picked yet.
                if (mStartTimeInputText.getText().toString().equalsIgnoreCase("") || mStartTimeInputText.getText().toString() == null) {
                    mStartTimeInputText.requestFocus();
                    mStartTimeInputText.setError(getString(R.string.start_time_error));
                    textViewErrorStartTime.setVisibility(View.VISIBLE);
                } else {
                    mStartTimeInputText.setError(null);
                    textViewErrorStartTime.setVisibility(View.INVISIBLE);

                    if (mEndTimeInputText.getText().toString().equalsIgnoreCase("") || mEndTimeInputText.getText().toString() == null) {
                        mStartTimeInputText.setError(null);
                        mEndTimeInputText.setError("");
                        textViewErrorEndTime.setVisibility(View.VISIBLE);
                        textViewErrorStartTime.setVisibility(View.INVISIBLE);
                    } else {

                        mEndTimeInputText.setError(null);
                        textViewErrorEndTime.setVisibility(View.INVISIBLE);
                        textViewErrorStartTime.setVisibility(View.INVISIBLE);

                        try {

                            // Parsing with HH:mm accepts the unpadded comparison strings. For
                            // example, a start of "21:5" and an end of "21:5" give equal dates,
                            // which shows the same-time error and keeps the dialog open.
                            simpleDateFormat = new SimpleDateFormat("HH:mm");
                            String mStartTime = mStartTimeInputText.getText().toString();
                            String mEndTime = mEndTimeInputText.getText().toString();
                            Date startDate = simpleDateFormat.parse(timeCompareStartTime);
                            Date endDate = simpleDateFormat.parse(timeCompareEndtTime);
                            if (endDate.equals(startDate)) {
                                textViewErrorSameTime.setVisibility(View.VISIBLE);
                                return;
                            }
                            textViewErrorEndTime.setVisibility(View.INVISIBLE);
                            textViewErrorStartTime.setVisibility(View.INVISIBLE);
                            mStartTimeInputText.setError(null);
                            textViewErrorEndTime.setError(null);
                            textViewErrorSameTime.setVisibility(View.GONE);

                        } catch (ParseException e) {
                            // If parsing fails, the error is only printed and saving continues
                            // with the app-selection check.
                            e.printStackTrace();
                        }

                        // At least one app must be ticked; otherwise a failure toast is shown and
                        // no rule is written.
                        if (currentSelectedItems != null && currentSelectedItems.size() != 0) {

                            // Ticking the in-dialog checkbox turns the periodic lock on exactly as
                            // the master checkbox listener does, before the new rule is saved.
                            if (checkBoxAppLock.isChecked()) {

                                mCheckBoxPeriodicApp.setChecked(true);

                                SharedPrefsUtils.setBooleanPreference(context, "periodic_app_lock", true);
                                Log.d("AppLockerSharedCon", SharedPrefsUtils.getBooleanPreference(context, "periodic_app_lock", true) + "");
                                isCheckBoxChecked = "checked";
                                mPeriodicAppLockerContent.setVisibility(View.VISIBLE);
                                mPeriodicAppLockerCardView.setVisibility(View.VISIBLE);
                                readStoredRules();
                                if (setPeriodForLocks.size() == 0) {
                                    mPeriodicAppLockerContent.setVisibility(View.GONE);
                                    textViewInstructionAppLock.setVisibility(View.VISIBLE);

                                }
                            }

                            String id = UUID.randomUUID().toString();

                            // The duplicate check uses the displayed 12-hour text, such as "09:05
                            // PM", which is the same form that is saved on the rule below.
                            if (RealmController.with(SetTimerActivity.this).isTimeExistAppLocker(mStartTimeInputText.getText().toString(),
                                    mEndTimeInputText.getText().toString())) {
                                CommonMethods.showCustomToast(context, getString(R.string.check_time_devie_lock), "failure");
                            } else {
                                // The rule and its app list are written in a single transaction.
                                // The transaction must be committed before the rules are
                                // re-queried, so that the new rule appears.
                                realm.beginTransaction();
                                final SetPeriodForLock setPeriodForLock = realm.createObject(SetPeriodForLock.class);
                                // The ID is the random UUID generated above, so each saved rule
                                // gets a new identifier.
                                setPeriodForLock.setID(id);
                                setPeriodForLock.setmStartTime(mStartTimeInputText.getText().toString());
                                setPeriodForLock.setmEndTime(mEndTimeInputText.getText().toString());
                                setPeriodForLock.setIsChecked(isCheckBoxChecked);
                                setPeriodForLock.setDeviceLockedStatus("on");
                                Log.d(TAG, "onClick: list size" + currentSelectedItems.size());
                                if (currentSelectedItems != null) {
                                    // One AppListWithTime instance is created before the loop, and
                                    // its name and package fields are overwritten on each pass
                                    // before being added to the rule.
                                    selectedApps = new AppListWithTime();
                                    for (int i = 0; i < currentSelectedItems.size(); i++) {

                                        selectedApps.setmPackageName(currentSelectedItems.get(i).getmPackageName());
                                        selectedApps.setmAppName(currentSelectedItems.get(i).getmAppName());
                                        Log.d(TAG, "APPNAME111" + currentSelectedItems.get(i).getmAppName());
                                        Log.d(TAG, "PACKAGENAME111" + currentSelectedItems.get(i).getmPackageName());
                                        setPeriodForLock.getApps().add(selectedApps);
                                        // Each selected app produces its own lock request to the
                                        // server, sent while the transaction is still open.
                                        senDataToserver(currentSelectedItems.get(i));

                                    }
                                    realm.copyFromRealm(setPeriodForLock);
                                    Log.d(TAG, "onClick: " + realm.toString());
                                    Log.d(TAG, "SAVELIS0000000000000" + selectedApps);
                                    Log.d(TAG, "SAVELIS111111111111111111111" + setPeriodForLock);
                                }

                                realm.commitTransaction();
                                // A count of exactly one means this was the first rule. Ticking
                                // the master checkbox then runs its listener, which enables the
                                // periodic lock and shows the list.
                                if (mRealm.where(SetPeriodForLock.class).findAll().size() == 1){
                                    mCheckBoxPeriodicApp.setChecked(true);
                                }
                                alertBuilder.cancel();
                                textViewInstructionAppLock.setVisibility(View.GONE);
                                // Rebuilds the rule list so that the new rule appears after the
                                // dialog closes.
                                readStoredRules();
                            }


                        } else {
                            // Only the selection toast is shown here. The time error labels are
                            // cleared because the times passed validation.
                            CommonMethods.showCustomToast(context, getString(R.string.select_application), "failure");

                            textViewErrorEndTime.setVisibility(View.INVISIBLE);
                            textViewErrorStartTime.setVisibility(View.INVISIBLE);
                            textViewErrorSameTime.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
            }
        });

        // Opens a 12-hour time picker that starts at the current time. The selection fills both
        // the display text and timeCompareStartTime.
        mStartTimeInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();

                final Calendar myCalendar = Calendar.getInstance();
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(SetTimerActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String am_pm;

                        // Converts to 12-hour form. Hour 0 becomes 12, and hours above 12 drop by
                        // 12; for example, 13:05 shows as "01:05 PM" and 0:07 as "12:07 AM". Hour
                        // 12 stays 12 and gets PM, because only hours below 12 are AM.
                        int hour_12 = selectedHour == 0 ? 12 : selectedHour;
                        hour_12 = selectedHour > 12 ? selectedHour - 12 : hour_12;
                        String hour_to_set = hour_12 < 10 ? "0" + hour_12 : hour_12 + "";
                        String min_to_set = selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "";
                        String time = hour_to_set + ":" + min_to_set;
                        am_pm = (selectedHour < 12) ? "AM" : "PM";
                        mStartTimeInputText.setText(time + " " + am_pm);
                        timeCompareStartTime = selectedHour + ":" + selectedMinute;
                    }
                }, hour, minute, false);

                mTimePicker.setTitle(R.string.select_time);
                mTimePicker.show();
                mStartTimeInputText.setError(null);
                textViewErrorStartTime.setVisibility(View.GONE);
            }
        });

        mEndTimeInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an end time clears any start-time error, as long as a start time is
                // already shown.
                if (!mStartTimeInputText.getText().toString().trim().equalsIgnoreCase("") && !(mStartTimeInputText.getText().toString() == null)) {
                    textViewErrorStartTime.setVisibility(View.INVISIBLE);
                    mStartTimeInputText.setError(null);
                }
                Calendar calendar = Calendar.getInstance();

                final Calendar myCalendar = Calendar.getInstance();
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);
                int second = myCalendar.get(Calendar.SECOND);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(SetTimerActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    String am_pm;

                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {


                        int hour_12 = selectedHour == 0 ? 12 : selectedHour;
                        hour_12 = selectedHour > 12 ? selectedHour - 12 : hour_12;
                        String hour_to_set = hour_12 < 10 ? "0" + hour_12 : hour_12 + "";
                        String min_to_set = selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "";
                        String time = hour_to_set + ":" + min_to_set;
                        // Keeps the raw 24-hour values for the Done handler's comparison; for
                        // example, 18:30 is stored as "18:30" and 7:05 as "7:5".
                        timeCompareEndtTime = selectedHour + ":" + selectedMinute;
                        am_pm = (selectedHour < 12) ? "AM" : "PM";
                        mEndTimeInputText.setText(time + " " + am_pm);
                    }
                }, hour, minute, false);

                mTimePicker.setTitle(R.string.select_time);
                mTimePicker.show();
                mEndTimeInputText.setError(null);
                textViewErrorEndTime.setVisibility(View.GONE);
            }
        });

        // Returning true consumes every key event sent to the dialog. Back closes the dialog, and
        // other keys are swallowed.
        alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertBuilder.dismiss();
                }
                return true;
            }
        });


        // On API 23 and above, asks for the draw-over-other-apps permission each time the dialog
        // opens, if it is not granted yet.
        checkPermission();

        // The installed-app list is loaded only after the dialog is showing, because the views it
        // fills live in the inflated dialog layout.
        alertBuilder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mDialogAppListRecyclerView = promptView.findViewById(R.id.dialog_set_timer_recycler_view);
                mTotalLockedTextView = promptView.findViewById(R.id.activity_app_list_total_app_blocked_text_view);
                mDialogCardView = promptView.findViewById(R.id.cardView_recyclerView);

                linearLayout3 = promptView.findViewById(R.id.linear_layout3);
                linearLayoutTimeButton = promptView.findViewById(R.id.ll_time);
                linearLayoutText = promptView.findViewById(R.id.ll_set_time_tv);
                mTotalLockedTextView = promptView.findViewById(R.id.activity_app_list_total_app_blocked_text_view);
                mDialogAppListRecyclerView = promptView.findViewById(R.id.dialog_set_timer_recycler_view);
                (new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        Log.d(TAG, "onPreExecute: ");
                        // The flag value 1 shows the custom progress bar, and onPostExecute hides
                        // it with 0.
                        CommonMethods.showMyCustomProgressBar(context, getString(R.string.please_wait), 1);

                    }

                    @Override
                    protected String doInBackground(String... strings) {
                        Log.d(TAG, "doInBackground: ");
                        apps = new ArrayList<AppListWithTime>();
                        PackageManager packageManager = getPackageManager();
                        PackageManager pacManager = getPackageManager();

                        // Only apps with a launcher entry are offered. A fixed package name and
                        // this app's own package are skipped.
                        for (ApplicationInfo packageInfo : pacManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                            if (pacManager.getLaunchIntentForPackage(packageInfo.packageName) == null) {
                                continue;
                            }
                            if (packageInfo.packageName.equals("com.gionee.amisystem")) {
                                continue;
                            }
                            if (packageInfo.packageName.equals("com.galdedex.essentialsplus")) {
                                continue;
                            }
                            String appName = pacManager.getApplicationLabel(packageInfo).toString();
                            Drawable drawable = null;

                            try {
                                drawable = pacManager.getApplicationIcon(packageInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each dimension is at least 1 pixel, because a zero or negative
                            // intrinsic size would make createBitmap fail; icons without a fixed
                            // size get a 1 by 1 bitmap.
                            Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            drawable.draw(canvas);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // The icon is stored as Base64 text of a full-quality JPEG, and this
                            // string is what AppListWithTime carries.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                            try {
                                Log.d(TAG, "carefree: " + packageInfo.packageName);
                                Drawable icon = packageManager.getApplicationIcon(packageInfo.packageName);

                                // The label is read again through getApplicationInfo. If the
                                // package disappears between the listing and this call,
                                // NameNotFoundException skips that app.
                                name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageInfo.packageName, 0));
                                AppListWithTime appListWithTime = new AppListWithTime(name.toString(), packageInfo.packageName, encoded);

                                apps.add(appListWithTime);

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {

                        // Runs on the main thread after loading finishes. It hides the progress
                        // bar, reveals the dialog sections and binds the loaded apps.
                        CommonMethods.showMyCustomProgressBar(context, getString(R.string.please_wait), 0);
                        cardViewParentLayout.setVisibility(View.VISIBLE);

                        linearLayout3.setVisibility(View.VISIBLE);
                        linearLayoutTimeButton.setVisibility(View.VISIBLE);

                        linearLayoutText.setVisibility(View.VISIBLE);
                        mDialogCardView.setVisibility(View.VISIBLE);
                        setUpRecyclerView(apps);

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Any exception thrown while showing the dialog is only printed, so the screen stays open
        // without the dialog.
        try {
            alertBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-pads values below 10; for example, 7 gives "07", and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Fills apps synchronously on the calling thread without binding a list. The icon is cast
     * straight to BitmapDrawable, and this app's own package is not excluded here.
     */
    public void showAppList() {
        Log.d(TAG, "showAppLIST: ");
        apps = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        PackageManager pacManager = getPackageManager();

        for (ApplicationInfo packageInfo : pacManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (pacManager.getLaunchIntentForPackage(packageInfo.packageName) == null) {
                continue;
            }
            if (packageInfo.packageName.equals("com.gionee.amisystem")) {
                continue;
            }


            String appName = pacManager.getApplicationLabel(packageInfo).toString();
            BitmapDrawable bDrawable = null;

            try {
                bDrawable = (BitmapDrawable) getPackageManager()
                        .getApplicationIcon(packageInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = bDrawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

            try {
                Log.d(TAG, "carefree: " + packageInfo.packageName);
                Drawable icon = packageManager.getApplicationIcon(packageInfo.packageName);

                name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageInfo.packageName, 0));
                AppListWithTime appListWithTime = new AppListWithTime(name.toString(), packageInfo.packageName, encoded);

                apps.add(appListWithTime);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binds an app list to the dialog's recycler view. It clears the previous selection first, so
     * that ticks never carry over from an earlier opening of the dialog.
     */
    private void setUpRecyclerView(List<AppListWithTime> appList) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mDialogAppListRecyclerView.setLayoutManager(mLayoutManager);
        mDialogAppListRecyclerView.setHasFixedSize(true);
        mDialogAppListRecyclerView.setItemViewCacheSize(20);
        mDialogAppListRecyclerView.setMotionEventSplittingEnabled(false);
        mDialogAppListRecyclerView.setDrawingCacheEnabled(true);
        Log.d("applist1", "" + appList.size());
        currentSelectedItems.clear();
        ArrayList<String> lockedApps = new ArrayList<>();
        // Sorts the caller's list in place, ignoring case; for example, "camera" and "Browser"
        // become Browser, camera.
        Collections.sort(appList, new Comparator<AppListWithTime>() {
            @Override
            public int compare(AppListWithTime apps1, AppListWithTime apps2) {
                return apps1.getmAppName().compareToIgnoreCase(apps2.getmAppName());
            }
        });
        // The locked-app list passed here is always empty, so every row starts unticked. The check
        // and uncheck callbacks are the only way currentSelectedItems changes.
        appLockListForRealmAdapter = new AppLockListForRealmAdapter(appList, lockedApps, this,
                mDoneButton, new AppLockListForRealmAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(AppListWithTime item) {
                currentSelectedItems.add(item);
                Log.d(TAG, "onItemCheck: " + currentSelectedItems.size());
            }

            @Override
            public void onItemUncheck(AppListWithTime item) {
                currentSelectedItems.remove(item);
                Log.d("currentSelectedItemSize", "" + currentSelectedItems.size());
                Log.d("currentSelectedItem", "" + currentSelectedItems.toString());
            }
        });
        Log.d(TAG, "selected app list" + currentSelectedItems);
        mDialogAppListRecyclerView.setAdapter(appLockListForRealmAdapter);

        mDialogAppListRecyclerView.setVisibility(View.VISIBLE);


    }

    /**
     * Treats a non-empty daily usage-stats query, from time 0 to now, as proof that usage access
     * is granted. An empty result is read as missing permission.
     */
    public boolean doIHavePermission() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
        return !stats.isEmpty();
    }

    /**
     * On API 21 and above without usage access, shows a non-cancelable dialog. OK opens the usage
     * access settings screen, and No only dismisses the dialog.
     */
    public void askForPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !doIHavePermission()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SetTimerActivity.this);
            builder.setTitle(getResources().getString(R.string.attention));
            builder.setMessage(getResources().getString(R.string.turn_on_app_usage));
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.USAGE_ACCESS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Flags the settings screen as a new task that stays out of history and
                    // recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Sends one request per app, shaped as {"imei": stored IMEI, "AppList": [{"package_name": ...,
     * "lock_status": true}]}. A JSONException is only printed, and nothing is sent in that case.
     */
    public void senDataToserver(AppListWithTime appListWithTime) {
        try {
            JSONObject app = new JSONObject();
            app.put("package_name", appListWithTime.getmPackageName());
            app.put("lock_status", true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_IMEI));
            jsonObject.put("AppList", new JSONArray().put(app));
            appLockerPresenterImp.appLock(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the zero count changes the UI; other counts are just logged. The text view is the one
     * looked up when the add dialog was shown.
     */
    @Override
    public void onLockStatusChanged(int locked) {
        Log.d(TAG, "onLockStatusChanged: " + locked);
        if (locked == 0) {
            mTotalLockedTextView.setText(getString(R.string.activity_app_lock_zero_blocked));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK and 0 is RESULT_CANCELED. Both set PASSWORD_ENTERED, so the onResume
        // that follows this result does not prompt again. A cancel also sends the task to the
        // background.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == -1) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == 0) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
            }
        }
    }

    /**
     * Rebuilds the rule list on every resume, then decides whether to prompt for the password.
     */
    @Override
    public void onResume() {
        readStoredRules();
        super.onResume();
        checkForAppPassword();
    }

    /**
     * Prompts only when the flag is false, no extra was passed and no password dialog is open.
     * When the extra is present it is removed instead, so that the next resume prompts. The flag
     * is cleared on every call, so each later resume asks again unless something sets it first.
     */
    private void checkForAppPassword() {
        String fromPreviousActivity = getIntent().getStringExtra("from_previous_activity");
        Log.d(TAG, "checkForAppPassword: " + fromPreviousActivity + " " + PASSWORD_ENTERED);
        if (PASSWORD_ENTERED == false) {
            if (fromPreviousActivity == null && isDialogBoxVisible == false) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra("from_previous_activity");
            }
        }

        PASSWORD_ENTERED = false;
    }

    /**
     * Uses the device lock screen when keyguard_security is on, and the in-app password dialog
     * otherwise.
     */
    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                // Any exception while building or starting the credential screen falls back to the
                // in-app password dialog, together with a toast about the phone's lock settings.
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
     * Guards against stacking a second password dialog when onResume runs while one is already
     * open. Submit and Cancel both clear it.
     */
    private boolean isDialogBoxVisible = false;

    /**
     * Shows a non-cancelable password dialog. show() does not wait for input, so the returned
     * value is the mPasswordVerified field as it stands right after show(), while the submit
     * handler sets that field later.
     */
    public boolean enterPasswordPrompt(final Context context, AppCompatActivity activity) {
        isDialogBoxVisible = true;
        View alertDialogView = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, excludes the password view and its children from autofill.
            alertDialogView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        alertBuilder.setView(alertDialogView);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = alertDialogView.findViewById(R.id.edit_password);
        final Button mSubmitButton = alertDialogView.findViewById(R.id.password_dialog_submit_btn);
        Button mCancelButton = alertDialogView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = alertDialogView.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        TextView noteTextView = alertDialogView.findViewById(R.id.window_password_note_text);
        mSubmitButton.setText(context.getString(R.string.continue_));

        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String userPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String passwordEntered = mPasswordInputText.getText().toString();
                    // Compares the typed text with the password stored in preferences. A match
                    // records success through CommonMethods and closes the dialog; a miss clears
                    // the field, shows an error and reports a wrong attempt.
                    if (userPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else if (passwordEntered.isEmpty() || passwordEntered.equals("") || passwordEntered.equals(null)) {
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

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                // Cancelling the prompt closes the whole screen, not just the dialog.
                finish();
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();

        return mPasswordVerified;
    }

    /**
     * Shows a non-cancelable request for overlay permission on API 23 and above. OK opens this
     * package's overlay settings page, and Cancel finishes the activity.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(getString(R.string.provide_draw_over_app_permission))
                        .setTitle(getString(R.string.attention))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, PERMISSION_REQUEST_SYSTEM_ALERT);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        }
    }

    /**
     * Every menu item, the Up arrow included, is routed to onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets the static PASSWORD_ENTERED flag on AppListActivity and returns RESULT_OK with an empty
     * MyData extra before finishing.
     */
    @Override
    public void onBackPressed() {
        AppListActivity.PASSWORD_ENTERED = true;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MyData", "");
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    /**
     * Loads installed apps synchronously on the calling thread and binds them at once through
     * setUpRecyclerView. Unlike the dialog loader, this app's own package is not excluded.
     */
    public void dialogSetData() {

        apps = new ArrayList<AppListWithTime>();
        PackageManager packageManager = getPackageManager();
        PackageManager pacManager = getPackageManager();
        for (ApplicationInfo packageInfo : pacManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (pacManager.getLaunchIntentForPackage(packageInfo.packageName) == null) {
                continue;
            }
            if (packageInfo.packageName.equals("com.gionee.amisystem")) {
                continue;
            }
            String appName = pacManager.getApplicationLabel(packageInfo).toString();
            Drawable drawable = null;

            try {
                drawable = pacManager.getApplicationIcon(packageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // The PNG bytes above are replaced by this JPEG encoding, so only the JPEG encoding is
            // Base64-encoded.
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byteArray = stream.toByteArray();
            String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

            try {
                Log.d(TAG, "carefree: " + packageInfo.packageName);
                Drawable icon = packageManager.getApplicationIcon(packageInfo.packageName);

                name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageInfo.packageName, 0));
                AppListWithTime appListWithTime = new AppListWithTime(name.toString(), packageInfo.packageName, encoded);

                apps.add(appListWithTime);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        setUpRecyclerView(apps);

    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    protected void onDestroy() {
        // Both Realm instances opened in onCreate are closed here.
        super.onDestroy();
        realm.close();
        mRealm.close();
    }

    /**
     * Presenter responses are only logged, so the screen shows no server result.
     */
    @Override
    public void onAppLockerSuccess(AppLockerResponse appLockerResponse) {
        Log.d(TAG, "onAppLockerSuccess: ");
    }

    @Override
    public void onAppLockerError(String errorMessage) {
        Log.d(TAG, "onAppLockerError: ");

    }


}
