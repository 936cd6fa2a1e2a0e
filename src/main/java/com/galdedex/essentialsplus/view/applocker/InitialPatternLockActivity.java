package com.galdedex.essentialsplus.view.applocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amnix.materiallockview.MaterialLockView;
import com.google.android.material.textfield.TextInputLayout;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.biometricauth.FingerprintActivityHandler;

import java.util.List;

public class InitialPatternLockActivity extends AppCompatActivity {

    public static final String TAG = InitialPatternLockActivity.class.getSimpleName();

    public static final int ACTIVITY_RESULT_CODE = 10;

    @BindView(R.id.pattern)
    MaterialLockView mPatternView;

    @BindView(R.id.activity_set_pattern_header_text_view)
    FTextView mHeaderText;

    @BindView(R.id.forgot_app_lock)
    FTextView forgot_app_lock;

    @BindView(R.id.fingerprint_ib)
    TextView mTextViewFingerprint;

    private boolean mPasswordVerified;

    Context context;

    // A fingerprint accepted by FingerprintHandler opens the locker like the right pattern.
    private final BroadcastReceiver mFingerprintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUnlocked();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, InitialPatternLockActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        context = this;
        ButterKnife.bind(this);

        mHeaderText.setText(getString(R.string.draw_your_pattern));

        mPatternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                if (simplePattern.equals(SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.APP_LOCK_PATTERN))) {
                    onUnlocked();
                } else {
                    mHeaderText.setText(getString(R.string.pattern_does_not_match));
                    mHeaderText.setTextColor(getResources().getColor(R.color.error_red));
                    mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPatternView.clearPattern();
                        }
                    }, 1000);
                }
            }
        });

        forgot_app_lock.setText(R.string.forgot_pass);
        forgot_app_lock.setVisibility(View.VISIBLE);
        forgot_app_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterPasswordPrompt();
            }
        });

        if (CommonMethods.isFingerprintSensorAvialable(this)) {
            mTextViewFingerprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new FingerprintActivityHandler().ActivityHandler(InitialPatternLockActivity.this);
                }
            });
            LocalBroadcastManager.getInstance(this).registerReceiver(mFingerprintReceiver,
                    new IntentFilter("com.galdedex.action.close"));
        } else {
            mTextViewFingerprint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFingerprintReceiver);
        super.onDestroy();
    }

    int getLayoutId() {
        return R.layout.activity_initial_pattern_lock;
    }

    void onUnlocked() {
        startActivityForResult(new Intent(context, AppListActivity.class).
                putExtra("from_previous_activity", "yes"), ACTIVITY_RESULT_CODE);
        finish();
    }

    public void enterPasswordPrompt() {
        View view = LayoutInflater.from(this).
                inflate(R.layout.enter_password_dialog_layout, null);

        final AlertDialog alertBuilder = new AlertDialog.Builder(this).create();

        alertBuilder.setView(view);
        alertBuilder.getWindow().
                setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        alertBuilder.setCancelable(false);

        mPasswordVerified = false;

        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        final TextView submitButton = (Button) view.findViewById(R.id.password_dialog_submit_btn);
        final TextView cancelButton = (Button) view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = view.findViewById(R.id.password_layout);
        TextView descriptionTextView = view.findViewById(R.id.window_password_note_text);

        descriptionTextView.setText(R.string.enter_password_for_app_lock);
        submitButton.setText(getString(R.string.continue_));

        textInputLayout.setErrorEnabled(true);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String savedPassword = SharedPrefsUtils.getStringPreference(InitialPatternLockActivity.this,
                        SharedPrefsUtils.USER_PASSWORD);
                if (savedPassword != null && savedPassword.equals(mPasswordInputText.getText().toString())) {
                    mPasswordVerified = true;
                    CommonMethods.onGaldedexPasswordSucceed(InitialPatternLockActivity.this);
                    AppLockerActivity.start(InitialPatternLockActivity.this);
                    alertBuilder.dismiss();
                    InitialPatternLockActivity.this.finish();
                } else {
                    textInputLayout.setError(getString(R.string.incorrect_password_error));
                    CommonMethods.onGaldedexWrongPasswordAttempts(InitialPatternLockActivity.this);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();
    }
}
