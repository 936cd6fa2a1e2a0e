/*
 * Screen that either sends an already logged-in user straight on to HomeActivity or lets them sign
 * in with email and password or with a Google account. Both sign-in paths end in a presenter call
 * (LoginPresenter or GoogleLoginPresenter). The presenter reports back through the LoginView or
 * GoogleLoginView callbacks, which hide the progress bar and branch on the server's status string.
 * On success they write the user's details and IS_LOGGED_IN to shared preferences, then open
 * HomeActivity. The mCurrentEmail and mDeviceId fields are shared between steps: each request
 * first sets mCurrentEmail and then calls checkDeviceId, so the device id sent matches that email.
 * Activity results for Google sign-in, device-admin activation and a document-tree picker come
 * back through separate request codes.
 */
package com.galdedex.essentialsplus.view.login;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.login.User;
import com.galdedex.essentialsplus.entity.login.googleloginentity.GoogleLoginUser;
import com.galdedex.essentialsplus.presenter.googlelogin.GoogleLoginPresenter;
import com.galdedex.essentialsplus.presenter.googlelogin.GoogleLoginPresenterImp;
import com.galdedex.essentialsplus.presenter.login.LoginPresenter;
import com.galdedex.essentialsplus.presenter.login.LoginPresenterImp;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.homeactivity.HomePermissionFragment;
import com.galdedex.essentialsplus.view.register.RegisterActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.DAYS_LEFT;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.IS_LOGGED_IN;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.PURCHASE_STATUS;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.getBooleanPreference;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.getStringPreference;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.setBooleanPreference;
import static com.galdedex.essentialsplus.utils.SharedPrefsUtils.setStringPreference;


/**
 * Acts as its own click listener, as the view for both presenters, as the connection-failure
 * listener for the GoogleApiClient, and as the listener that HomePermissionFragment expects from
 * its host.
 */
public class LoginOrSignupActivity extends AppCompatActivity implements View.OnClickListener, LoginView, GoogleLoginView,
        GoogleApiClient.OnConnectionFailedListener, HomePermissionFragment.OnFragmentInteractionListener {

    /**
     * Every bound view below stays null until ButterKnife.bind runs in onCreate after
     * setContentView, so no handler may touch them earlier.
     */
    @BindView(R.id.activity_login_text_view_login)
    TextView mTvLoginBtn;
    @BindView(R.id.activity_sign_up_text_view_signup_btn)
    TextView mTvRegisterNowbtn;
    @BindView(R.id.email_id_layout_login)
    TextInputLayout mEmailIdLayout;
    @BindView(R.id.activity_login_email_id_edit_text)
    AutoCompleteTextView mEmailIdEditText;
    @BindView(R.id.password_layout_login)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.activity_login_forgot_password_link)
    TextView forgotLink;
    @BindView(R.id.activity_login_password_edit_text)
    EditText mPasswordEditText;
    @BindView(R.id.relativeLayoutForLoginOrSignup)
    RelativeLayout mRelativeLayoutForLoginOrSignUp;
    @BindView(R.id.google_button)
    SignInButton mGoogleButton;
    @BindView(R.id.image_galdedex_logo)
    ImageView mImageViewGaldedexLogo;
    @BindView(R.id.linear_layout_login_email_passswd)
    LinearLayout mLinearLayoutLoginEmailPassword;
    @BindView(R.id.layoutForGoogleBtnAndRegisterNow)
    LinearLayout mLinearLayoutForGoogleBtnAndRegister;

    @BindView(R.id.btn_revoke_access)
    Button mBtnRevokeAccess;
    /**
     * Auto-managed by this activity through enableAutoManage; doGoogleSignOut uses it to sign out.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code matched in onActivityResult to recognise the result of the Google sign-in
     * intent started by googleLoginOnClickButton.
     */
    private static final int RC_SIGN_IN = 90;
    GoogleSignInOptions gso;
    String uniFb;
    private GoogleSignInClient googleSignInClient;
    GoogleSignInClient mGoogleSignInClient;
    private ProgressDialog mProgressDialog;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName parentalDeviceAdmin;
    String googleLogedinEmailAddress;
    private String googleLogInProfileName;
    /**
     * Request code whose result stores the "admin_permitted" flag in onActivityResult.
     */
    private static final int ACTIVATION_REQUEST = 1;
    private static final int TIME_INTERVAL = 1400;
    private long mBackPressed;
    Context mcontext;
    /**
     * False until the first tap on the login text has finished the logo animation; only after that
     * does a tap actually submit credentials.
     */
    private boolean animated = false;
    public static String TAG = "LoginAct";
    /**
     * Counts automatic Google login retries in onGoogleLoginError; reset to 0 whenever a fresh
     * login starts.
     */
    private int i = 0;

    /**
     * Request code for the document-tree picker; its result is persisted as the scoped storage
     * path.
     */
    private final int OPEN_DIRECTORY_REQUEST_CODE = 9028;
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private final Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_REGEX);
    /**
     * Filled by checkDeviceId; starts empty, so it must be recomputed after mCurrentEmail is set
     * and before any login request reads it.
     */
    private String mDeviceId = "";
    /**
     * Input to checkDeviceId on newer API levels, so it is set from the typed or returned email
     * just before each device id computation.
     */
    private String mCurrentEmail = "";
    private LoginPresenter mLoginPresenter;

    private GoogleLoginPresenter mGoogleLoginPresenter;
    private SweetAlertDialog pDialog;
    public static boolean firstLoginSuccess;
    private static LoginOrSignupActivity loginOrSignupActivity;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Convenience launcher; it uses the caller's context as given and adds no flags to the intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginOrSignupActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Firebase initialisation failures are only logged so that the screen still opens.
        try {
            FirebaseApp.initializeApp(this);

        } catch (Exception e) {
            Log.d(TAG, "onCreate: " + e);
        }

        Log.d(TAG, "onCreate: loginstatus" + getBooleanPreference(LoginOrSignupActivity.this, SharedPrefsUtils.IS_LOGGED_IN, false));
        // An already logged-in user never sees this layout: HomeActivity is started with
        // CLEAR_TOP, this activity finishes, and the return skips all setup below, including view
        // binding.
        if (getBooleanPreference(LoginOrSignupActivity.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
            Log.d(TAG, "onCreate: dfghjkl");
            Intent intent = new Intent(LoginOrSignupActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // READ_PHONE_STATE not yet granted adds HomePermissionFragment into the framehomeperm
        // container; onResume hides that container again once the permission is granted.
        boolean checkPermission = checkPermission();
        if (!checkPermission) {
            checkPermFragment();
        }

        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            Log.d(TAG, "onCreate: 2" + e);
        }
        setContentView(R.layout.activity_login_signup);
        // Binding must follow setContentView, because the annotated ids exist only in the inflated
        // layout.
        ButterKnife.bind(this);
        // Restyles the Google button's inner Button, which the bound SignInButton already holds at
        // this point.
        googleBtnUi();

        // Requesting email and profile makes the signed-in account carry the email and display
        // name that onLoggedIn reads.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes unresolved connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .build();

        // The instance id token is fetched only when none is stored yet; the listener fires
        // asynchronously, so a Google login started before it fires reads no stored token.
        if (getStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.UNI_FB_ID) == null) {
            FirebaseApp.initializeApp(this);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String uniFb = instanceIdResult.getToken();
                            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.UNI_FB_ID, uniFb);
                            Log.d(TAG, "onSuccess: " + uniFb);
                        }
                    });
        }
        mTvRegisterNowbtn.setOnClickListener(this);
        mTvLoginBtn.setOnClickListener(this);
        forgotLink.setOnClickListener(this);
        mGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Google sign-in intent is launched only with an active connected network;
                // otherwise a warning toast is shown.
                if (isNetworkAvailable()) {
                    googleLoginOnClickButton();
                } else {
                    CommonMethods.showCustomToast(LoginOrSignupActivity.this
                            , getString(R.string.check_network)
                            , "warning");
                }
            }
        });

        // Tapping the email field rebuilds the device-account suggestions each time.
        mEmailIdEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoEmailSuggestion();
            }
        });

        // Marks the first-time entry flag as consumed whenever this screen is set up.
        setBooleanPreference(LoginOrSignupActivity.this, SharedPrefsUtils.IS_FIRST_TIME_ENTRY, false);

        mTvLoginBtn.setOnClickListener(this);
        // Each presenter gets its own ApiClient and reports back to this activity through the
        // LoginView or GoogleLoginView callbacks.
        mLoginPresenter = new LoginPresenterImp(LoginOrSignupActivity.this,
                new ApiClient(LoginOrSignupActivity.this));
        mGoogleLoginPresenter = new GoogleLoginPresenterImp(LoginOrSignupActivity.this,
                new ApiClient(LoginOrSignupActivity.this));

        // Prefills the email field with the address saved by the last successful login, if one is
        // stored.
        String keyUserEmail = getStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_EMAIL);

        if (keyUserEmail != null) {
            mEmailIdEditText.setText(keyUserEmail);
        }
        // The data-usage disclosure is shown until the user accepts it once; rejecting it finishes
        // the activity.
        boolean hasUserAcceptedDataUsageAgreement = getBooleanPreference(LoginOrSignupActivity.this,
                "user_data_usage_agreement", false);
        if (!hasUserAcceptedDataUsageAgreement) {
            showAppDisclosureOfDataUsage();
        }

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        // Deep links that arrive while the activity is starting are handled here; ones that arrive
        // later come through onNewIntent.
        handleIntent(getIntent());

    }

    /**
     * Reacts only to ACTION_VIEW intents that carry data. For example, data ending in
     * ".../items/42" yields the segment "42", which is appended as a path segment to the fixed
     * base URI and passed to showRecipe.
     */
    private void handleIntent(Intent intent) {
        final String action = intent.getAction();
        final Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            final String recipeId = data.getLastPathSegment();
            final Uri appData = Uri.parse("myapp.essentialplus.com").buildUpon()
                    .appendPath(recipeId).build();
            showRecipe(appData);
        }
    }

    private void showRecipe(Uri appData) {
    }

    /**
     * Delivers deep links that reach an already running instance through the same handleIntent
     * path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The result arrives in onActivityResult under RC_SIGN_IN and goes on to handleSignInResult
     * and onLoggedIn.
     */
    public void googleLoginOnClickButton() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

       Log.d(TAG, "googleLoginOnClickButton: ");
    }

    /**
     * Scans the SignInButton's children for the first Button and restyles its text, colour,
     * background and padding; the return stops after that first match, so any later Button
     * children keep their default look.
     */
    private void googleBtnUi() {
        for (int i = 0; i < mGoogleButton.getChildCount(); i++) {
            View v = mGoogleButton.getChildAt(i);

            if (v instanceof Button) {
                Button btnView = (Button) v;
                btnView.setTextSize(14);
                btnView.setTypeface(null, Typeface.NORMAL);
                btnView.setText(getString(R.string.continue_with_google_text));
                btnView.setTextColor(getResources().
                        getColor(R.color.colorGreyLight));

                btnView.setBackgroundDrawable(getResources().
                        getDrawable(R.drawable.activity_login_login_now_btn_border_bg));

                btnView.setSingleLine(true);
                btnView.setPadding(15, 15, 15, 15);
                return;
            }
        }
    }

    /**
     * On API levels above P (29 and up) the id is HelperUtils.getSha1Hex of mCurrentEmail, so it
     * changes with the email; on 28 and below HelperUtils.getDeviceId is used and the email plays
     * no part.
     */
    private void checkDeviceId() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mDeviceId = HelperUtils.getSha1Hex(mCurrentEmail);
        } else {
            mDeviceId = HelperUtils.getDeviceId(LoginOrSignupActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the register link, the forgot-password link and the login
        // text; other ids fall through with no effect.
        switch (view.getId()) {
            case R.id.activity_sign_up_text_view_signup_btn:
                startActivity(new Intent(LoginOrSignupActivity.this, RegisterActivity.class));
                break;

            case R.id.activity_login_forgot_password_link:
                String forgotPasswordUrl = getString(R.string.forgot_password_url_link);
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW);
                // The value read is IS_LOGGED_IN, so the forgot-password flow runs only while no
                // user is logged in; otherwise the tap does nothing.
                boolean isFirstTimeEntry = getBooleanPreference(LoginOrSignupActivity.this, IS_LOGGED_IN, false);
                if (!isFirstTimeEntry) {
                    if (isNetworkAvailable()) {
                        // API 22 and below only get a "feature not supported" toast; the browser
                        // check below needs a higher level.
                        if (Build.VERSION.SDK_INT <= 22) {
                            Log.d(TAG, "onMenuItemClick: okokvivo");
                            CommonMethods.showCustomToast(getApplicationContext(), getString(R.string.feature_not_supported), "error");
                        }
                        if (Build.VERSION.SDK_INT > 22) {
                            Log.d(TAG, "onMenuItemClick: inside*");
                            // Resolves which app would open a plain http link, to learn the
                            // current default browser.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
                            ResolveInfo resolveInfo = getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            String currentHomePackage = resolveInfo.activityInfo.packageName;
                            // When this app's own package is the default handler, opening the URL
                            // would land back in this app, so the user is sent to default-app
                            // settings instead.
                            if (currentHomePackage.equals("com.galdedex.essentialsplus")) {
                                wantToMakeDefaultBrowser();
                                Toast.makeText(getApplicationContext(), getString(R.string.change_browser_msg), Toast.LENGTH_LONG).show();
                            }
                            if (!currentHomePackage.equals("com.galdedex.essentialsplus")) {
                                intent.setData(Uri.parse(forgotPasswordUrl));
                                startActivity(intent);
                            }
                            Log.d("checkDefaultBrowser", "onCreate: " + currentHomePackage);
                        }
                    } else {
                        CommonMethods.showCustomToast(LoginOrSignupActivity.this, getString(R.string.check_network), "error");
                    }

                }
                break;
            // The first tap only runs the logo animation and sets animated on its end; a later tap
            // with animated true validates the fields and submits them.
            case R.id.activity_login_text_view_login:
                mCurrentEmail = mEmailIdEditText.getText().toString();
                // Refreshes mDeviceId from the email just read, before any request uses it.
                checkDeviceId();
                if (animated) {
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                    // Counts a connecting network as connected here, unlike isNetworkAvailable,
                    // which needs a fully connected one.
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                    if (isConnected) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            // Hiding the keyboard is best effort; a null current focus throws, is
                            // caught and is only logged.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                            Log.d(TAG, "onClick: try --------------------");
                        } catch (Exception e) {
                            Log.d(TAG, "onClick: catch --------------------");
                            e.printStackTrace();
                        }
                        // A manual login resets the Google retry counter as well.
                        i = 0;
                        mPasswordLayout.setError(null);
                        mEmailIdLayout.setError(null);
                        // Empty fields get an inline error; the request is sent only when both
                        // layouts end up with no error.
                        if (mEmailIdEditText.getText().toString().equals("")) {
                            mEmailIdLayout.setError(getString(R.string.empty_field));
                        }
                        if (mPasswordEditText.getText().toString().equals("")) {
                            mPasswordLayout.setError(getString(R.string.empty_field));
                        }
                        if (mEmailIdLayout.getError() == null && mPasswordLayout.getError() == null) {
                        showProgress(getString(R.string.loding_login));

                        // Shown with flag 1 here; every login callback calls the same method with
                        // flag 0.
                        CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                                , getString(R.string.loding_login)
                                , 1);

                        Log.d(TAG, "onClick: 0 --------------------" + mEmailIdEditText.getText().toString() + "..." + mDeviceId);
                        // The result comes back through onLoginSuccess or one of the onLoginError
                        // overloads.
                        mLoginPresenter.loginUser(mEmailIdEditText.getText().toString(),
                                mPasswordEditText.getText().toString(), mDeviceId);
                        }

                        Log.d(TAG, "onClick: 0 --------------------");
                        validateCredentials();
                    } else {
                        CommonMethods.showCustomToast(LoginOrSignupActivity.this,
                                getString(R.string.check_network),
                                "error");
                    }

                    ConnectivityManager manager = (ConnectivityManager) getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                }

                // Shrinks the logo horizontally to zero, then the listener hides it, shows the
                // email and password layout and plays fadeIn; this runs on every tap, not only the
                // first.
                ObjectAnimator out
                        = ObjectAnimator.ofFloat(mImageViewGaldedexLogo, "scaleX", 1f, 0f);
                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mImageViewGaldedexLogo, "scaleX", 0f, 1f);
                out.setInterpolator(new DecelerateInterpolator());
                fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());

                out.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        mLinearLayoutLoginEmailPassword.setVisibility(View.VISIBLE);
                        mImageViewGaldedexLogo.setVisibility(View.GONE);
                        fadeIn.start();
                        // Set only once the animation ends, so a second tap during the animation
                        // still takes the non-submitting path.
                        animated = true;
                    }
                });
                out.start();
                break;
        }
    }

    /**
     * Suggests only device account names that pass EMAIL_PATTERN. The HashSet drops duplicates and
     * does not keep account order, and no matching accounts leaves an empty suggestion list.
     */
    public void autoEmailSuggestion() {
        Account[] accounts = AccountManager.get(this).getAccounts();
        Set<String> emailSet = new HashSet<>();
        for (Account account : accounts) {
            if (EMAIL_PATTERN.matcher(account.name).matches()) {
                emailSet.add(account.name);
            }
        }
        mEmailIdEditText.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(emailSet)));
    }

    /**
     * The status string decides the outcome: "002", "003" and "004" hide the progress bar and show
     * a failure toast (invalid email, password and device id respectively), while "000" or "001"
     * stores the user and opens HomeActivity. Any other status only reaches the days-left step.
     */
    @Override
    public void onLoginSuccess(User user) {
        String statusCode = user.getStatus();
        if (statusCode.equalsIgnoreCase("002")) {
            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);

            CommonMethods.showCustomToast(LoginOrSignupActivity.this, getString(R.string.invalid_email_id), "failure");
        }

        if (statusCode.equalsIgnoreCase("003")) {
            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);

            CommonMethods.showCustomToast(LoginOrSignupActivity.this, getString(R.string.invalid_password_check), "failure");
        }

        if (statusCode.equalsIgnoreCase("004")) {
            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);

            CommonMethods.showCustomToast(LoginOrSignupActivity.this, getString(R.string.invalid_imei), "failure");
        }

        // mCurrentEmail is taken from the server's user rather than the typed text before the
        // device id is recomputed, so the stored USER_IMEI follows that email on newer API levels.
        if (statusCode.equalsIgnoreCase("000") || statusCode.equalsIgnoreCase("001")) {

            mCurrentEmail = user.getEmail();
            checkDeviceId();

            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);

            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_EMAIL, user.getEmail());
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_NAME, user.getName());
            // String.valueOf stores non-string fields as their text form, so readers of these keys
            // must parse them back.
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.LICENCE_ENTERED, String.valueOf(user.getSerialkey()));
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_PASSWORD, user.getPassword());
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_PHONE, user.getPhone());
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_LICENCE, String.valueOf(user.getLicence()));
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.DAYS_LEFT, String.valueOf(user.getExpireDays()));
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_IMEI, mDeviceId);

            // Setting this flag makes onCreate skip straight to HomeActivity on every later
            // launch.
            setBooleanPreference(LoginOrSignupActivity.this, IS_LOGGED_IN, true);


            HomeActivity.start(LoginOrSignupActivity.this);
            finish();
            // Runs after finish(); finish only schedules the activity's end, so these lines still
            // execute and the toast is still shown.
            showSuccessSnackBar(Snackbar.make(mRelativeLayoutForLoginOrSignUp, getString(R.string.welcome) + "" + " " + user.getName(), Snackbar.LENGTH_SHORT));
            CommonMethods.showCustomToast(LoginOrSignupActivity.this, getString(R.string.welcome) + "" + " " + user.getName(), "success");
        }


        // Nothing is stored yet when a first login attempt fails
        String daysLeftValue = getStringPreference(LoginOrSignupActivity.this, DAYS_LEFT);
        // Runs for every status, so a failed attempt still recomputes PURCHASE_STATUS from a value
        // stored by an earlier successful login.
        if (daysLeftValue != null) {
            // The stored text must be a whole number or parseInt throws NumberFormatException; for
            // example "0" or "-3" sets PURCHASE_STATUS false and "12" sets it true.
            int daysLeft = Integer.parseInt(daysLeftValue);
            if (daysLeft <= 0) {
                setBooleanPreference(LoginOrSignupActivity.this, PURCHASE_STATUS, false);
            } else {
                Log.d("daysleft", "" + daysLeft);
                setBooleanPreference(LoginOrSignupActivity.this, PURCHASE_STATUS, true);
            }
        }

    }

    /**
     * Clears the password field so the user re-enters it, and hides the progress bar started by
     * the login tap.
     */
    @Override
    public void onLoginError(String message) {
        CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                , getString(R.string.loding_login)
                , 0);
        showErrorSnackBar(Snackbar.make(mRelativeLayoutForLoginOrSignUp, message, Snackbar.LENGTH_SHORT));
        mPasswordEditText.setText("");
        CommonMethods.showCustomToast(LoginOrSignupActivity.this, "" + message, "error");
        Log.d(TAG, "onLoginError: error_toast" + message);
    }

    /**
     * This overload receives a string resource id, which Snackbar.make resolves to text.
     */
    @Override
    public void onLoginError(int message) {
        CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                , getString(R.string.loding_login)
                , 0);

        mPasswordEditText.setText("");
        showErrorSnackBar(Snackbar.make(mRelativeLayoutForLoginOrSignUp, message, Snackbar.LENGTH_SHORT));
    }

    private void requestPermission() {
    }

    /**
     * Only request code 100 is handled; the grant results are not inspected, so on API 29 and up
     * the directory picker opens whatever the user chose.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                CommonMethods.showCustomToast(getApplicationContext(), getString(R.string.select_main_directory), "normal");
                openScopedDirectoryPicker();
            }
        }
    }

    /**
     * Dispatches on the request codes defined above; codes such as 10 from
     * wantToMakeDefaultBrowser match no branch and are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVATION_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: login ok");
                SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", true);
            } else {
                Log.d(TAG, "onActivityResult: login not ok");
                SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", false);
            }
        } else if (requestCode == RC_SIGN_IN) {
            // Sign-in results other than RESULT_OK are ignored, so a cancelled chooser leaves the
            // screen unchanged.
            if (resultCode == Activity.RESULT_OK) {

                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                Log.d(TAG, "onActivityResult:****" + result.getStatus());
                handleSignInResult(result);
            }
        } else if (requestCode == OPEN_DIRECTORY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Taking the persistable permission keeps access to the chosen tree across
                // restarts, and its URI string is stored for later use.
                getContentResolver().takePersistableUriPermission(data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                setStringPreference(LoginOrSignupActivity.this, "scoped_storage_main_path", data.getData().toString());
            }
        }
    }


    /**
     * A successful result passes the account to onLoggedIn, which contacts the server; a failed
     * one only logs.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult: " + result.getStatus());
        if (result.isSuccess()) {
            Log.d("googleLoginSuccess", "handleSignInResult: ");
            GoogleSignInAccount acc = result.getSignInAccount();

            onLoggedIn(acc);

        } else {
           Log.d(TAG, "handleSignInResult: noUI");
            noUpdateUI();
        }
    }

    private void noUpdateUI() {
        System.out.println("**** Try again****");
        Log.d("googleLoginSuccess", "noUpdateUI: ");
    }

    /**
     * Treats any active network, even one still connecting, as connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Saves the Google display name and email in fields because the server callbacks later reuse
     * them for storage, retries and registration.
     */
    private void onLoggedIn(GoogleSignInAccount account) {
        googleLogInProfileName = account.getDisplayName();
        googleLogedinEmailAddress = account.getEmail();

        mCurrentEmail = googleLogedinEmailAddress;
        checkDeviceId();
        Intent intent = new Intent(LoginOrSignupActivity.this, HomeActivity.class);
        intent.putExtra("google_account", account);

        CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                , getString(R.string.loding_login)
                , 1);

        // Resets the retry counter so onGoogleLoginError may retry this attempt afresh.
        i = 0;
        Log.d("googleId", "onLoggedIn: " + googleLogInProfileName);
        // Sends the stored Firebase token too; it may be null if the token listener in onCreate
        // has not yet fired.
        mGoogleLoginPresenter.googleLoginUser(googleLogedinEmailAddress, mDeviceId,
                getStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.UNI_FB_ID));
    }

    private boolean validateCredentials() {
        if (mPasswordEditText.length() < 10) {
        }
        return false;
    }


    private void showProgress(String message) {

    }

    private void showSuccessSnackBar(Snackbar snackbar) {
    }

    private void showErrorSnackBar(Snackbar snackbar) {
    }

    /**
     * Checks READ_PHONE_STATE only; both onCreate and onResume use it to decide whether the
     * permission fragment is needed.
     */
    private boolean checkPermission() {
        int permissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE
        );

        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hides the permission container once the permission is granted, for example after returning
     * from the fragment's request or from settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        boolean permSuccess = checkPermission();
        if (permSuccess == true) {
            FrameLayout frameLayout = findViewById(R.id.framehomeperm);
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the password dialog layout as a disclosure by retitling it, hiding the password field
     * and relabelling the buttons as accept and reject.
     */
    private void showAppDisclosureOfDataUsage() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(this).create();
        alertBuilder.setView(view);
        alertBuilder.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Not cancellable, so only the two buttons close the dialog.
        alertBuilder.setCancelable(false);
        EditText switchOffWindowPassword = view.findViewById(R.id.edit_password);
        Button submitButton = view.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = view.findViewById(R.id.password_dialog_cancel_btn);
        TextView titleTV = view.findViewById(R.id.custom_dialogue_title);
        titleTV.setText(R.string.information_collection_use);
        titleTV.setTextSize(16);
        TextInputLayout passwordTextInputLayout = view.findViewById(R.id.password_layout);
        TextView passwordNote = view.findViewById(R.id.window_password_note_text);
        passwordNote.setText(R.string.information_collection_use_details);
        submitButton.setText(getString(R.string.accept));
        submitButton.setTextSize(16);
        cancelButton.setText(getString(R.string.reject));
        cancelButton.setTextSize(16);
        passwordTextInputLayout.setVisibility(View.GONE);
        alertBuilder.setCancelable(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisting acceptance stops onCreate from showing the dialog again.
                setBooleanPreference(LoginOrSignupActivity.this, "user_data_usage_agreement", true);
                alertBuilder.dismiss();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejecting closes this screen as well as the dialog.
                finish();
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();

    }


    /**
     * Close finishes the activity, while Next only dismisses the dialog.
     */
    private void showCallsContactsStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.access_storage_contacts_phone))
                .setMessage(getString(R.string.calls_storage_contact_permission_disclosure))
                .setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("OnClickCancel", "Log");
                        finish();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.next), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("", "onClick: ok");
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);
        // With cancelable false, back presses and outside touches do not close the dialog, even
        // though outside-touch cancelling is turned on above.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Branches on the server's status string: "000" stores the user and opens HomeActivity, "002"
     * and "003" show a dialog and sign out, and "001" signs out and opens RegisterActivity; other
     * statuses leave the progress bar showing.
     */
    @Override
    public void onGoogleLoginSuccess(GoogleLoginUser login) {
        if (login.getLoginResponse().getStatus().equals("000")) {

            // The device id is recomputed from the Google email kept by onLoggedIn, not from any
            // text field.
            mCurrentEmail = googleLogedinEmailAddress;
            checkDeviceId();

            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_EMAIL, googleLogedinEmailAddress);
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_NAME, login.getData().getName());
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.LICENCE_ENTERED, String.valueOf(login.getData().getSerialkey()));
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_PASSWORD, login.getData().getPassword());
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_PHONE, login.getData().getPhone());
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_LICENCE, String.valueOf(login.getData().getLicence()));
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.DAYS_LEFT, String.valueOf(login.getData().getExpireDays()));
            setStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.USER_IMEI, mDeviceId);

            setBooleanPreference(LoginOrSignupActivity.this, IS_LOGGED_IN, true);

            // Reads back the value written a few lines above from getExpireDays; for example 0
            // sets PURCHASE_STATUS false and 30 sets it true.
            int daysLeft = Integer.parseInt(getStringPreference(LoginOrSignupActivity.this, DAYS_LEFT));
            if (daysLeft <= 0) {
                setBooleanPreference(LoginOrSignupActivity.this, PURCHASE_STATUS, false);
                Log.d("purchasestatus", "" + getBooleanPreference(LoginOrSignupActivity.this, PURCHASE_STATUS, false));
            } else {
                setBooleanPreference(LoginOrSignupActivity.this, PURCHASE_STATUS, true);
                Log.d("purchasestatus", "" + getBooleanPreference(LoginOrSignupActivity.this, PURCHASE_STATUS, true));
            }

            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);
            Log.d(TAG, "onGoogleLoginSuccess: ");

            HomeActivity.start(LoginOrSignupActivity.this);
            finish();
        } else if (login.getLoginResponse().getStatus().equals("002")) {
            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);

            CommonMethods.showCustomDialog(LoginOrSignupActivity.this
                    , getString(R.string.ok), "", "Galdedex"
                    , getString(R.string.invalid_email_login), "LoginResponse002");
            doGoogleSignOut();
        } else if (login.getLoginResponse().getStatus().equals("001")) {
            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);

            CommonMethods.showCustomToast(LoginOrSignupActivity.this, getString(R.string.new_user_register), "error");
            doGoogleSignOut();
            Intent registerUser = new Intent(LoginOrSignupActivity.this, RegisterActivity.class);
            registerUser.putExtra("KeyEmail", googleLogedinEmailAddress);
            registerUser.putExtra("KeyName", googleLogInProfileName);
            startActivity(registerUser);
        } else if (login.getLoginResponse().getStatus().equals("003")) {
            CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                    , getString(R.string.loding_login)
                    , 0);

            CommonMethods.showCustomDialog(LoginOrSignupActivity.this
                    , getString(R.string.cancel), "", "Galdedex"
                    , getString(R.string.email_different_device), "LoginResponse003");

            doGoogleSignOut();
        }
    }

    /**
     * Connects the GoogleApiClient each time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /**
     * Signs out through the GoogleApiClient after a rejected Google login, so the next tap starts
     * a new sign-in; the callback ignores the result status.
     */
    private void doGoogleSignOut() {

        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });

    }


    /**
     * Retries the same Google login unless the message is the no-network text. Because the check
     * is i <= 1, the first error (i=0) and the second (i=1) each trigger a retry, and the third
     * error, with i at 2, only shows the message.
     */
    @Override
    public void onGoogleLoginError(String message) {
        CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                , getString(R.string.loding_login)
                , 0);

        if (!message.equals(getString(R.string.error_no_network))) {
            if (i <= 1) {
                // Recomputes the device id and re-reads the Firebase token before the retry, in
                // case the token has arrived since the first attempt.
                mCurrentEmail = googleLogedinEmailAddress;
                checkDeviceId();
                uniFb = getStringPreference(LoginOrSignupActivity.this, SharedPrefsUtils.UNI_FB_ID);
                mGoogleLoginPresenter.googleLoginUser(googleLogedinEmailAddress, mDeviceId, uniFb);
                i++;
                Log.d(TAG, "While i is " + i);
            }
        }
        Log.d(TAG, "out of While i is " + i);

        showErrorSnackBar(Snackbar.make(mRelativeLayoutForLoginOrSignUp, message, Snackbar.LENGTH_SHORT));
        CommonMethods.showCustomToast(LoginOrSignupActivity.this, "" + message, "error");
    }

    /**
     * This overload gets a string resource id and does not retry.
     */
    @Override
    public void onGoogleLoginError(int message) {

        CommonMethods.showMyCustomProgressBar(LoginOrSignupActivity.this
                , getString(R.string.loding_login)
                , 0);

        showErrorSnackBar(Snackbar.make(mRelativeLayoutForLoginOrSignUp, message, Snackbar.LENGTH_SHORT));
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        CommonMethods.showCustomToast(LoginOrSignupActivity.this, getString(R.string.check_network), "error");
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Stricter than isNetworkConnected: the active network must be fully connected, not just
     * connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Adds a new HomePermissionFragment into framehomeperm on each call; the commit is applied
     * asynchronously.
     */
    public void checkPermFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        HomePermissionFragment homeFragment = new HomePermissionFragment();
        transaction.add(R.id.framehomeperm, homeFragment);
        transaction.commit();
    }


    public static LoginOrSignupActivity getInstance() {
        return new LoginOrSignupActivity();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Opens system settings only on API 24 (N) and above. One manufacturer gets the general
     * application settings, and all others get the default-apps screen, both with the
     * "from_previous_activity" extra and request code 10.
     */
    private void wantToMakeDefaultBrowser() {
        String manufacturer = Build.MANUFACTURER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if ("huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS).putExtra("from_previous_activity", "yes");
                startActivityForResult(intent, 10);

            } else if (manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo")) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).putExtra("from_previous_activity", "yes");
                startActivityForResult(intent, 10);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).putExtra("from_previous_activity", "yes");
                startActivityForResult(intent, 10);
            }

        }
    }

    /**
     * Asks for a directory tree with read, write and persistable grants; the choice returns under
     * OPEN_DIRECTORY_REQUEST_CODE and is saved in onActivityResult.
     */
    private void openScopedDirectoryPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_main)), OPEN_DIRECTORY_REQUEST_CODE);
    }

}
