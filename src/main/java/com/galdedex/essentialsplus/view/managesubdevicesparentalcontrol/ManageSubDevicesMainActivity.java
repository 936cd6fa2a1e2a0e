/*
 * Runs the parent-side screen for pairing child devices and managing the children already paired.
 * onCreate asks the server for the child list through ChildListPresenter, and overlays a
 * permission fragment when notification-policy access or the needed location permissions are
 * missing. The "children's device" button makes a six-character code and sends it through
 * ManageSubdevicesChildPresenter; the "parent's device" button shows a form whose code and child
 * name go to VerifyCodeParentPresenter. The presenters call back into this activity (the
 * ManageSubdevicesHomeView methods), which switches the visible cards, writes pairings to Realm
 * and refreshes the list. onResume puts the screen behind a device credential or an app password,
 * using static flags that onActivityResult and the dialogs set.
 */
package com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.childcontrol.ChildDatum;
import com.galdedex.essentialsplus.entity.childcontrol.ChildsListResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildCodeResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildNamesEntity;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildVerificationCodeEntity;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.CodeVerifyResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.Result;
import com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl.ChildListPresenter;
import com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl.ChildListPresenterImp;
import com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl.ManageSubdevicesChildPresenter;
import com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl.ManageSubdevicesChildPresenterImp;
import com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl.VerifyCodeParentPresenter;
import com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl.VerifyCodeParentPresenterImp;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.childcontrol.ChildControlActivity;
import com.galdedex.essentialsplus.view.homeactivity.DndPermFragment;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.parentalcontrol.ParentalControlPermFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.USER_EMAIL;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.USER_IMEI;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.USER_PASSWORD;

public class ManageSubDevicesMainActivity extends AppCompatActivity implements View.OnClickListener, ManageSubdevicesHomeView, ParentalControlPermFragment.OnFragmentInteractionListener, DndPermFragment.OnFragmentInteractionListener {

    /**
     * Intent extra key. When present with any value, checkForAppPassword skips the prompt once and
     * removes the extra. It is also set to "yes" when this screen opens ChildControlActivity.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    Button mButttonCodeCancel;
    Button mButtonParentsDevice;
    Button mButtonChildrensDevice;
    Button mButtonCodeSubmit;
    Toolbar mToolbar;
    LinearLayout mLinearLayoutDisplayCode;
    LinearLayout mLinearLayoutEnterCode;
    TextView mTextViewVerificationCode;
    EditText mEtCodeEnter;
    EditText mEtChildName;
    FloatingActionButton mImageButtonAddNewChild;
    TextInputLayout mTextInputLayoutEnterCode;
    TextInputLayout mTextInputLayoutEnterChildName;
    TextView mTvChildParentInformation;
    /**
     * Sends the generated child code to the server; its answers come back through
     * onChildCodeSuccess and the two onChildCodeFail overloads.
     */
    private ManageSubdevicesChildPresenter manageSubdevicesChildPresenter;
    /**
     * Submits the parent-entered code and child name; its answers come back through
     * onCodeVerifySuccess and onCodeVerifyFail.
     */
    VerifyCodeParentPresenter verifyCodeParentPresenter;
    LinearLayout mLinearLayoutManageSubdevicesView;
    CardView mCardViewParentChildButtons, mCardViewDisplayChildName;
    /**
     * Realm results of the locally stored child names; re-queried from mRealm after each
     * successful verification.
     */
    RealmResults<ChildNamesEntity> mRealmListOfChild;
    /**
     * Realm results of stored pairing records, scanned by username in onCodeVerifySuccess to avoid
     * saving the same child twice.
     */
    RealmResults<ChildVerificationCodeEntity> mRealmListOfPin;
    /**
     * Last code produced by processChildSelection and shown in mTextViewVerificationCode.
     */
    String pinStr;
    /**
     * Child name read on submit; onCodeVerifySuccess stores it later, so it must still hold the
     * submitted value when that callback arrives.
     */
    String childName;
    /**
     * Controller status taken from the first result element of the last verification response.
     */
    String controlStatus;
    String TAG = "MangeSubDeviceActivity";
    ArrayList<ChildNamesEntity> mArrayListChildName = new ArrayList<>();
    ArrayList<ChildVerificationCodeEntity> mArrayListPin = new ArrayList<>();
    ChildNamesEntity mChildNameEntity;
    ChildVerificationCodeEntity mChildVerificationCodeEntity;
    /**
     * Short-lived Realm instance, opened and closed around each write in onCodeVerifySuccess,
     * separate from mRealm.
     */
    Realm mRealmChildNameObject;
    /**
     * Long-lived Realm instance opened in initUi and closed in onDestroy; the live query results
     * above depend on it staying open.
     */
    private Realm mRealm;
    /**
     * True while the app-password dialog is up, so checkForAppPassword does not stack a second one
     * on a later resume.
     */
    private boolean isDialogBoxVisible = false;
    /**
     * Written by the password dialog's submit handler; enterPasswordPrompt returns its value.
     */
    private boolean mPasswordVerified;
    private ProgressBar mProgressbar;
    /**
     * Code the parent typed, saved into the ChildVerificationCodeEntity after a successful
     * verification.
     */
    String pin;
    private String mCurrentEmail;
    private ApiClient mApiClient;
    /**
     * Filled by checkDeviceId just before the code is sent to the server.
     */
    private String mDeviceId;
    ChildListPresenter presenterChildList;
    private RecyclerView mRecyclerviewChildName;
    /**
     * Child list last returned by the server; empty until the first non-empty fetch. The parent
     * button shows the list card only when it holds entries.
     */
    private List<ChildDatum> mCurrentChildsList;
    ChildNameAdpator childNameAdpator;

    /**
     * Set during onCodeVerifySuccess when a stored record already has the returned username; both
     * Realm writes are then skipped.
     */
    private boolean alreadyAdded = false;
    /**
     * True while a permission fragment covers the screen; cleared in onResume once location
     * permissions are granted.
     */
    private boolean manageSubDevicesFragment = false;
    /**
     * Shared gate for the password prompt. onActivityResult, the prompt paths and some callers set
     * it true; checkForAppPassword reads it and resets it to false on every resume.
     */
    public static boolean PASSWORD_ENTERED;
    /**
     * Set just before the device-credential screen is launched.
     */
    public static boolean isPatternVisible;
    /**
     * Set when the location-permission fragment is added in onCreate.
     */
    public static boolean isFromParentalControl;
    /**
     * Set when the app password is entered correctly in the dialog.
     */
    public static boolean passwordEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before initToolbar and initUi, since both look views up by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sub_devices);

        CommonMethods.setLanguage(this);
        initToolbar();
        initUi();
        // Starts empty so the size check in the parent button handler works before the server
        // answers.
        mCurrentChildsList = new ArrayList<>();
        try {
            // Needs mProgressbar from initUi. The list arrives later in onChildListSuccess; a JSON
            // error only prints a stack trace and the screen stays without a list.
            fetchChildList();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setSupportActionBar(mToolbar);
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // For API 23+ you need to check it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {

                // The notification-policy fragment is shown only while the "dnd_permission_ask"
                // preference is still false; this activity never sets it.
                if (!SharedPrefsUtils.getBooleanPreference(this, "dnd_permission_ask", false)) {
                    manageSubDevicesFragment = true;
                    mToolbar.setVisibility(View.GONE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction mTransaction = fragmentManager.beginTransaction();
                    DndPermFragment mPermFragment = new DndPermFragment();
                    // Added over the content in frame_antitheft_layout and put on the back stack,
                    // so Back pops this fragment before leaving the activity.
                    mTransaction.add(R.id.frame_antitheft_layout, mPermFragment);
                    mTransaction.addToBackStack(null);
                    mTransaction.commit();
                } else {
                    manageSubDevicesFragment = false;
                }

            }
        }

        // From Android Q, background location is also required; the branch below checks only fine
        // and coarse location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PERMISSION_GRANTED) {
                manageSubDevicesFragment = false;
            } else {
                manageSubDevicesFragment = true;
                mToolbar.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction mTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                ParentalControlPermFragment mPermFragment = new ParentalControlPermFragment();
                // Unlike the notification fragment, this one is not added to the back stack. If
                // both checks fail, both fragments are added to the same container.
                mTransaction.add(R.id.frame_antitheft_layout, mPermFragment);
                isFromParentalControl = true;
                mTransaction.commit();
            }

        } else {
            //normal method to check permission
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
                manageSubDevicesFragment = false;
            } else {
                manageSubDevicesFragment = true;
                mToolbar.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction mTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                ParentalControlPermFragment mPermFragment = new ParentalControlPermFragment();
                mTransaction.add(R.id.frame_antitheft_layout, mPermFragment);
                isFromParentalControl = true;
                mTransaction.commit();
            }
        }

    }

    /**
     * Posts parent_imei with id "0" and status "0". The row delete button uses the same presenter
     * call with a child id and status 1. Either way the answer lands in onChildListSuccess or
     * onChildListFailed, and both hide the progress bar shown here.
     */
    private void fetchChildList() throws JSONException {
        mProgressbar.setVisibility(View.VISIBLE);

        // A new client and presenter are made on every call. presenterChildList therefore always
        // refers to the latest one, which the row delete button also uses.
        mApiClient = new ApiClient(ManageSubDevicesMainActivity.this);
        presenterChildList = new ChildListPresenterImp(mApiClient, this);

        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("parent_imei", SharedPrefsUtils.getStringPreference(this, USER_IMEI));
        mJsonObject.put("id", "0");
        mJsonObject.put("status", "0");

        presenterChildList.fetchildsListPresenter(mJsonObject.toString());

    }


    /**
     * Inflate Custom Toolbar
     */
    private void initToolbar() {
        // The collapsing toolbar's expanded and collapsed titles both use colorGreyLight, so the
        // title keeps its color while scrolling.
        mToolbar = findViewById(R.id.toolbar_manage_sub_devices);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.area_control));
        CollapsingToolbarLayout ctl = findViewById(R.id.collapsing_toolbar_layout_manage_sub_devices);
        ctl.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        //set the color of title when collapse (scrolling)
        ctl.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }

    /**
     * Init UI
     */
    public void initUi() {

        // Binds every view and click listener, creates both code presenters, opens mRealm and runs
        // the first Realm queries. It must run before fetchChildList and any click.
        mProgressbar = findViewById(R.id.progress_bar_manage_sub_dev_Act);
        mButtonParentsDevice = findViewById(R.id.btn_parents_device);
        mTextViewVerificationCode = findViewById(R.id.tv_verification_code);
        mButtonChildrensDevice = findViewById(R.id.btn_childrens_device);
        mLinearLayoutDisplayCode = findViewById(R.id.ll_display_verification_code);
        mLinearLayoutEnterCode = findViewById(R.id.ll_enter_verification_code);
        mButtonCodeSubmit = findViewById(R.id.btn_verification_code_submit);
        mEtCodeEnter = findViewById(R.id.et_enter_given_code);
        mCardViewParentChildButtons = findViewById(R.id.card_view_parent_child_button);
        mCardViewDisplayChildName = findViewById(R.id.card_view_display_child_name);
        mTextInputLayoutEnterCode = findViewById(R.id.et_layout_enter_given_code);
        mTextInputLayoutEnterChildName = findViewById(R.id.et_layout_enter_child_name);
        mTvChildParentInformation = findViewById(R.id.tv_child_parent_information);
        mImageButtonAddNewChild = findViewById(R.id.floating_add_child);
        mEtChildName = findViewById(R.id.et_enter_child_name);
        mButtonParentsDevice.setOnClickListener(this);
        mButtonChildrensDevice.setOnClickListener(this);
        mButtonCodeSubmit.setOnClickListener(this);
        mCardViewDisplayChildName.setOnClickListener(this);
        mImageButtonAddNewChild.setOnClickListener(this);
        // Each presenter gets its own ApiClient and reports back to this activity through the view
        // interface.
        manageSubdevicesChildPresenter = new ManageSubdevicesChildPresenterImp(this, new ApiClient(this));
        verifyCodeParentPresenter = new VerifyCodeParentPresenterImp(this, new ApiClient(this));
        mRecyclerviewChildName = findViewById(R.id.rv_child_name_parental_control);
        // Kept open for the activity's lifetime; the RealmResults taken from it stay live until
        // onDestroy closes it.
        mRealm = Realm.getDefaultInstance();
        Realm defaultInstance = mRealm;
        mRealmListOfChild = defaultInstance.where(ChildNamesEntity.class).findAll();
        mRealmListOfPin = defaultInstance.where(ChildVerificationCodeEntity.class).findAll();
    }

    @Override
    public void onClick(View view) {
        // Four views share this handler, told apart by view id.
        switch (view.getId()) {

            // Parent role: highlight the parent button, clear the child button, and show the
            // code-entry form when online.
            case R.id.btn_parents_device:

                mTvChildParentInformation.setText(getString(R.string.parent_text_info) + "\n" +
                        getString(R.string.parent_warning_same_device) + "\n" +
                        getString(R.string.parent_child_warning));
                // Picks the background API by SDK level: setBackgroundDrawable below 16,
                // Resources.getDrawable below 22, ContextCompat.getDrawable otherwise. The same
                // three-way pattern repeats throughout this class.
                if (Build.VERSION.SDK_INT < 16) {
                    mButtonParentsDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_round_button_active_shadow));
                } else if (Build.VERSION.SDK_INT < 22) {
                    mButtonParentsDevice.setBackground(getResources().getDrawable(R.drawable.left_round_button_active_shadow));
                } else {
                    mButtonParentsDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.left_round_button_active_shadow));
                }

                if (Build.VERSION.SDK_INT < 16) {
                    mButtonChildrensDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else if (Build.VERSION.SDK_INT < 22) {
                    mButtonChildrensDevice.setBackground(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else {
                    mButtonChildrensDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.right_round_button_bg_outline_white));
                }

                // A radius 16 white shadow offset by 3,3 marks the selected button; radius 0 with
                // a transparent color removes it from the other one.
                mButtonParentsDevice.setShadowLayer(16, 3, 3, Color.WHITE);
                mButtonChildrensDevice.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                // The list card comes back only if the server has already returned at least one
                // child.
                if (mCurrentChildsList != null && mCurrentChildsList.size() > 0) {
                    mCardViewDisplayChildName.setVisibility(View.VISIBLE);
                }
                // When offline the form stays hidden and only a toast appears. Stale field errors
                // are cleared in either case.
                if (!CommonMethods.isConnectedToInternet(ManageSubDevicesMainActivity.this)) {
                    mLinearLayoutEnterCode.setVisibility(View.GONE);
                    CommonMethods.showCustomToast(ManageSubDevicesMainActivity.this, getString(R.string.unableToDetectInternetConnection), "error");
                } else {
                    mLinearLayoutEnterCode.setVisibility(View.VISIBLE);
                    mLinearLayoutDisplayCode.setVisibility(View.GONE);

                }
                mTextInputLayoutEnterChildName.setError(null);
                mTextInputLayoutEnterCode.setError(null);
                break;

            case R.id.btn_childrens_device:

                processChildSelection();
                break;


            // Offline: hide the form and call showMyCustomProgressBar with 0, as the response
            // callbacks do after a request.
            case R.id.btn_verification_code_submit:

                if (!CommonMethods.isConnectedToInternet(ManageSubDevicesMainActivity.this)) {
                    mLinearLayoutEnterCode.setVisibility(View.GONE);
                    CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.progress_msg_connect), 0);
                    CommonMethods.showCustomToast(ManageSubDevicesMainActivity.this, getString(R.string.unableToDetectInternetConnection), "error");
                } else {
                    Log.d(TAG, "onClick: not null");
                    pin = mEtCodeEnter.getText().toString();
                    childName = mEtChildName.getText().toString();

                    // A non-empty name replaces any earlier name error with an empty string.
                    if (!childName.trim().equals("")) {
                        mTextInputLayoutEnterChildName.setError("");
                    }
                    // Both fields must be non-blank after trimming; whitespace counts as empty.
                    // For example, pin "  " with name "Sam" sets only the code error
                    // enter_code_toast_msg.
                    if (!pin.trim().equals("") && !childName.trim().equals("")) {

                        CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.verify_pin_progress_msg), 1);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The untrimmed pin and child name are sent together with this
                            // device's stored IMEI.
                            jsonObject.put("pin", pin);
                            jsonObject.put("imei", SharedPrefsUtils.getStringPreference(this, USER_IMEI));
                            jsonObject.put("child_name", childName);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The answer arrives asynchronously in onCodeVerifySuccess or
                        // onCodeVerifyFail; that callback reads pin and childName from the fields
                        // set above.
                        verifyCodeParentPresenter.getCodeVerification(jsonObject.toString());
                        mTextInputLayoutEnterCode.setError("");
                        Log.d(TAG, "onClick: check pinarray size" + mArrayListPin.size());
                        Log.d(TAG, "onClick: check child size" + mArrayListChildName.size());
                    } else {
                        Log.d(TAG, "onClick: null");
                        if (pin.trim().equals("") && childName.trim().equals("")) {
                            mTextInputLayoutEnterCode.setError(getString(R.string.empty_field));
                            mTextInputLayoutEnterChildName.setError(getString(R.string.empty_field));
                        } else if (pin.trim().equals("")) {
                            mTextInputLayoutEnterCode.setError(getString(R.string.enter_code_toast_msg));
                        } else {
                            mTextInputLayoutEnterChildName.setError(getString(R.string.empty_field));
                        }

                    }
                }
                break;

            // The add button reveals the role card and hides itself. Both role buttons are reset
            // to outline without a shadow, so neither looks selected.
            case R.id.floating_add_child:
                mCardViewParentChildButtons.setVisibility(View.VISIBLE);
                if (mCardViewParentChildButtons.getVisibility() == View.VISIBLE) {
                    mImageButtonAddNewChild.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT < 16) {
                    mButtonParentsDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                } else if (Build.VERSION.SDK_INT < 22) {
                    mButtonParentsDevice.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                } else {
                    mButtonParentsDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.left_round_button_bg_outline_white));
                }

                if (Build.VERSION.SDK_INT < 16) {
                    mButtonChildrensDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else if (Build.VERSION.SDK_INT < 22) {
                    mButtonChildrensDevice.setBackground(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else {
                    mButtonChildrensDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.right_round_button_bg_outline_white));
                }

                mButtonParentsDevice.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                mButtonChildrensDevice.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

                break;
        }
    }

    /**
     * process the child selection task
     */
    private void processChildSelection() {
        // Child role: highlight the child button, make a new code, send it to the server and wait
        // for onChildCodeSuccess to show it.
        mTvChildParentInformation.setText(getString(R.string.child_text_info));
        mTvChildParentInformation.append("\n" + getString(R.string.child_tracking_recovery_message));
        if (Build.VERSION.SDK_INT < 16) {
            mButtonParentsDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
        } else if (Build.VERSION.SDK_INT < 22) {
            mButtonParentsDevice.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
        } else {
            mButtonParentsDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.left_round_button_bg_outline_white));
        }
        if (Build.VERSION.SDK_INT < 16) {
            mButtonChildrensDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_round_button_active_shadow));
        } else if (Build.VERSION.SDK_INT < 22) {
            mButtonChildrensDevice.setBackground(getResources().getDrawable(R.drawable.right_round_button_active_shadow));
        } else {
            mButtonChildrensDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.right_round_button_active_shadow));
        }
        mButtonChildrensDevice.setShadowLayer(16, 3, 3, Color.WHITE);
        mButtonParentsDevice.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        // 34 characters: 25 capital letters and the digits 1 through 9.
        final String AB = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();

        // Each step takes floor(nextFloat() * 34); nextFloat is in [0, 1), so the index is always
        // 0 to 33. For example, 0.5 gives index 17, which is 'S'.
        while (sb.length() < 6) { // length of the random string.
            sb.append(AB.charAt((int) (rnd.nextFloat() * AB.length())));
        }
        pinStr = sb.toString();
        mTextViewVerificationCode.setText(pinStr);
        Log.d(TAG, "getSaltString: code generated");
        mCurrentEmail = SharedPrefsUtils.getStringPreference(ManageSubDevicesMainActivity.this, USER_EMAIL);
        // Must run after mCurrentEmail is read, because on newer SDKs the id is derived from that
        // email.
        checkDeviceId();
        // The code is sent before connectivity is checked, so the request is made even when
        // offline; only the UI below depends on the check.
        manageSubdevicesChildPresenter.childCodeSendToServer(mDeviceId, SharedPrefsUtils.getStringPreference(ManageSubDevicesMainActivity.this, USER_EMAIL), pinStr);
        if (!CommonMethods.isConnectedToInternet(ManageSubDevicesMainActivity.this)) {
            mLinearLayoutDisplayCode.setVisibility(View.GONE);
            CommonMethods.showCustomToast(ManageSubDevicesMainActivity.this, getString(R.string.unableToDetectInternetConnection), "error");
        } else {
            // Online: hide the list card and show a spinner, which onChildCodeSuccess or
            // onChildCodeFail closes.
            mCardViewDisplayChildName.setVisibility(View.GONE);
            mButtonChildrensDevice.setVisibility(View.VISIBLE);
            CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.please_wait), 1);
        }

    }

    private void checkDeviceId() {
        // Above Android P (API 29 and later) the id comes from HelperUtils.getSha1Hex on the
        // stored email; older releases use HelperUtils.getDeviceId.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mDeviceId = HelperUtils.getSha1Hex(mCurrentEmail);
        } else {
            mDeviceId = HelperUtils.getDeviceId(ManageSubDevicesMainActivity.this);
        }
    }

    @Override
    public void onChildCodeSuccess(ChildCodeResponse response) {
        // The spinner always closes. The code panel appears, and the entry form hides, only when
        // the controller status equals "0".
        Log.d(TAG, "onChildCodeSuccess: " + response.getControllerStatus());
        CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.please_wait), 0);
        if (response.getControllerStatus().equals("0")) {
            mLinearLayoutDisplayCode.setVisibility(View.VISIBLE);
            mLinearLayoutEnterCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChildCodeFail(String toastMessage) {
        CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.please_wait), 0);
        Log.d(TAG, "onChildCodeFail: " + toastMessage);
        CommonMethods.showCustomToast(ManageSubDevicesMainActivity.this, toastMessage, "error");
    }

    @Override
    public void onChildCodeFail(int exceptionMessage) {
        Log.d(TAG, "onChildCodeFail: " + exceptionMessage);
        CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.please_wait), 0);

    }

    @Override
    public void onCodeVerifySuccess(CodeVerifyResponse codeVerifyEntity) {
        mProgressbar.setVisibility(View.GONE);

        if (codeVerifyEntity != null) {
            try {
                // The server list is refreshed first, so a newly paired child appears through
                // onChildListSuccess whatever happens below.
                fetchChildList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.verify_pin_progress_msg), 0);
            // Only status "0" takes the success path; any other value leaves the form as it was
            // after the spinner closes.
            controlStatus = ((Result) codeVerifyEntity.getResult().get(0)).getControllerStatus();
            Log.d(TAG, "onCodeVerifySuccess: status and username" + controlStatus);
            if (controlStatus.equals("0")) {
                mTvChildParentInformation.setText("");
                if (Build.VERSION.SDK_INT < 16) {
                    mButtonParentsDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                } else if (Build.VERSION.SDK_INT < 22) {
                    mButtonParentsDevice.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                } else {
                    mButtonParentsDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.left_round_button_bg_outline_white));
                }

                if (Build.VERSION.SDK_INT < 16) {
                    mButtonChildrensDevice.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else if (Build.VERSION.SDK_INT < 22) {
                    mButtonChildrensDevice.setBackground(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else {
                    mButtonChildrensDevice.setBackground(ContextCompat.getDrawable(this, R.drawable.right_round_button_bg_outline_white));
                }

                mButtonParentsDevice.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                mButtonChildrensDevice.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

                mTextInputLayoutEnterCode.setError(null);
                mTextInputLayoutEnterChildName.setError(null);

                // Fields are read from fixed positions: username from index 3, IMEI from 1 and
                // password from 4. The result list must therefore have at least five elements.
                final String username = ((Result) codeVerifyEntity.getResult().get(3)).getUsername();
                final String imei = ((Result) codeVerifyEntity.getResult().get(1)).getImei();
                final String password = ((Result) codeVerifyEntity.getResult().get(4)).getPassword();

                // Pairs the code the parent typed with the credentials the server returned.
                mChildVerificationCodeEntity = new ChildVerificationCodeEntity(pin, username, imei, password);


                alreadyAdded = false;
                // Scans the live results for a record with the same username; one match is enough
                // to skip saving.
                for (ChildVerificationCodeEntity test : mRealmListOfPin) {
                    if (test.getmUserName().equals(username)) {
                        alreadyAdded = true;
                        break;

                    }
                }
                if (!alreadyAdded) {
                    // The child name and the pairing record are written in two separate
                    // transactions, each on a fresh default instance that is closed right after
                    // its commit. copyToRealmOrUpdate requires each entity class to define a
                    // primary key.
                    mRealmChildNameObject = Realm.getDefaultInstance();
                    mRealmChildNameObject.beginTransaction();
                    mChildNameEntity = new ChildNamesEntity(childName);
                    mRealmChildNameObject.copyToRealmOrUpdate(mChildNameEntity);
                    Log.d(TAG, "onCodeVerifySuccess: " + mChildNameEntity.getChildName());
                    mRealmChildNameObject.commitTransaction();
                    mRealmChildNameObject.close();

                }

                if (!alreadyAdded) {
                    mRealmChildNameObject = Realm.getDefaultInstance();
                    mRealmChildNameObject.beginTransaction();
                    mRealmChildNameObject.copyToRealmOrUpdate(mChildVerificationCodeEntity);
                    Log.d(TAG, "onCodeVerifySuccess:pin saved");
                    // The success toast appears only when a new record is written; a duplicate
                    // child saves nothing and shows no toast.
                    CommonMethods.showCustomToast(ManageSubDevicesMainActivity.this, getString(R.string.child_successfully_added), "success");
                    mRealmChildNameObject.commitTransaction();
                    mRealmChildNameObject.close();
                }


                // Re-queries through the long-lived mRealm, because the short-lived instances
                // above are already closed.
                Realm defaultInstance = mRealm;

                mRealmListOfChild = defaultInstance.where(ChildNamesEntity.class).findAll();
                mRealmListOfPin = defaultInstance.where(ChildVerificationCodeEntity.class).findAll();
                Log.d(TAG, "onCodeVerifySuccess: check realmpinsize" + mRealmListOfPin.size());
                mCardViewDisplayChildName.setVisibility(View.VISIBLE);
                // Clears the form and hides it. The add button returns only if the role card is
                // hidden.
                mEtCodeEnter.setText("");
                mEtChildName.setText("");
                mLinearLayoutEnterCode.setVisibility(View.GONE);
                if (mCardViewParentChildButtons.getVisibility() == View.GONE) {
                    mImageButtonAddNewChild.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    @Override
    public void onCodeVerifyFail(String toastMessage) {
        CommonMethods.showMyCustomProgressBar(ManageSubDevicesMainActivity.this, getString(R.string.verify_pin_progress_msg), 0);
        CommonMethods.showCustomToast(ManageSubDevicesMainActivity.this, getString(R.string.code_fail_exception), "error");
        mTextInputLayoutEnterCode.setError(getString(R.string.incorrect_pin_error_msg));
    }

    /**
     * Shows the server's child list. Tapping a name opens ChildControlActivity for that child;
     * tapping the delete control posts a status-1 request with that child's id.
     */
    private class ChildNameAdpator extends RecyclerView.Adapter<ChildNameAdpator.ViewHolder> {

        List<ChildDatum> arrayList = new ArrayList<>();


        /**
         * Keeps the list reference it is given. onChildListSuccess builds a new adapter for each
         * fetch instead of updating this list.
         */
        ChildNameAdpator(List<ChildDatum> returnedSize) {
            this.arrayList = returnedSize;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The row root must be a LinearLayout, or this cast throws.
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child_name_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Lets a long child name scroll inside its text view.
            holder.mTvChildName.setMovementMethod(new ScrollingMovementMethod());
            holder.mTvChildName.setText(arrayList.get(position).getChildName());
        }


        @Override
        public int getItemCount() {
            // Item count is the size of the list given to the constructor.
            Log.d(TAG, "getItemCount: returnedSize " + arrayList.size());
            return arrayList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            AutoResizeTextView mTvChildName;
            LinearLayout mLinearLayoutChild;
            AutoResizeTextView imageButtonDeleteChildRow;

            /**
             * Listeners are attached once per holder. Each reads getAdapterPosition at click time,
             * so a recycled holder acts on the row it shows now.
             */
            ViewHolder(View view) {
                super(view);

                Log.d(TAG, "ViewHolder: ");

                mTvChildName = view.findViewById(R.id.tv_row_child_name);
                mLinearLayoutChild = view.findViewById(R.id.ll_row_child_name);
                imageButtonDeleteChildRow = view.findViewById(R.id.ib_delete_child_row);
                imageButtonDeleteChildRow.setOnClickListener(v -> {
                    JSONObject mJsonObject = new JSONObject();
                    try {
                        mJsonObject.put("parent_imei", SharedPrefsUtils.getStringPreference(ManageSubDevicesMainActivity.this, USER_IMEI));
                        // The child id comes from the row's ChildDatum; status 1 marks this
                        // request apart from the plain fetch that sends "0".
                        mJsonObject.put("id", arrayList.get(getAdapterPosition()).getId());
                        mJsonObject.put("status", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The server answers with the updated list, which onChildListSuccess rebuilds
                    // into a new adapter.
                    presenterChildList.fetchildsListPresenter(mJsonObject.toString());

                });


                mTvChildName.setOnClickListener(v -> {

                    // The extras carry the FROM_PREVIOUS_ACTIVITY marker plus the name, email and
                    // IMEI of the tapped row. Request code 10 returning RESULT_OK sets
                    // PASSWORD_ENTERED in onActivityResult.
                    Intent intent = new Intent(ManageSubDevicesMainActivity.this, ChildControlActivity.class);
                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                    intent.putExtra("ChildName", mTvChildName.getText().toString())
                            .putExtra("ChildEmail", arrayList.get(getAdapterPosition()).getEmail())
                            .putExtra("userImei", arrayList.get(getAdapterPosition()).getImei());

                    startActivityForResult(intent, 10);
                });


            }

        }
    }


    @Override
    public void onChildListSuccess(ChildsListResponse mChildNames) {
        // The raw status is stored under "parental_control_roll". Only "3" and "2" produce a
        // toast; any other value shows none.
        String userStatus = mChildNames.getStatus();
        SharedPrefsUtils.setStringPreference(this, "parental_control_roll", userStatus);
        Log.d(TAG, "onChildListSuccess: " + userStatus);
        if ("3".equalsIgnoreCase(userStatus)) {
            CommonMethods.showCustomToast(this, getString(R.string.this_device_is_registered_as_child), "normal");

        } else if ("2".equalsIgnoreCase(userStatus)) {
            CommonMethods.showCustomToast(this, getString(R.string.this_device_is_registered_as_parent), "normal");
        }
        mProgressbar.setVisibility(View.GONE);
        // With a non-empty list: new adapter, list card shown, role card hidden, add button shown,
        // entry form hidden. With a null or empty list: adapter removed, role card shown, list
        // card hidden.
        if (mChildNames.getChildData() != null && mChildNames.getChildData().size() > 0) {
            mRecyclerviewChildName.setVisibility(View.VISIBLE);
            mCurrentChildsList = mChildNames.getChildData();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerviewChildName.setLayoutManager(linearLayoutManager);
            childNameAdpator = new ChildNameAdpator(mCurrentChildsList);
            mRecyclerviewChildName.setAdapter(childNameAdpator);
            if (mChildNames.getChildData() != null && mChildNames.getChildData().size() > 0) {
                mCardViewDisplayChildName.setVisibility(View.VISIBLE);
                mCardViewParentChildButtons.setVisibility(View.GONE);
                if (mCardViewParentChildButtons.getVisibility() == View.GONE) {
                    mImageButtonAddNewChild.setVisibility(View.VISIBLE);
                }
                if (mLinearLayoutEnterCode.getVisibility() == View.VISIBLE) {
                    mLinearLayoutEnterCode.setVisibility(View.GONE);
                }
            }
        } else {
            mRecyclerviewChildName.setAdapter(null);
            mCardViewParentChildButtons.setVisibility(View.VISIBLE);
            mCardViewDisplayChildName.setVisibility(View.GONE);
        }


    }

    @Override
    public void onChildListFailed(String exceptionMessage) {
        mProgressbar.setVisibility(View.GONE);
        CommonMethods.showCustomToast(this, exceptionMessage, "normal");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);
        // Result of the device-credential screen. RESULT_OK sets the flag. A result of 0 sends the
        // task to the background and still sets the flag, so the next resume does not prompt at
        // once. Any other result clears it.
        if (CommonMethods.LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == 0) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;

            } else {
                PASSWORD_ENTERED = false;

            }

        }
        // Returning from ChildControlActivity with RESULT_OK skips the next password prompt.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            PASSWORD_ENTERED = true;
        }
        // Request code 678 resets the screen to its list state: role card hidden, add button
        // shown, entry form hidden.
        if (requestCode == 678) {
            mCardViewParentChildButtons.setVisibility(View.GONE);
            if (mCardViewParentChildButtons.getVisibility() == View.GONE) {
                mImageButtonAddNewChild.setVisibility(View.VISIBLE);
            }
            if (mLinearLayoutEnterCode.getVisibility() == View.VISIBLE) {
                mLinearLayoutEnterCode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, acts as Back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "checkSpace" extra is only logged.
        String checkSpace = getIntent().getStringExtra("checkSpace");
        Log.d(TAG, "onResume: " + checkSpace);

        checkPermission();
        if (manageSubDevicesFragment) {
            manageSubDevicesFragment = true;

        } else {
            manageSubDevicesFragment = false;
        }
        checkXiomiLolipopPermission();
        // The password gate runs only once location permissions are granted; after it, the
        // permission-fragment flag is cleared.
        if (checkPermission()) {
            Log.d(TAG, "onResume: Permission is " + checkPermission());
            checkForAppPassword();
            manageSubDevicesFragment = false;
        }
        // The toolbar is made visible on every resume, even when onCreate hid it for a permission
        // fragment.
        mToolbar.setVisibility(View.VISIBLE);
    }


    private boolean checkPermission() {
        // From Android Q all three location permissions must be granted; earlier releases need
        // coarse and fine location only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int firstPermissionResult1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int thirdPermissionResult2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int firstPermissionResult3 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            return firstPermissionResult1 == PackageManager.PERMISSION_GRANTED &&
                    thirdPermissionResult2 == PackageManager.PERMISSION_GRANTED &&
                    firstPermissionResult3 == PackageManager.PERMISSION_GRANTED;
        } else {

            int firstPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int secondPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int thirdPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            return firstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                    thirdPermissionResult == PackageManager.PERMISSION_GRANTED;

        }

    }


    private void checkXiomiLolipopPermission() {

        Log.d(TAG, "onCheckedChanged: " + getDeviceName());
        if (!SharedPrefsUtils.getBooleanPreference(this, "xiomi_lolipop_dialogue_asked", false)) {
            if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE")) {
                if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE")) {
                    showAntiTheftPermissionDialogueXiomiLolipop();
                }
            }
        }
    }

    public String getDeviceName() {
        // For manufacturer "maker" and model "maker Z9" the result is "Maker Z9"; for model "Z9"
        // it is "Maker Z9".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private void showAntiTheftPermissionDialogueXiomiLolipop() {
        // Uses the shared custom dialog layout on a transparent window, so the layout's own
        // background shows.
        LayoutInflater li = LayoutInflater.from(this);
        View customDialogue = li.inflate(R.layout.custom_dialog_layout, null);
        //Start: Setting Dialogue Heading i.e. TextView 1
        AlertDialog alertBuilder = new AlertDialog.Builder(this).create();
        alertBuilder.setView(customDialogue);
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        TextView mTvDialogueHeader = customDialogue.findViewById(R.id.custom_dialogue_title);
        mTvDialogueHeader.setText(getResources().getString(R.string.attention));
        alertBuilder.setCanceledOnTouchOutside(true);
        alertBuilder.setCancelable(false);
        //End: Setting Dialogue Heading i.e. TextView 1
        TextView mTvDialogueDescription = customDialogue.findViewById(R.id.custom_dialog_description);
        mTvDialogueDescription.setText(getResources().getString(R.string.lolipop_runtime_permission_msg));
        // Button 1 is labelled cancel and only closes the dialog; button 2 is labelled OK.
        Button okButton = customDialogue.findViewById(R.id.custom_dialog_btn_1);
        okButton.setText(getString(R.string.cancel));
        Button noButton = customDialogue.findViewById(R.id.custom_dialog_btn_2);
        noButton.setText(getString(R.string.ok));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
                // The preference is saved before the vendor settings activity is launched by
                // explicit component name, so the dialog is not shown again.
                SharedPrefsUtils.setBooleanPreference(ManageSubDevicesMainActivity.this, "xiomi_lolipop_dialogue_asked", true);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty"));
                startActivity(intent);
            }
        });
        alertBuilder.show();
    }

    private String capitalize(String s) {
        // Null or empty input returns ""; otherwise only the first character is uppercased, and
        // text already starting uppercase comes back unchanged.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only the long-lived instance; the write instances are closed right after use.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first. When a permission fragment is on the back stack it pops that fragment,
        // yet the RESULT_OK result and HomeActivity's own flag are still set here.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("MyData", "");
        setResult(RESULT_OK, intent);
        HomeActivity.PASSWORD_ENTERED = true;
    }

    private void checkForAppPassword() {
        // The flag is used once: it is reset to false at the end, so each resume prompts unless
        // something set it true since the last one. If the intent carries FROM_PREVIOUS_ACTIVITY,
        // that resume only removes the extra and the next resume prompts.
        String mActivityInformation = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + mActivityInformation + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (mActivityInformation == null && !isDialogBoxVisible) {
                showPasswordPromt();

            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        PASSWORD_ENTERED = false;
    }


    private void showPasswordPromt() {
        // When "keyguard_security" is true, the device credential screen is used and its result
        // returns through onActivityResult; otherwise the app-password dialog is shown.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                //Setting ConfirmDeviceCredentialIntent
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent i = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                isPatternVisible = true;
                startActivityForResult(i, CommonMethods.LOCK_REQUEST_CODE);
            } catch (Exception e) {
                // Any exception while building or starting the credential screen falls back to the
                // app-password dialog, plus a toast asking for a lock to be set in the phone
                // settings.
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), "error");
            }

        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }
        }

    }

    public boolean enterPasswordPrompt(final Context context, AppCompatActivity activityBoolean) {
        // Records that the prompt was shown and marks the dialog visible; both buttons clear that
        // mark.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_show", true);
        isDialogBoxVisible = true;
        final LayoutInflater li;
        li = LayoutInflater.from(context);
        final View enterPassWordDialogView = li.inflate(R.layout.enter_password_dialog_layout, null);

        final AlertDialog mEnterPasswordDialogBuilder = new AlertDialog.Builder(context).create();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            enterPassWordDialogView.setImportantForAutofill(8);
        }
        mEnterPasswordDialogBuilder.getWindow().setBackgroundDrawable(new
                ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        mEnterPasswordDialogBuilder.setView(enterPassWordDialogView);
        // Back cannot dismiss the dialog; it closes only through the two buttons.
        mEnterPasswordDialogBuilder.setCancelable(false);
        mPasswordVerified = false;

        //Init Enter Password Dialog's widgets
        final EditText mPasswordInputText = enterPassWordDialogView.findViewById(R.id.edit_password);
        final Button mPasswordSubmitButton = enterPassWordDialogView.findViewById(R.id.password_dialog_submit_btn);
        final Button mPasswordCancelButton = enterPassWordDialogView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout mEnterPasswordTextInputLayout = enterPassWordDialogView.findViewById(R.id.password_layout);
        final View view = enterPassWordDialogView.findViewById(R.id.window_password_note_text);

        mPasswordSubmitButton.setText(context.getString(R.string.continue_));
        mEnterPasswordTextInputLayout.setErrorEnabled(true);
        mEnterPasswordDialogBuilder.setCancelable(false);
        //End of widget initialisation


        //Setting OnClick Listener for Submit Password
        mPasswordSubmitButton.setOnClickListener(new View.OnClickListener() {
            // An exact match with the stored USER_PASSWORD succeeds. A blank entry only shows the
            // please-enter error. Any other entry shows the incorrect-password error and is
            // reported to onGaldedexWrongPasswordAttempts.
            public void onClick(View view) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String getPasswordString = SharedPrefsUtils.getStringPreference(context, USER_PASSWORD);
                    String stringEnteredByUser = mPasswordInputText.getText().toString();
                    if (getPasswordString.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        passwordEnter = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        mEnterPasswordDialogBuilder.dismiss();
                    } else {
                        if (stringEnteredByUser.isEmpty() || stringEnteredByUser.equals("") || stringEnteredByUser.equals(null)) {
                            mEnterPasswordTextInputLayout.setError(getString(R.string.please_enter_password));
                        } else {
                            mEnterPasswordTextInputLayout.setError(context.getString(R.string.incorrect_password_error));
                            CommonMethods.onGaldedexWrongPasswordAttempts(context);
                        }
                    }
                } catch (NullPointerException e) {
                    // A missing stored password fails the equals call; the exception is logged and
                    // the dialog stays open.
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });

        //Setting OnClick Listener for Cancel Password
        mPasswordCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isDialogBoxVisible = false;
                // Cancel closes the whole activity, not just the dialog.
                finish();
                mEnterPasswordDialogBuilder.dismiss();
            }
        });
        mEnterPasswordDialogBuilder.show();

        // show() does not wait for input, so this returns mPasswordVerified as it stands when
        // show() returns; the submit handler may set it later.
        return mPasswordVerified;
    }


}
