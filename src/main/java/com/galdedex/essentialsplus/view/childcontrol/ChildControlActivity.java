/*
 * Parent-side screen for one child device. It lists the child's geofences from the server, opens
 * GeofenceTrackActivity to add or edit a geofence, sends delete requests, and opens the child's
 * space after fetching its details. The child's name, email, IMEI and password come in as intent
 * extras and are passed on to each screen it starts. On every resume it derives the parent device
 * id, may ask for the device credential or the in-app password, and reloads the fencing list. The
 * static PASSWORD_ENTERED flag carries a one-resume pass: onActivityResult sets it, and
 * checkForAppPassword consumes it and resets it.
 */
package com.galdedex.essentialsplus.view.childcontrol;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.fencing.ChildFencingListAdapter;
import com.galdedex.essentialsplus.adapter.fencing.FencingAdapterListner;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.childcontrol.ChildSpaceResponse;
import com.galdedex.essentialsplus.entity.childcontrol.UpdateFencingEntity;
import com.galdedex.essentialsplus.entity.fencing.FencingListResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildVerificationCodeEntity;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.NetworkException;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubDevicesMainActivity;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ParentalControlMySpace;
import com.galdedex.essentialsplus.view.parentalcontrol.GeofenceTrackActivity;
import com.galdedex.essentialsplus.view.parentalcontrol.UpdateFencingCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiClient reports results through these interfaces: fencing list and update results through
 * UpdateFencingCallback, and child-space details through ChildControlView.
 */
public class ChildControlActivity extends AppCompatActivity implements UpdateFencingCallback, FencingAdapterListner, ChildControlView {

    private RecyclerView recyclerView;

    private ChildFencingListAdapter mAdapter;

    private RecyclerView.LayoutManager layoutManager;
    private boolean mPasswordVerified;
    /**
     * Static, so it is shared by every instance. It is set true by a credential result or a
     * correct password and cleared on every password check.
     */
    public static boolean PASSWORD_ENTERED;
    /**
     * Prevents checkForAppPassword from stacking a second dialog when the activity resumes while
     * one is already open.
     */
    private boolean isDialogBoxVisible = false;
    /**
     * Set when a delete is requested. The next onFailure consumes it and shows no error toast.
     */
    private boolean IS_DELETING = false;

    private String mChildImei;

    private static final String TAG = "childContAct";

    private ApiClient apiClient;

    private List<FencingListResponse> mFencingList;
    private ChildVerificationCodeEntity currentEntity;

    private String mChildName;
    private String mChildEmail;
    private String mChildPassword;
    private String mCurrentEmail;
    private String mDeviceId;
    public static boolean passwordEnter;
    public static boolean isPatternVisible;

    /**
     * An intent carrying this extra skips the password prompt once, and every screen started here
     * receives it with the value "yes".
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Request code shared by the three screens started here; onActivityResult acts only on
     * CommonMethods.LOCK_REQUEST_CODE, so these results are ignored.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_control);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.control_child_device));

        initUI();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show());


        mChildName = getIntent().getStringExtra("ChildName");
        mChildEmail = getIntent().getStringExtra("ChildEmail");
        mChildImei = getIntent().getStringExtra("userImei");
        mChildPassword = getIntent().getStringExtra("ChildPassword");

        Log.d(TAG, "onCreate");

        String mySpace = getString(R.string.space);
        TextView mSpaceTextviewTitle = findViewById(R.id.tv_my_space_child_control);
        TextView mSpaceTextView = findViewById(R.id.tv_details_my_space_child_control);
        mSpaceTextView.setText(getString(R.string.click_here_to) + " " + mChildName + "'s GaldeDex "
                + getString(R.string.space_to_open_child));

        mSpaceTextviewTitle.setText(mChildName + "'s GaldeDex " + mySpace);

    }

    private void initUI() {

        apiClient = new ApiClient(ChildControlActivity.this);

        recyclerView = findViewById(R.id.rv_cild_fencing_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(ChildControlActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // mFencingList is still null at this point. Rows arrive later through updateFencingList in
        // onSuccess.
        mAdapter = new ChildFencingListAdapter(mFencingList, this, ChildControlActivity.this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Takes a View so it can serve as a click handler. It sends {"imei": childImei}, and the
     * answer arrives in onSuccessChildDetails or onFailureChildDetails.
     */
    public void launchMySpace(View view) {

        JSONObject object = new JSONObject();
        try {
            object.put("imei", this.mChildImei);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient apiClient = new ApiClient(this);
        apiClient.getChildDetails(object.toString(), this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, is treated as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    public void addGeofence(View view) {

        Intent intent = new Intent(ChildControlActivity.this, GeofenceTrackActivity.class);
        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
        // update=false tells GeofenceTrackActivity to add a geofence. onItemSelected sends true
        // together with the entry's fields.
        intent.putExtra("update", false)
                .putExtra("ChildName", mChildName)
                .putExtra("ChildEmail", mChildEmail)
                .putExtra("ChildPassword", mChildPassword)
                .putExtra("userImei", mChildImei);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);

    }

    private void checkDeviceId() {
        // On API levels above P the id is the SHA-1 hex of the stored user email, so mCurrentEmail
        // must be loaded before this runs. On older levels it comes from HelperUtils.getDeviceId.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mDeviceId = HelperUtils.getSha1Hex(mCurrentEmail);
        } else {
            mDeviceId = HelperUtils.getDeviceId(ChildControlActivity.this);
        }
    }

    @Override
    protected void onResume() {

        // The order matters: the email feeds checkDeviceId, which sets the parent_imei sent below.
        // The list is re-requested on every resume, so edits made in GeofenceTrackActivity show up
        // on return.
        mCurrentEmail = SharedPrefsUtils.getStringPreference(ChildControlActivity.this, SharedPrefsUtils.USER_EMAIL);
        checkDeviceId();

        checkForAppPassword();

        JSONObject object = new JSONObject();
        try {
            object.put("parent_imei", mDeviceId);
            object.put("child_imei", mChildImei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "onResume: get data " + object.toString());
        apiClient.getFencingList(object.toString(), this);
        super.onResume();


    }


    @Override
    public void onSuccess(List<FencingListResponse> object) {

        mFencingList = new ArrayList<>();
        mFencingList = object;

        // A null or empty list only hides the RecyclerView, and the adapter keeps whatever rows it
        // had before.
        if (mFencingList != null && mFencingList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter.updateFencingList(mFencingList);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(NetworkException e) {
        recyclerView.setVisibility(View.GONE);
        // After a delete, a failure callback produces no toast, and it clears the flag so later
        // failures are reported again.
        if (!IS_DELETING) {
            CommonMethods.showCustomToast(ChildControlActivity.this, e.getMessage(), "error");
        } else {
            IS_DELETING = false;
        }
    }

    @Override
    public void onItemSelected(FencingListResponse entity) {
        Intent intent = new Intent(ChildControlActivity.this, GeofenceTrackActivity.class);
        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
        intent.putExtra("update", true)
                .putExtra("ChildName", mChildName)
                .putExtra("ChildEmail", mChildEmail)
                .putExtra("ChildPassword", mChildPassword)
                .putExtra("userImei", mChildImei)
                .putExtra("radius", entity.getCircleRadius())
                .putExtra("id", entity.getId())
                .putExtra("lat", entity.getChildLat())
                .putExtra("long", entity.getChildLong())
                .putExtra("address", entity.getChildAddress());

        startActivityForResult(intent, ACTIVITY_RESULT_CODE);

    }

    @Override
    public void onDeleteClicked(FencingListResponse entity) {
        IS_DELETING = true;
        CommonMethods.showCustomToast(this, getString(R.string.deleting_entry_updating_data), "normal");
        // Copies every field of the selected entry into an update request whose first argument is
        // fixed to "2". The list is refreshed through the normal callbacks.
        UpdateFencingEntity fencingEntity = new UpdateFencingEntity("2", entity.getId(), entity.getParentImei(), entity.getParentEmail(), entity.getParentMobile(), entity.getChildImei(), entity.getChildLat(), entity.getChildLong(), entity.getCircleRadius(), entity.getChildAddress());
        apiClient.updateGeofence(fencingEntity, this);

    }

    @Override
    public void onSuccessChildDetails(ChildSpaceResponse mSpaceResponse) {
        // The password passed on comes from the server response, not from the ChildPassword extra.
        Intent intent = new Intent(ChildControlActivity.this, ParentalControlMySpace.class);
        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
        intent.putExtra("ChildEmail", mChildEmail)
                .putExtra("url", mSpaceResponse.getURL())
                .putExtra("ChildPassword", mSpaceResponse.getPassword())
                .putExtra("userImei", mChildImei);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    @Override
    public void onFailureChildDetails(NetworkException e) {
        CommonMethods.showCustomToast(ChildControlActivity.this, e.getMessage(), "error");
    }

    /*Password changes*/

    private void checkForAppPassword() {
        // If the password has not been entered, the prompt appears only when the intent lacks the
        // extra and no dialog is showing. Otherwise the extra is removed, so the next resume asks
        // again. Example: the credential screen returns OK, onActivityResult sets the flag, this
        // resume skips the prompt, and the line below clears it.
        String className = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + className + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (className == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        PASSWORD_ENTERED = false;
    }


    private void showPasswordPromt() {
        // The keyguard_security preference chooses the system credential screen. The intent stays
        // null below API 21, and createConfirmDeviceCredentialIntent returns null when no secure
        // lock is set. Any exception from starting it falls back to the in-app dialog and a toast.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent ekgAuthIntent = null;
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    ekgAuthIntent = myKM.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                isPatternVisible = true;
                startActivityForResult(ekgAuthIntent, CommonMethods.LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(ChildControlActivity.this, ChildControlActivity.this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), "error");
            }
        } else {
            if (enterPasswordPrompt(ChildControlActivity.this, ChildControlActivity.this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    public boolean enterPasswordPrompt(Context context, AppCompatActivity activity) {
        // Records in preferences that the password prompt was shown.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(),
                "password_prompt_show", true);
        isDialogBoxVisible = true;
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.enter_password_dialog_layout,
                null);

        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API levels O and up, excludes the dialog's fields from autofill.
            promptsView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        final AlertDialog alertDialog = alertBuilder;
        // A transparent window background lets the inflated layout draw its own shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.
                R.color.transparent)));

        alertBuilder.setView(promptsView);
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the user must
        // tap one of its two buttons.
        alertBuilder.setCancelable(false);

        mPasswordVerified = false;
        final EditText mPasswordInputText = (EditText) promptsView
                .findViewById(R.id.edit_password);
        Button mOkBtn = promptsView
                .findViewById(R.id.password_dialog_submit_btn);
        Button mCancelBtn = promptsView
                .findViewById(R.id.password_dialog_cancel_btn);
        TextInputLayout mPasswordLayout = promptsView.findViewById(R.id.password_layout);
        promptsView.findViewById(R.id.window_password_note_text);
        mOkBtn.setText(context.getString(R.string.continue_));

        mPasswordLayout.setErrorEnabled(true);

        alertBuilder.setCancelable(false);
        // if the password matches, close the custom dialog
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String password = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String enterPassword = mPasswordInputText.getText().toString();
                    // The typed text is compared with the stored USER_PASSWORD. A missing stored
                    // value throws here and is caught below, and the dialog then stays open.
                    if (password.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        passwordEnter = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else {
                        // A wrong non-empty entry shows the incorrect-password error and reports
                        // the attempt. An empty entry only asks for a password. In both cases the
                        // dialog stays open.
                        if (!enterPassword.isEmpty() && !enterPassword.equals("") && !enterPassword.equals(null)) {
                            mPasswordLayout.setError(context.getString(R.string.incorrect_password_error));
                            CommonMethods.onGaldedexWrongPasswordAttempts(context);

                        } else {
                            mPasswordLayout.setError(getString(R.string.please_enter_password));
                        }
                    }
                } catch (NullPointerException npe) {
                    Log.e("enter password prompt", "onClick: ", npe);
                }
            }
        });


        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogBoxVisible = false;
                alertBuilder.dismiss();
                // Cancelling closes this screen entirely, so the child controls are never shown
                // without the password.
                finish();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }


    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Returns RESULT_OK with an empty MyData extra to whichever screen started this one.
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
        // Marks ManageSubDevicesMainActivity's static flag as verified once this screen is left.
        ManageSubDevicesMainActivity.PASSWORD_ENTERED = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        if (CommonMethods.LOCK_REQUEST_CODE == requestCode) {
            // OK marks the user as verified. Cancel sends the task to the background but still
            // sets the flag, so returning does not prompt immediately. Any other result leaves the
            // user unverified.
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
}
