/*
 * Records an unlock pattern drawn twice on a MaterialLockView and, when both drawings match, saves
 * it as the app lock before moving to AppListActivity. The logic sits in the listener's
 * onPatternDetected, where isFirstAttempt decides between storing the first drawing in
 * mPatternEntered and comparing the second against it. A match shows a success toast and writes
 * the preferences 800 ms later. A mismatch shows the wrong state and restarts from the first
 * drawing. A checkbox toggles the view's stealth mode, and back returns to AppLockerActivity.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.util.List;

public class SetPatternActivity extends AppCompatActivity {

    /**
     * Request code for opening AppListActivity once the pattern is saved.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    @BindView(R.id.activity_set_pattern_header_text_view)
    FTextView mHeaderText;
    @BindView(R.id.pattern)
    MaterialLockView mPatternView;
    @BindView(R.id.fingerprint_ib)
    TextView mTextViewFingerprint;
    Context context;
    /**
     * True while waiting for the first drawing, and set back to true on a mismatch.
     */
    private boolean isFirstAttempt = true;
    /**
     * Simple-pattern string of the first drawing, emptied when the confirmation fails.
     */
    private String mPatternEntered;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetPatternActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        context = this;
        ButterKnife.bind(this);
        // Hidden because this screen only sets a pattern.
        mTextViewFingerprint.setVisibility(View.GONE);
        mPatternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            // The start, cleared and cell-added callbacks only defer to the base listener.
            @Override
            public void onPatternStart() {
                super.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                super.onPatternCleared();
            }

            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                super.onPatternCellAdded(pattern, SimplePattern);
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, final String simplePattern) {
                // The four-character minimum applies only to the first drawing: a three-character
                // first drawing is cleared with a toast, while the confirmation is compared as
                // drawn.
                if (simplePattern.length() < 4 && isFirstAttempt) {
                    mPatternView.clearPattern();
                    mHeaderText.setText(getString(R.string.set_pattern));
                    mHeaderText.setTextColor(getResources().getColor(R.color.colorGreyLight));
                    CommonMethods.showCustomToast(context, getString(R.string.minimum_points), "failure");

                    return;
                }

                // The first pattern is stored; the second one must match it
                if (isFirstAttempt) {
                    mHeaderText.setText(getString(R.string.confirm_pattern));
                    mHeaderText.setTextColor(getResources().getColor(R.color.colorGreyLight));
                    mPatternEntered = simplePattern;
                    isFirstAttempt = false;
                    // Clearing the drawing readies the view for the confirmation.
                    mPatternView.clearPattern();
                } else {
                    if (simplePattern.equals(mPatternEntered)) {
                        CommonMethods.showCustomToast(context, getString(R.string.pattern_set_success), "success");
                        // The Runnable reads simplePattern, so that parameter must be final or
                        // effectively final.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHeaderText.setText(getString(R.string.pattern_set));
                                // Enables the locker, records selection 1 (the PIN screen writes 2
                                // to the same key) and stores the pattern string under
                                // APP_LOCK_PATTERN, all after the 800 ms delay.
                                SharedPrefsUtils.setBooleanPreference(SetPatternActivity.this, SharedPrefsUtils.APP_LOCKER_STATUS, true);
                                SharedPrefsUtils.setIntegerPreference(SetPatternActivity.this, SharedPrefsUtils.APP_LOCKER_SELECTION, 1);
                                SharedPrefsUtils.setStringPreference(SetPatternActivity.this, SharedPrefsUtils.APP_LOCK_PATTERN, simplePattern);
                                startActivityForResult(new Intent(context, AppListActivity.class)
                                        .putExtra("from_previous_activity", "yes"), ACTIVITY_RESULT_CODE);
                                // Finishing removes this screen, so going back from the app list
                                // does not return here.
                                finish();
                            }
                        }, 800);
                    } else {
                        // A mismatch resets to the first-drawing phase, so the user must draw a
                        // new pattern twice.
                        mHeaderText.setText(getString(R.string.draw_your_new_pattern));
                        mHeaderText.setTextColor(getResources().getColor(R.color.error_red));
                        mPatternEntered = "";
                        isFirstAttempt = true;
                        // The wrong display mode stays visible for 2000 ms before the drawing is
                        // cleared.
                        mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPatternView.clearPattern();
                            }
                        }, 2000);
                    }
                }
                // Reached after either branch, but not after the early return for a too-short
                // first drawing.
                super.onPatternDetected(pattern, simplePattern);
            }
        });
        mPatternView.setTactileFeedbackEnabled(true);
        // Looked up directly rather than through ButterKnife; its checked state is passed straight
        // to the view's stealth mode.
        CheckBox stealth = findViewById(R.id.stealthmode);
        stealth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mPatternView.setInStealthMode(isChecked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen before AppLockerActivity is started.
        super.onBackPressed();
        AppLockerActivity.start(this);
    }

}
