/*
 * Lets the user set an unlock pattern by drawing it twice. Butter Knife fills the pattern and
 * header views, then a listener on the lock view drives a two-step state kept in mPatternEntered
 * and isFirstAttempt. A first drawing of at least four characters is stored, and the prompt
 * switches to confirmation. A matching second drawing saves the pattern to shared preferences and
 * opens AppListActivity, while a mismatch returns to the first step.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.util.List;

public class MySetPatternActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate so the listener can resolve colors through it.
     */
    Context context;

    @BindView(R.id.pattern) MaterialLockView mPatternView;
    @BindView(R.id.activity_set_pattern_header_text_view) FTextView mHeaderText;

    private String mPatternEntered;
    /**
     * True while waiting for the first drawing, false while waiting for the confirmation.
     */
    private boolean isFirstAttempt = true;

    /**
     * Adds no new-task flag, so it expects an activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MySetPatternActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        // Must follow setContentView so the bound views exist, and must come before the listener
        // setup, which dereferences mPatternView.
        ButterKnife.bind(this);
        context = this;

        mPatternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                super.onPatternCleared();
            }

            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String s) {
                super.onPatternCellAdded(pattern, s);
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String s) {
                // For example, a three-character first drawing is cleared and the prompt is reset,
                // leaving isFirstAttempt true. This branch returns before super.onPatternDetected,
                // unlike the others.
                if (s.length() < 4 && isFirstAttempt) {
                    mPatternView.clearPattern();
                    mHeaderText.setText(getString(R.string.set_pattern));
                    mHeaderText.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight));
                    return;
                } else if (isFirstAttempt) {
                    mHeaderText.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight));
                    mHeaderText.setText(getString(R.string.confirm_pattern));
                    mPatternEntered = s;
                    isFirstAttempt = false;
                    mPatternView.clearPattern();
                } else {
                    // There is no length check here: a confirmation can only match a stored first
                    // drawing, which has already passed the four-character test.
                    if (s.equals(mPatternEntered)) {
                        mHeaderText.setTextColor(getResources().getColor(R.color.colorGreyLight));
                        mHeaderText.setText(getString(R.string.pattern_set));

                        // Stores 1 under the locker-selection key, alongside the pattern string
                        // itself.
                        SharedPrefsUtils.setIntegerPreference(MySetPatternActivity.this, SharedPrefsUtils.APP_LOCKER_SELECTION, 1);
                        SharedPrefsUtils.setStringPreference(MySetPatternActivity.this, SharedPrefsUtils.APP_LOCK_PATTERN, s);

                        AppListActivity.start(MySetPatternActivity.this);
                        finish();
                    } else {
                        // Any mismatch drops the stored first drawing and returns to the first
                        // step, so the user must draw both again.
                        mHeaderText.setText(getString(R.string.pattern_does_not_match));
                        mPatternEntered = "";
                        mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        mHeaderText.setTextColor(getResources().getColor(R.color.error_red));

                        isFirstAttempt = true;
                        mPatternView.clearPattern();
                    }
                }
                super.onPatternDetected(pattern, s);
            }
        });

        mPatternView.setTactileFeedbackEnabled(true);
        // Looked up directly rather than bound; toggling it switches the lock view's stealth mode.
        CheckBox chkStealthMode = findViewById(R.id.stealthmode);
        chkStealthMode.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPatternView.setInStealthMode(isChecked);
            }
        });

    }
}
