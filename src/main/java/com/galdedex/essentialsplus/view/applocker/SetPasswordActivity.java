/*
 * Collects a numeric PIN from an on-screen keypad, asks for it twice, and on a match saves it with
 * the lock settings before opening AppListActivity. Digit keys append to mStringBuilder and then
 * rewrite mPasswordBox from it, so the box only displays the buffer. The clear key removes the
 * last digit, and a long press on it empties the buffer. Submit runs in two phases tracked by
 * isFirstAttempt: the first accepted entry is held in mTempPassword, and the second must equal it.
 * Back returns to AppLockerActivity.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Request code given to startActivityForResult when AppListActivity is opened after a
     * confirmed PIN.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    Context context;
    @BindView(R.id.activity_set_password_one)
    TextView mOne;
    @BindView(R.id.activity_set_password_two)
    TextView mTwo;
    @BindView(R.id.fingerprint_ib)
    TextView mTextViewFingerprint;
    @BindView(R.id.activity_set_password_three)
    TextView mThree;
    @BindView(R.id.activity_set_password_four)
    TextView mFour;
    @BindView(R.id.activity_set_password_five)
    TextView mFive;
    @BindView(R.id.activity_set_password_six)
    TextView mSix;
    @BindView(R.id.activity_set_password_seven)
    TextView mSeven;
    @BindView(R.id.activity_set_password_eight)
    TextView mEight;
    @BindView(R.id.activity_set_password_nine)
    TextView mNine;
    @BindView(R.id.activity_set_password_zero)
    TextView mZero;
    @BindView(R.id.activity_set_password_submit)
    TextView mSubmit;
    @BindView(R.id.activity_set_password_clear)
    TextView mClear;
    @BindView(R.id.activity_set_password_indicator)
    TextView mIndicator;

    @BindView(R.id.activity_set_password_password_box)
    EditText mPasswordBox;
    /**
     * Holds the digits typed so far and is the source of truth; mPasswordBox is rewritten from it
     * after every change.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * True until a first entry of at least five digits is accepted and never set back to true, so
     * a mismatch keeps the screen in the confirm phase.
     */
    private boolean isFirstAttempt = true;
    /**
     * The first accepted entry, compared against the second one on submit.
     */
    private String mTempPassword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        context = this;
        // Binding must run after setContentView and before any bound field is used, since fields
        // such as mTextViewFingerprint stay null until then.
        ButterKnife.bind(this);
        // The fingerprint control is part of the layout but is hidden on this screen.
        mTextViewFingerprint.setVisibility(View.GONE);
        mIndicator.setText(getString(R.string.prompt_set_password));
        mIndicator.setTextColor(Color.WHITE);
        // Only the clear key gets a long-click listener; every other key responds to taps alone.
        setOnClickListeners();
        setOnLongClickListeners();
    }

    private void setOnClickListeners() {
        mOne.setOnClickListener(this);
        mTwo.setOnClickListener(this);
        mThree.setOnClickListener(this);
        mFour.setOnClickListener(this);
        mFive.setOnClickListener(this);
        mSix.setOnClickListener(this);
        mSeven.setOnClickListener(this);
        mEight.setOnClickListener(this);
        mNine.setOnClickListener(this);
        mZero.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mClear.setOnClickListener(this);
    }

    private void setOnLongClickListeners() {
        mClear.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each digit case appends one character and redisplays the whole buffer, so pressing 1, 2
        // and 3 shows "123".
        switch (v.getId()) {
            case R.id.activity_set_password_one:
                mStringBuilder.append("1");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_two:
                mStringBuilder.append("2");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_three:
                mStringBuilder.append("3");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_four:
                mStringBuilder.append("4");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_five:
                mStringBuilder.append("5");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_six:
                mStringBuilder.append("6");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_seven:
                mStringBuilder.append("7");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_eight:
                mStringBuilder.append("8");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_nine:
                mStringBuilder.append("9");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_zero:
                mStringBuilder.append("0");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_clear:
                // Index of the last digit, which is -1 when the buffer is empty.
                int i = mStringBuilder.length() - 1;

                // Returning on an empty buffer avoids deleteCharAt(-1), which would throw
                // StringIndexOutOfBoundsException.
                if (i < 0) {
                    return;
                }

                mStringBuilder.deleteCharAt(i);
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_submit:
                // Entries shorter than five digits are rejected in either phase and the buffer is
                // left as typed, e.g. "1234" only shows the toast while "12345" proceeds.
                if (mStringBuilder.toString().length() < 5) {
                    CommonMethods.showCustomToast(context, getString(R.string.pass_must_5_digit), "failure");

                    return;
                }

                // The first entry is stored; the second entry must match it
                if (isFirstAttempt) {
                    mTempPassword = mStringBuilder.toString();
                    // The box and the buffer are both emptied so the confirmation starts from
                    // nothing.
                    mPasswordBox.setText("");
                    mStringBuilder = new StringBuilder();
                    isFirstAttempt = false;
                    mIndicator.setText(getString(R.string.app_lock_confirm_password));
                    mIndicator.setTextColor(Color.WHITE);
                } else {
                    // This is an exact string comparison: "12345" followed by "12345" matches,
                    // while "12345" followed by "123456" goes to the mismatch branch.
                    if (mTempPassword.equals(mStringBuilder.toString())) {
                        mIndicator.setText(getString(R.string.app_lock_password_confirmed));
                        mIndicator.setTextColor(Color.WHITE);
                        // Enables the locker, records selection 2 (the pattern screen writes 1 to
                        // the same key) and stores the PIN string under APP_LOCK_NUMB_COMBINATION.
                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.APP_LOCKER_STATUS, true);
                        SharedPrefsUtils.setIntegerPreference(this, SharedPrefsUtils.APP_LOCKER_SELECTION, 2);
                        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION, mTempPassword);
                        startActivityForResult(new Intent(context, AppListActivity.class)
                                .putExtra("from_previous_activity", "yes"), ACTIVITY_RESULT_CODE);
                        // Finishing right after the launch removes this screen from the back
                        // stack, so going back from the list does not return here.
                        finish();
                    } else {
                        // On a mismatch the indicator turns red and the entry is cleared, but
                        // mTempPassword is kept, so the user retypes only the confirmation.
                        mIndicator.setText(getString(R.string.password_not_match));
                        mIndicator.setTextColor(Color.RED);
                        mStringBuilder.delete(0, mStringBuilder.length());
                        mPasswordBox.getText().clear();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Empties the buffer in one step and clears the displayed text.
        mStringBuilder = new StringBuilder();
        mPasswordBox.setText("");

        // Returning false leaves the event unconsumed, so the clear key's click may still fire on
        // release; with the buffer already empty, that click returns early and changes nothing.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and AppLockerActivity is then started in its place.
        super.onBackPressed();
        AppLockerActivity.start(this);
    }

}
