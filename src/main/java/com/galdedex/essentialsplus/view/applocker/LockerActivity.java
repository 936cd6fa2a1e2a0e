package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amnix.materiallockview.MaterialLockView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.applocker.AppLockService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.util.List;

/*
    The lock screen AppLockService shows over a locked app: the stored pattern or PIN (by
    app_lock_selection) lets the app through; back leaves to the home screen.
 */
public class LockerActivity extends AppCompatActivity {

    public static final String EXTRA_PACKAGE_NAME = "package_name";

    @BindView(R.id.pattern)
    PatternView patternView;

    @BindView(R.id.password)
    PasswordView passwordView;

    private String mLockedPackage;

    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, LockerActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker);
        ButterKnife.bind(this);
        mLockedPackage = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);

        if (SharedPrefsUtils.getIntegerPreference(this, SharedPrefsUtils.APP_LOCKER_SELECTION, -1)
                == SharedPrefsUtils.APP_LOCK_PAT_SELECTED) {
            passwordView.setVisibility(View.GONE);
            patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
                @Override
                public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                    if (simplePattern.equals(SharedPrefsUtils.getStringPreference(LockerActivity.this,
                            SharedPrefsUtils.APP_LOCK_PATTERN))) {
                        onUnlocked();
                    } else {
                        patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        Toast.makeText(LockerActivity.this, R.string.pattern_does_not_match, Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternView.clearPattern();
                            }
                        }, 1000);
                    }
                }
            });
        } else {
            patternView.setVisibility(View.GONE);
            passwordView.setOnPasswordEnteredListener(new PasswordView.OnPasswordEnteredListener() {
                @Override
                public void onPasswordEntered(String password) {
                    if (password.equals(SharedPrefsUtils.getStringPreference(LockerActivity.this,
                            SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION))) {
                        onUnlocked();
                    } else {
                        passwordView.setText("");
                        passwordView.setError(getString(R.string.incorrect_password));
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mLockedPackage = intent.getStringExtra(EXTRA_PACKAGE_NAME);
    }

    private void onUnlocked() {
        AppLockService.unlockedPackage = mLockedPackage;
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
