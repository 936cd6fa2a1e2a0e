/*
 * Shows which permissions the app holds and lets the user open a flow to grant each missing one.
 * checkPermissions reads runtime grants, the admin_permitted preference, usage-stats access and
 * overlay access, then checks and locks each granted box or leaves it unchecked and clickable,
 * mirroring each result into a boolean preference; onCreate and onResume both run it, so states
 * refresh after a visit to system settings. Tapping a row or checking a box adds a fragment to one
 * of two frame containers on the back stack, hides the toolbar and sets REQUEST_All_PERMISSION,
 * which makes the next back press relaunch the activity so every box is rebuilt. Every resume also
 * passes a password gate driven by the static one-shot PASSWORD_ENTERED flag, which back presses
 * and the lock-screen result set just before the resume they should let through.
 */
package com.galdedex.essentialsplus.view.settings;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.DndPermFragment;

import java.util.List;

/**
 * The activity is its own click and checked-change listener, and it satisfies every hosted
 * fragment's interaction interface through the single onFragmentInteraction(Uri) at the end of the
 * class.
 */
public class ManagePermissionsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ManagePermFragment.OnFragmentInteractionListener, ManageAdminPermFragment.OnFragmentInteractionListener, ManageOverlayFragment.OnFragmentInteractionListener, ManageAppUsageFragment.OnFragmentInteractionListener, ManageAutostartFragment.OnFragmentInteractionListener, ManageAppFreezingFragment.OnFragmentInteractionListener, ManageCheckLocalPermFragment.OnFragmentInteractionListener, TvAdminPermFragment.OnFragmentInteractionListener, CheckAppUsageFragment.OnFragmentInteractionListener, CheckOverlayFragment.OnFragmentInteractionListener, DndPermFragment.OnFragmentInteractionListener {
    private static final String TAG = "managePermiAct";
    /**
     * Request code for the overlay settings screen opened by handleOverlayPermission;
     * onActivityResult has no branch for it, so the overlay state is re-read by onResume instead.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 231;
    /**
     * The only request code onRequestPermissionsResult reacts to; results for any other code are
     * ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 43;
    private static final int ACTIVATION_REQUEST = 238;
    private static final int PERMISSION_REQUEST_SYSTEM_CODE = 10;
    /**
     * Links the device-credential confirmation started in showPasswordPromt to its branch in
     * onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    private static final int TIME_INTERVAL = 1400;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.frame_basicperm_layout)
    FrameLayout frameLayoutPerm;
    @BindView(R.id.cb_local_prm)
    CheckBox mCbLocalPerm;
    @BindView(R.id.cb_overlay_perm_mng)
    CheckBox mCbOverlayPerm;
    @BindView(R.id.cb_admin_perm_mng)
     CheckBox mCbAdminPerm;
    @BindView(R.id.cb_appusage_perm_mng)
    CheckBox mCbAppUsagePerm;
    /**
     * Looked up by hand in onCreate rather than bound; every path that opens a permission fragment
     * hides it, and onResume shows it again.
     */
    private Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.nestedScrollView_PermissionManager)
    NestedScrollView nestedScrollView;
    private long mBackPressed;
    /**
     * Set to true by every path that opens a permission fragment.
     */
    private boolean mManageLocalPerm = false;
    /**
     * True once a permission fragment has been pushed; onBackPressed then relaunches the activity
     * instead of simply finishing, and onResume resets it to false.
     */
    private boolean REQUEST_All_PERMISSION = false;
    /**
     * Static, so it outlives a single instance; this class sets it to true when a usage-stats
     * query returns entries and never sets it back to false itself.
     */
    public static boolean app_usage_perm_granted;
    /**
     * Prefix joined with the package name to build the package: URI that points the overlay
     * settings screen at this app.
     */
    private String PACKAGE_STRING = "package:";
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mParentalDeviceAdmin;
    @BindView(R.id.tv_overlay_permissions)
    TextView mTextViewAppOverlay;
    @BindView(R.id.tv_manage_app_permissions)
    TextView mTextViewAppPermissions;
    @BindView(R.id.tv_manage_permissions_app_usage)
    TextView mTextViewAppUsage;
    @BindView(R.id.tv_admin_permissions)
    TextView mTextViewDeviceAdmin;
    @BindView(R.id.tv_manage_permissions_autostart)
    TextView mTextViewAutoStart;
    @BindView(R.id.tv_manage_permissions_dnd)
    TextView mTextViewDnd;
    @BindView(R.id.tv_manage_permissions_freeze)
    TextView mTextViewEnergySaver;
    /**
     * Instance flags that checkPermissions raises when the matching permission is found; onResume
     * and onBackPressed uncheck a box whose flag is still false.
     */
    private boolean perm_granted = false,
            window_overlay_perm_granted = false,
            admin_perm_granted = false;
    private TextView tvNoteUninstalGaldedex;
    private boolean doubleBackToExitPressedOnce = false;
    private List<UsageStats> stats;
    /**
     * One-shot pass for the password gate: checkForAppPassword skips the prompt while it is true
     * and clears it on every call, so it has to be set right before the single resume it should
     * cover.
     */
    public static boolean PASSWORD_ENTERED;
    public static String message;
    private EditText mPasswordInputText;
    private Button mSubmitBtn;
    private boolean mPasswordVerified;
    private Button mCancelBtn;
    private String mSavedPassword;
    private TextInputLayout textInputLayout;
    /**
     * Set while the enterPasswordPrompt dialog is open so that a further resume does not open a
     * second dialog; either dialog button clears it.
     */
    public static boolean isDialogBoxVisible;
    private long lastPressed;
    /**
     * Main-thread handler that runs the repeating overlay check in checkPermissions; onPause
     * removes everything queued on it.
     */
    private final Handler mOverlayHandler = new Handler();

    /**
     * Launches this activity and adds one string extra only when key is non-null; value itself may
     * be null.
     */
    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, ManagePermissionsActivity.class);
        if (key != null) {
            starter.putExtra(key, value);
        }

        context.startActivity(starter);
    }

    /**
     * Builds a non-cancelable password dialog whose views are kept in fields; Continue compares
     * the typed text with the stored USER_PASSWORD preference and dismisses on a match, otherwise
     * shows the incorrect-password error under the field.
     */
    public void enterPasswordPromptOlder() {
        View galdedexDialogView = LayoutInflater.from(ManagePermissionsActivity.this).inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ManagePermissionsActivity.this);
        alertDialogBuilder.setView(galdedexDialogView);
        alertDialogBuilder.setCancelable(false);
        mPasswordVerified = false;
        mPasswordInputText = galdedexDialogView.findViewById(R.id.edit_password);
        mSubmitBtn = galdedexDialogView.findViewById(R.id.password_dialog_submit_btn);
        mCancelBtn = galdedexDialogView.findViewById(R.id.password_dialog_cancel_btn);
        textInputLayout = galdedexDialogView.findViewById(R.id.password_layout);
        tvNoteUninstalGaldedex = galdedexDialogView.findViewById(R.id.window_password_note_text);
        // This lookup searches the dialog's view tree, so afterwards frameLayoutPerm refers to
        // whatever that layout holds under this id rather than to the activity's bound container.
        frameLayoutPerm = galdedexDialogView.findViewById(R.id.frame_basicperm_layout);
        mSubmitBtn.setText(getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // If the stored preference comes back null, the equals call throws and the
                    // catch logs it, so the dialog stays open without any error text.
                    mSavedPassword = SharedPrefsUtils.getStringPreference(ManagePermissionsActivity.this, SharedPrefsUtils.USER_PASSWORD);
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {

                        mPasswordVerified = true;
                        alertDialog.dismiss();
                    } else {

                        textInputLayout.setError(getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException nullPointerException) {
                    nullPointerException.printStackTrace();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagePermissionsActivity.this.finish();
                ManagePermissionsActivity.this.finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onBackPressed() {

        // Hands RESULT_OK with an empty MyData extra back to a caller that started this screen for
        // a result.
        Intent intent = new Intent();
        intent.putExtra("MyData", "");
        setResult(RESULT_OK, intent);

        ManagePermFragment basicpermfrag = new ManagePermFragment();
        ManageAdminPermFragment adminpermfrag = new ManageAdminPermFragment();
        ManageOverlayFragment overlaypermfrag = new ManageOverlayFragment();
        ManageAppUsageFragment appuseagepermfrag = new ManageAppUsageFragment();
        ManageAutostartFragment autostartPermfrag = new ManageAutostartFragment();
        ManageAppFreezingFragment appfreezfrag = new ManageAppFreezingFragment();
        ManageCheckLocalPermFragment checLocperm = new ManageCheckLocalPermFragment();
        TvAdminPermFragment tvAdminpermfrag = new TvAdminPermFragment();
        CheckAppUsageFragment checkappusage = new CheckAppUsageFragment();
        CheckOverlayFragment checkOverlay = new CheckOverlayFragment();

        if (basicpermfrag.isVisible() && adminpermfrag.isVisible() && overlaypermfrag.isVisible() &&
                appuseagepermfrag.isVisible() && autostartPermfrag.isVisible() &&
                appfreezfrag.isVisible() && checLocperm.isVisible() && tvAdminpermfrag.isVisible() && checkappusage.isVisible() && checkOverlay.isVisible()) {

            frameLayoutPerm.setVisibility(View.GONE);
        } else {
            // After a permission fragment was opened, the activity relaunches itself with
            // transitions disabled and finishes, so the fresh instance rebuilds every checkbox;
            // PASSWORD_ENTERED is set so the new instance's first onResume skips the password
            // prompt.
            if (REQUEST_All_PERMISSION == true) {
                Intent intent1 = new Intent(this, ManagePermissionsActivity.class);
                overridePendingTransition(0, 0);
                startActivity(intent1);
                REQUEST_All_PERMISSION = false;
                PASSWORD_ENTERED = true;
                overridePendingTransition(0, 0);
                finish();
                REQUEST_All_PERMISSION = false;
                PASSWORD_ENTERED = true;
            } else {
                // Plain exit path; it also raises the matching static flag on SettingsActivity
                // alongside this class's own.
                finish();
                PASSWORD_ENTERED = true;
                SettingsActivity.PASSWORD_ENTERED = true;
                REQUEST_All_PERMISSION = false;
            }
        }

        // Clears boxes whose grant was never recorded. For the overlay box the test groups as (API
        // 23+ and overlay denied) or flag false: on API 22 the first part is false, so only
        // window_overlay_perm_granted decides, and checkPermissions always raises it below API 23.
        if (!perm_granted) {
            mCbLocalPerm.setChecked(false);
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.canDrawOverlays(this) || !window_overlay_perm_granted) {
            mCbOverlayPerm.setChecked(false);
        }
        if (!admin_perm_granted) {
            mCbAdminPerm.setChecked(false);
        }
        if (!CheckAppUsageFragment.app_usage_perm_fragment_granted) {
            mCbAppUsagePerm.setChecked(false);
        }
        // Probes usage access by asking for daily stats over the last 10 seconds (1000 * 10 ms);
        // the platform returns an empty list without usage access, so a non-empty list is taken as
        // a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            final long timeInMillis = System.currentTimeMillis();
            stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, timeInMillis - 1000 * 10, timeInMillis);
            if (stats != null && !stats.isEmpty()) {
                app_usage_perm_granted = true;
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }

        super.onBackPressed();
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, is routed through the custom
     * back-press path before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_permissions);
        // Must come right after setContentView and before any bound field is touched below.
        ButterKnife.bind(this);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setTitle("");


        mCbAdminPerm.setOnCheckedChangeListener(this);
        mCbAppUsagePerm.setOnCheckedChangeListener(this);
        mCbLocalPerm.setOnCheckedChangeListener(this);
        mCbOverlayPerm.setOnCheckedChangeListener(this);
        mTextViewAppPermissions.setOnClickListener(this);
        // Overlay permission is a runtime grant only from API 23, so below that both the row and
        // its box are hidden and the row gets no click listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mTextViewAppOverlay.setVisibility(View.GONE);
            mCbOverlayPerm.setVisibility(View.GONE);
        } else {
            mTextViewAppOverlay.setVisibility(View.VISIBLE);
            mTextViewAppOverlay.setOnClickListener(this);
            mCbOverlayPerm.setVisibility(View.VISIBLE);
        }
        mTextViewDeviceAdmin.setOnClickListener(this);
        mTextViewAppUsage.setOnClickListener(this);
        mTextViewAutoStart.setOnClickListener(this);
        mTextViewDnd.setOnClickListener(this);
        mTextViewEnergySaver.setOnClickListener(this);

        //Auto start Permissions
        String manufacturer = android.os.Build.MANUFACTURER;
        Log.d(TAG, "askForAutoStart: oppo" + manufacturer + "-- ");
        // The autostart row is made visible only for the three manufacturers that
        // handleAutoStartPermission knows a vendor screen for; on other devices it keeps the
        // visibility set in the layout.
        if (manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo")) {
            mTextViewAutoStart.setVisibility(View.VISIBLE);
        }
        // First sync of every checkbox; onResume repeats it so states refresh after returning from
        // any settings screen.
        checkPermissions();
    }

    /**
     * Queries daily usage stats from time 0 to now; without usage access the platform returns an
     * empty list, so a non-empty result counts as granted. checkPermissions calls it only on API
     * 21 and above.
     */
    public boolean doIHaveAppUsagePermission() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);
        boolean have_it = !stats.isEmpty();
        return have_it;
    }

    @Override
    protected void onResume() {
        super.onResume();

        toolbar.setVisibility(View.VISIBLE);
        // Reset here so that, unless a fragment is opened during this visit, the next back press
        // simply finishes.
        REQUEST_All_PERMISSION = false;
        // Checkbox sync runs before the password gate; the gate only shows a dialog or starts the
        // credential screen on top and does not block this refresh.
        checkPermissions();

        checkForAppPassword();

        // Repeats the 10-second usage probe; it can only raise app_usage_perm_granted, never clear
        // it.
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        final long timeInMillis = System.currentTimeMillis();
        stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, timeInMillis - 1000 * 10, timeInMillis);
        if ((stats != null) && !stats.isEmpty()) {
            app_usage_perm_granted = true;
        }

        // Final pass that unchecks any box whose flag is still false after checkPermissions, using
        // the same grouped overlay test as onBackPressed.
        if (perm_granted == false) {
            mCbLocalPerm.setChecked(false);
        }
        if (app_usage_perm_granted == false) {
            mCbAppUsagePerm.setChecked(false);
        }
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.canDrawOverlays(this)) || (window_overlay_perm_granted == false)) {
            mCbOverlayPerm.setChecked(false);
        }
        if (admin_perm_granted == false) {
            mCbAdminPerm.setChecked(false);
        }
    }


    /**
     * Decides whether this resume shows the password gate. With PASSWORD_ENTERED false, the prompt
     * appears only when the launch intent lacks from_previous_activity and no dialog is open; if
     * the extra is present it is removed instead. Example: launched with the extra, the first
     * resume removes it without a prompt; leaving and returning resumes with no extra, so the
     * prompt appears. The flag is cleared at the end of every call.
     */
    private void checkForAppPassword() {

        String fromPreviousActivity = getIntent().getStringExtra("from_previous_activity");
        Log.d(TAG, "checkForAppPassword: " + fromPreviousActivity + " " + PASSWORD_ENTERED + " " + isDialogBoxVisible);

        if (!PASSWORD_ENTERED) {
            if (fromPreviousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra("from_previous_activity");
            }
        }
        PASSWORD_ENTERED = false;
    }


    private void showPasswordPromt() {

        // When the keyguard_security preference is true, the system is asked to confirm the device
        // PIN, pattern or password, and the outcome arrives in onActivityResult under
        // LOCK_REQUEST_CODE; otherwise the in-app password dialog is used.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {

            try {
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent authIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    authIntent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                // a missing credential intent fails here and falls back to the app password
                startActivityForResult(authIntent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }

                // Shown only on the fallback path, telling the user to set a screen lock in the
                // phone settings, while the in-app dialog opens underneath.
                CommonMethods.showCustomToast(ManagePermissionsActivity.this, getString(R.string.pin_password_pattern_set_in_your_phones_setting) + "", "error");
            }
        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    /**
     * Shows a non-cancelable dialog on a transparent window background, using local view
     * references rather than the fields that enterPasswordPromptOlder fills. Checking happens
     * later in the submit listener: a match reports success through CommonMethods and dismisses,
     * an empty entry asks for a password, and a mismatch clears the field, shows the error and
     * reports a wrong attempt.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity appCompatActivity) {
        // Raised before the dialog exists so that a resume during its lifetime does not open
        // another one.
        isDialogBoxVisible = true;
        View galdedexDialogView = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // From API 26 the whole dialog tree is excluded from autofill, so autofill services do not
        // offer to fill the password field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            galdedexDialogView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertDialog.setView(galdedexDialogView);
        alertDialog.setCancelable(false);

        mPasswordVerified = false;
        final EditText mPasswordInputText = galdedexDialogView.findViewById(R.id.edit_password);
        Button mSubmit = galdedexDialogView.findViewById(R.id.password_dialog_submit_btn);
        Button mCancelBtn = galdedexDialogView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout1 = galdedexDialogView.findViewById(R.id.password_layout);
        textInputLayout1.setErrorEnabled(true);
        TextView windowPasswordNoteText = galdedexDialogView.findViewById(R.id.window_password_note_text);
        mSubmit.setText(context.getString(R.string.continue_));
        textInputLayout1.setErrorEnabled(true);
        alertDialog.setCancelable(false);

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every submit, including a wrong one, while the dialog itself stays on
                // screen.
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");

                    String savedPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);

                    String enteredPassword = mPasswordInputText.getText().toString();


                    // The stored password is the receiver, so a null stored value throws here and
                    // the catch logs it instead of treating the input as wrong.
                    if (savedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);

                        alertDialog.dismiss();
                    } else if (enteredPassword.isEmpty() || enteredPassword.equals("") || enteredPassword.equals(null)) {
                        textInputLayout1.setError(getString(R.string.please_enter_password));
                    } else {
                        // The field is cleared so the next try starts empty, and the failed
                        // attempt is reported through CommonMethods.
                        mPasswordInputText.setText("");
                        textInputLayout1.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);

                    }
                } catch (NullPointerException nullPointerException) {
                    Log.e("enter password prompt", "onClick: ", nullPointerException);
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen entirely: the activity finishes and the dialog is
                // dismissed.
                isDialogBoxVisible = false;
                ManagePermissionsActivity.this.finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        return mPasswordVerified;
    }

    /**
     * Syncs each checkbox with its current state and mirrors it into a preference. A granted item
     * is checked and locked (not clickable, disabled) so the user cannot uncheck it; a missing one
     * is unchecked and left clickable. The grant flags are only raised here, never lowered, so a
     * permission revoked while this instance lives keeps its flag true.
     */
    private void checkPermissions() {

        // All eight runtime permissions must be granted for the box to be checked; a single
        // denial, for example CAMERA alone, leaves it unchecked and the
        // contact_call_location_permission preference false.
        if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            mCbLocalPerm.setChecked(true);
            mCbLocalPerm.setClickable(false);
            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "contact_call_location_permission", true);
            mCbLocalPerm.setEnabled(false);
            perm_granted = true;
        } else {
            mCbLocalPerm.setChecked(false);
            mCbLocalPerm.setClickable(true);
            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "contact_call_location_permission", false);
            mCbLocalPerm.setEnabled(true);
        }

        // The admin state comes from the admin_permitted preference rather than from a live query,
        // so whatever code writes that preference decides this box.
        if (SharedPrefsUtils.getBooleanPreference(this, "admin_permitted", false)) {
            mCbAdminPerm.setChecked(true);
            mCbAdminPerm.setClickable(false);
            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "device_admin_permission_set", true);
            mCbAdminPerm.setEnabled(false);
            admin_perm_granted = true;
        } else {
            mCbAdminPerm.setChecked(false);
            mCbAdminPerm.setClickable(true);
            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "device_admin_permission_set", false);
            mCbAdminPerm.setEnabled(true);
        }


        // Usage access is probed only from API 21; below that the row and its box are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (doIHaveAppUsagePermission()) {
                mCbAppUsagePerm.setChecked(true);
                mCbAppUsagePerm.setClickable(false);
                mCbAppUsagePerm.setEnabled(false);
                app_usage_perm_granted = true;
                SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "app_usage_permission_set", true);

            } else {

                mCbAppUsagePerm.setChecked(false);
                mCbAppUsagePerm.setClickable(true);
                SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "app_usage_permission_set", false);
                mCbAppUsagePerm.setEnabled(true);

            }
        } else {

            mTextViewAppUsage.setVisibility(View.GONE);
            mCbAppUsagePerm.setVisibility(View.GONE);
        }


        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {

            if (!Settings.canDrawOverlays(this)) {
                Log.d(TAG, "onResume: overlay");

                mCbOverlayPerm.setChecked(false);
                mCbOverlayPerm.setClickable(true);
                SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "overlay_permission_set", false);
                mCbOverlayPerm.setEnabled(true);

            } else {

                // For models whose name contains any listed substring, the granted state is
                // applied after 5 seconds by a runnable that reposts itself every 5 seconds until
                // onPause clears the handler. removeCallbacksAndMessages first drops any runnable
                // left by an earlier call, so repeated onResume calls keep at most one loop
                // running.
                String model = Build.MODEL;
                if ((model.contains("PRA")) || (model.contains("TA")) || (model.contains("Redmi Note 5 Pro")) || (model.contains("Redmi Note 6 Pro")) || (model.contains("Redmi Note 7 Pro"))) {


                    final Handler handler = mOverlayHandler;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCbOverlayPerm.setChecked(true);
                            mCbOverlayPerm.setClickable(false);
                            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "overlay_permission_set", true);
                            mCbOverlayPerm.setEnabled(false);
                            window_overlay_perm_granted = true;
                            handler.postDelayed(this, 5000);
                        }
                    }, 5000);


                } else {

                    mCbOverlayPerm.setChecked(true);
                    mCbOverlayPerm.setClickable(false);
                    SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "overlay_permission_set", true);
                    mCbOverlayPerm.setEnabled(false);
                    window_overlay_perm_granted = true;
                }
            }

        } else {

            // Below API 23 overlay drawing needs no runtime grant, so the box is shown as granted
            // and locked.
            mCbOverlayPerm.setChecked(true);
            mCbOverlayPerm.setClickable(false);
            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "overlay_permission_set", true);
            window_overlay_perm_granted = true;
            mCbOverlayPerm.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {

        // Routes each row tap by view id; only rows that onCreate registered can arrive here.
        switch (view.getId()) {
            case R.id.tv_manage_app_permissions:
                manageLocalPerm();

                break;
            case R.id.tv_manage_permissions_app_usage:

                manageAppUsagePerm();

                break;
            case R.id.tv_overlay_permissions:
                manageOverlayPerm();

                break;
            // The admin row pushes TvAdminPermFragment directly into frame_basicperm_layout,
            // whereas the admin checkbox goes through manageAdminPerm and ManageAdminPermFragment
            // in frame_deviceadmin_layout.
            case R.id.tv_admin_permissions:
                mManageLocalPerm = true;
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.add(R.id.frame_basicperm_layout, new TvAdminPermFragment());
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                REQUEST_All_PERMISSION = true;
                toolbar.setVisibility(View.GONE);
                break;
            case R.id.tv_manage_permissions_autostart:
                manageAutostartPerm();
                break;
            case R.id.tv_manage_permissions_dnd:
                Log.d(TAG, "onClick: dnd click");
                manageDndPermission();
                break;
            case R.id.tv_manage_permissions_freeze:

                manageAppFreezingPerm();
                break;
        }
    }

    /**
     * Confirmation dialog that first records the permissionasked preference. Its Yes button
     * dispatches on methodName: a name containing ic_admin opens device-admin settings, one
     * containing overlay opens overlay settings, and exactly appUsage in any case opens usage
     * access; any other name just closes the dialog.
     */
    public void permissionPrompt(String message, final String methodName) {
        SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "permissionasked", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(ManagePermissionsActivity.this);
        builder.setMessage(getString(R.string.selected_permissions_will_effect_in_bellow_features) + "\n\n" + message);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.attention));
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Check order matters: a name containing appPermissions does nothing even
                        // if it also contains overlay, and ic_admin is tested before overlay.
                        if (!methodName.contains("appPermissions")) {
                            if (methodName.contains("ic_admin")) {
                                handleAdminPermission();
                            } else if (methodName.contains("overlay")) {
                                handleOverlayPermission();
                            } else if (methodName.equalsIgnoreCase("appUsage")) {
                                handleAppUsagePermission();
                            }
                        }
                        dialogInterface.cancel();
                    }

                });

        builder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        // setCancelable(false) on the built dialog overrides the builder's true, so only the two
        // buttons close it.
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * For the three manufacturers with a known autostart manager, OK tries the vendor screen
     * matching Build.MANUFACTURER and, when the package manager resolves it, launches it, exits
     * this screen and shows a toast; otherwise it falls through to a second, unconditional launch
     * of one fixed component. Other devices get an informational dialog whose buttons only close
     * it. Both branches record the autostartpermissionasked preference.
     */
    private void handleAutoStartPermission(String message) {
        Log.d("", "askForAutoStart: ");
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        Log.d(TAG, "askForAutoStart: oppo" + manufacturer + "-- ");
        if (manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo")) {
            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "autostartpermissionasked", true);
            AlertDialog.Builder builder = new AlertDialog.Builder(ManagePermissionsActivity.this);
            builder.setTitle(getResources().getString(R.string.attention))
                    .setMessage(getString(R.string.selected_permissions_will_effect_in_bellow_features) + "\n\n" + message + "\n\n" + getString(R.string.autostart_msg_for_other_devices))
                    .setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        Intent intent = new Intent();
                                        String manufacturer = Build.MANUFACTURER;
                                        Log.d(TAG, "onClick: manufacturer: " + manufacturer);
                                        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                                            Log.d(TAG, "onClick:xiomi ");
                                            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                                            Log.d(TAG, "onClick: oppo");
                                            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                                            Log.d(TAG, "onClick: vivo");
                                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                                        }


                                        // The resolve check with MATCH_DEFAULT_ONLY confirms the
                                        // vendor activity exists before launching; an empty list
                                        // skips straight to the fallback block.
                                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                        if (list.size() > 0) {
                                            startActivity(intent);
                                            // The early return skips the fallback launch and the
                                            // dismiss below, and onBackPressed runs this screen's
                                            // exit path while the vendor screen opens on top.
                                            onBackPressed();
                                            Toast.makeText(ManagePermissionsActivity.this, "" + getString(R.string.turn_onAutostart_galdedex), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        Log.e("", "onClick: ", e);
                                    }
                                    // Fallback reached when the vendor screen was not resolvable
                                    // or the lookup threw; a missing activity is only logged.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        Log.e("", "Failed to launch AutoStart Screen ", anfe);
                                    } catch (Exception e) {
                                        Log.e("", "Failed to launch AutoStart Screen ", e);
                                    }
                                    dialogInterface.dismiss();

                                }
                            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.setCancelable(false);
            alert.show();

        } else {
            SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "autostartpermissionasked", true);
            AlertDialog.Builder builder = new AlertDialog.Builder(ManagePermissionsActivity.this);
            builder.setTitle(getResources().getString(R.string.attention))
                    .setMessage(getResources().getString(R.string.autostart_msg_for_other_devices))
                    .setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.setCancelable(false);
            alert.show();

        }
    }


    /**
     * Opens the system usage-access list; NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out
     * of the back stack and recents, so returning resumes this activity and onResume rechecks the
     * box.
     */
    private void handleAppUsagePermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Points the overlay settings screen at this app through the package: URI; the result is not
     * handled, and the box is refreshed on the next onResume.
     */
    private void handleOverlayPermission() {
        Intent mIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse(PACKAGE_STRING + getApplicationContext().getPackageName()));
        startActivityForResult(mIntent, REQUEST_CODE_ASK_PERMISSIONS);
    }

    /**
     * Opens the device-admin list by naming the settings component explicitly instead of using an
     * action.
     */
    private void handleAdminPermission() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
        startActivity(intent);
    }

    /**
     * Opens this app's details page in system settings, where each runtime permission can be
     * toggled.
     */
    void handleApplicationPermissions() {
        Intent intent1 = new Intent();
        intent1.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent1.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent1);
    }

    /**
     * Chooses the battery-saver guidance text by manufacturer, then shows it under the shared
     * feature message. Its OK button tries a vendor power-saving screen and afterwards also tries
     * the fixed autostart component; exceptions from both attempts are swallowed. It writes the
     * same autostartpermissionasked preference as the autostart dialog.
     */
    private void handleApplPowerSaverFreezPermission(String message) {
        Log.d("", "askForAutoStart: ");
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String batterySaverMessage;
        if (manufacturer.equalsIgnoreCase("vivo")) {
            batterySaverMessage = getString(R.string.battery_saver_permission_msg_vivo);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            batterySaverMessage = getString(R.string.battery_saver_permission_msg_oppo);
        } else {
            batterySaverMessage = getString(R.string.battery_saver_permission_msg_other);
        }
        Log.d(TAG, "askForAutoStart: oppo" + manufacturer + "-- ");
        SharedPrefsUtils.setBooleanPreference(ManagePermissionsActivity.this, "autostartpermissionasked", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(ManagePermissionsActivity.this);
        builder.setTitle(getResources().getString(R.string.attention))
                .setMessage(getString(R.string.selected_permissions_will_effect_in_bellow_features) + "\n\n" + message + "\n\n" + batterySaverMessage)
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    Intent intent = new Intent();
                                    String manufacturer = Build.MANUFACTURER;
                                    Log.d(TAG, "onClick: manufacturer: " + manufacturer);
                                    // Only two manufacturers get a target class; for any other the
                                    // intent carries no action or component before the resolve
                                    // check.
                                    if (!"xiaomi".equalsIgnoreCase(manufacturer)) {
                                        if ("oppo".equalsIgnoreCase(manufacturer)) {
                                            intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
                                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                                            intent.setClassName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity");
                                        }
                                    }

                                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                    if (list.size() > 0) {
                                        startActivity(intent);
                                        Toast.makeText(ManagePermissionsActivity.this, "" + getString(R.string.turn_onAutostart_galdedex), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                }
                                // Runs after the first block regardless of whether it launched a
                                // screen, so two activities can be started one after the other.
                                try {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(false);
        alert.show();
        new Intent().setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        // Handles only PERMISSION_REQUEST_CODE. result is overwritten on each pass of the loop, so
        // its final value reflects just the last entry: grants [GRANTED, DENIED] give false and
        // uncheck the box, while [DENIED, GRANTED] give true and leave it alone. An empty array,
        // as for an interrupted request, changes nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean result = false;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                    if (result == false) {
                        mCbLocalPerm.setChecked(false);
                    }
                    Log.d(TAG, "onRequestPermissionsResult: result " + result);
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only the credential confirmation from showPasswordPromt is handled. The platform
        // delivers the result before onResume, so OK sets PASSWORD_ENTERED just in time for
        // checkForAppPassword to consume it on that same resume. Cancel sends the task to the
        // background and finishes; any other code leaves the flag false and runs the back-press
        // exit path.
        if (LOCK_REQUEST_CODE == requestCode) {

            if (resultCode == RESULT_OK) {
                PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {  //resultcode 0
                PASSWORD_ENTERED = false;
                moveTaskToBack(true);
                finish();

            } else {
                PASSWORD_ENTERED = false;
                onBackPressed();
            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_overlay_perm_mng:
                // Fragments open only when isChecked and the box is pressed: checkPermissions and
                // onResume call setChecked programmatically, which also fires this listener, and
                // the pressed test keeps those calls from opening anything.
                if (isChecked && buttonView.isPressed()) {

                    // A fragment opens only while overlay drawing is still denied on API 23+; the
                    // model substrings choose between ManageOverlayFragment and
                    // CheckOverlayFragment, both added to frame_deviceadmin_layout.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.canDrawOverlays(this)) {

                        String model = Build.MODEL;
                        if ((model.contains("PRA")) || (model.contains("TA")) || (model.contains("Redmi Note 5 Pro")) || (model.contains("Redmi Note 6 Pro")) || (model.contains("Redmi Note 7 Pro"))) {

                            toolbar.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.frame_deviceadmin_layout, new ManageOverlayFragment());
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                            REQUEST_All_PERMISSION = true;
                            mManageLocalPerm = true;

                        } else {
                            toolbar.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.frame_deviceadmin_layout, new CheckOverlayFragment());
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                            REQUEST_All_PERMISSION = true;
                            mManageLocalPerm = true;

                        }
                    }


                }
                break;

            case R.id.cb_appusage_perm_mng:

                if (isChecked && buttonView.isPressed()) {
                    mManageLocalPerm = true;
                    REQUEST_All_PERMISSION = true;
                    toolbar.setVisibility(View.GONE);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.frame_basicperm_layout, new CheckAppUsageFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

                // Right after the fragment is added, usage stats are probed again and the box is
                // unchecked at once if they are still empty; the nested callback carries isChecked
                // false, so it opens nothing.
                if (isChecked && buttonView.isPressed()) {
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
                    final long timeInMillis = System.currentTimeMillis();
                    stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, timeInMillis - 1000 * 10, timeInMillis);
                    if ((stats == null) || stats.isEmpty()) {
                        mCbAppUsagePerm.setChecked(false);

                    }

                }
                break;
            case R.id.cb_local_prm:
                // Checking the local-permission box opens ManageCheckLocalPermFragment, unlike the
                // row tap, which opens ManagePermFragment.
                if (isChecked && buttonView.isPressed()) {
                    manageCheckLocalPermission();
                }
                break;
            case R.id.cb_admin_perm_mng:
                if (isChecked && buttonView.isPressed()) {
                    manageAdminPerm();
                }
                break;

        }

    }

    /**
     * Shared pattern for every manage method: raise the relaunch-on-back flag, hide the toolbar,
     * and add (not replace) a fragment on the back stack so back pops it off. This one and
     * manageCheckLocalPermission use frame_basicperm_layout; the admin, overlay, usage, autostart,
     * freezing and DND variants use frame_deviceadmin_layout.
     */
    public void manageLocalPerm() {
        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_basicperm_layout, new ManagePermFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Opened from the admin checkbox, and adds ManageAdminPermFragment to
     * frame_deviceadmin_layout.
     */
    public void manageAdminPerm() {
        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_deviceadmin_layout, new ManageAdminPermFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Opened from the overlay row, which onCreate wires up only on API 23 and above.
     */
    public void manageOverlayPerm() {
        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_deviceadmin_layout, new ManageOverlayFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opened from the usage row, whose click listener is set in onCreate even on devices where
     * checkPermissions hides the row.
     */
    public void manageAppUsagePerm() {
        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_deviceadmin_layout, new ManageAppUsageFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opened from the autostart row, which onCreate makes visible only for the three listed
     * manufacturers.
     */
    public void manageAutostartPerm() {
        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_deviceadmin_layout, new ManageAutostartFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void manageAppFreezingPerm() {
        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_deviceadmin_layout, new ManageAppFreezingFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Adds DndPermFragment, which is declared in another package but follows the same back-stack
     * pattern.
     */
    private void manageDndPermission() {
        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        Log.d(TAG, "manageDndPermission: click ");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_deviceadmin_layout, new DndPermFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Reached only from the local-permission checkbox; the row tap opens ManagePermFragment
     * through manageLocalPerm, and both use frame_basicperm_layout.
     */
    private void manageCheckLocalPermission() {

        REQUEST_All_PERMISSION = true;
        mManageLocalPerm = true;
        toolbar.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_basicperm_layout, new ManageCheckLocalPermFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * Stops the repeating overlay runnable so it does not keep touching views while paused; the
     * checkPermissions call in onResume starts it again when the model still matches.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mOverlayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Single callback that satisfies every fragment listener interface; the Uri is ignored, so
     * fragments get no response from the activity here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
