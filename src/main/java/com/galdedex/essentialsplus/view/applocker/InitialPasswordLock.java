/*
 * Numeric keypad screen that checks a typed digit code against the stored app-lock combination
 * and, on a match, opens AppListActivity and closes itself. Each keypad press goes to onClick,
 * which appends to or trims mStringBuilder and mirrors it into mPasswordBox; submit compares the
 * builder, not the box. A long press on clear empties the builder. The forgot link opens a dialog
 * that checks the account password stored under USER_PASSWORD instead and, on a match, moves to
 * AppLockerActivity. Back, either the system key or the back image, finishes with RESULT_OK.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * The activity is its own click and long-click listener, so all keypad buttons share one dispatch
 * keyed on view id.
 */
public class InitialPasswordLock extends AppCompatActivity implements View.OnClickListener,
        View.OnLongClickListener {

    public static final String TAG = InitialPasswordLock.class.getSimpleName();

    /**
     * Display only: it is written from mStringBuilder after every change and is not what submit
     * reads.
     */
    @BindView(R.id.activity_set_password_password_box)
    EditText mPasswordBox;

    @BindView(R.id.activity_set_password_zero)
    TextView mZero;

    @BindView(R.id.activity_set_password_one)
    TextView mOne;

    @BindView(R.id.activity_set_password_two)
    TextView mTwo;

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

    @BindView(R.id.activity_set_password_submit)
    TextView mSubmit;

    @BindView(R.id.activity_set_password_clear)
    TextView mClear;

    /**
     * The prompt line switches to the incorrect-password text in red after a failed submit and is
     * not reset by later key presses.
     */
    @BindView(R.id.activity_set_password_indicator)
    TextView mIndicator;

    @BindView(R.id.forgot_password_app_lock)
    TextView forgot_app_lock;

    /**
     * This is not a ButterKnife field, so onCreate looks it up by hand after the content view is
     * set.
     */
    ImageView imageViewBack;

    /**
     * Holds the digits entered so far. onClick appends to it or trims it, and onLongClick replaces
     * it with a new empty builder.
     */
    private StringBuilder mStringBuilder = new StringBuilder();

    private boolean mPasswordVerified;


    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitialPasswordLock.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity; setting it afterwards would come
        // too late for the caller to receive it.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        imageViewBack = findViewById(R.id.imageview_back);


        mIndicator.setText(getContext().getString(R.string.enter_password));

        // Ten digit keys plus submit and clear, twelve views in all, share this activity's
        // onClick, and the id switch there decides what each press means.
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
        // Only clear has a long-press action, which wipes the whole entry at once.
        mClear.setOnLongClickListener(this);
        forgot_app_lock.setText(R.string.forgot_pass);
        forgot_app_lock.setVisibility(View.VISIBLE);

        forgot_app_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                enterPasswordPrompt();

            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Going through onBackPressed gives the back image the same RESULT_OK and empty
                // extra as the system back key.
                onBackPressed();
            }
        });

    }

    /**
     * Shows a dialog that accepts the account password in place of a forgotten keypad code.
     * Because the dialog is not cancelable, only its Cancel button or a correct password closes
     * it.
     */
    public void enterPasswordPrompt() {
        View view = LayoutInflater.from(this).
                inflate(R.layout.enter_password_dialog_layout, null);

        final AlertDialog alertBuilder = new AlertDialog.Builder(this).create();

        alertBuilder.setView(view);
        // A transparent window background lets the inflated layout's own shape and background show
        // without the default dialog frame.
        alertBuilder.getWindow().
                setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        alertBuilder.setCancelable(false);

        mPasswordVerified = false;

        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        // The views are found and cast as Buttons but held as TextViews, which is enough for
        // setText and click listeners.
        final TextView submitButton = (Button) view.findViewById(R.id.password_dialog_submit_btn);
        final TextView cancelButton = (Button) view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = view.findViewById(R.id.password_layout);
        TextView descriptionTextView = view.findViewById(R.id.window_password_note_text);

        descriptionTextView.setText(R.string.enter_password_for_app_lock);
        submitButton.setText(getString(R.string.continue_));

        // Error display is switched on so that setError below can show the incorrect-password
        // message under the field.
        textInputLayout.setErrorEnabled(true);

        alertBuilder.setCancelable(false);
        // This captures the activity for the CommonMethods calls inside the listener, where "this"
        // would mean the listener itself.
        final InitialPasswordLock context = this;
        submitButton.setOnClickListener(new View.OnClickListener() {

            private String mSavedPassword;

            @Override
            public void onClick(View v) {

                try {
                    // The stored password is read on each press rather than once. Any exception
                    // during the check is printed, and the dialog stays open.
                    mSavedPassword = SharedPrefsUtils.getStringPreference(InitialPasswordLock.this,
                            SharedPrefsUtils.USER_PASSWORD);
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        // On a match the steps run in order: report success, open
                        // AppLockerActivity, dismiss the dialog, then finish. Dismissing first
                        // removes the dialog window while its activity still exists.
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        AppLockerActivity.start(InitialPasswordLock.this);
                        alertBuilder.dismiss();
                        InitialPasswordLock.this.finish();
                    } else {
                        textInputLayout.setError(getString(R.string.
                                incorrect_password_error));
                        // On a mismatch the error stays visible and the dialog stays open, so the
                        // user can retry.
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    @Override
    public void onClick(View v) {
        // Each digit case appends one character and redraws the box; for example, pressing 4 then
        // 7 leaves "47" in both.
        switch (v.getId()) {
            case R.id.activity_set_password_clear:
                // With nothing typed the index is -1 and the press is ignored, because
                // deleteCharAt(-1) would throw. From "123" it removes index 2, leaving "12".
                int length = mStringBuilder.length() - 1;
                if (length < 0) {
                    return;
                }
                mStringBuilder.deleteCharAt(length);
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_eight:
                mStringBuilder.append("8");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_five:
                mStringBuilder.append("5");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_four:
                mStringBuilder.append("4");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_nine:
                mStringBuilder.append("9");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_one:
                mStringBuilder.append("1");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_seven:
                mStringBuilder.append("7");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_six:
                mStringBuilder.append("6");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_submit:
                // The comparison is an exact string match, so "0123" does not match "123" and a
                // stored code must be matched digit for digit.
                String pass = SharedPrefsUtils.getStringPreference(getContext(),
                        SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION);

                if (pass.equals(mStringBuilder.toString())) {
                        AppListActivity.start(getContext());
                        finish();
                } else {
                    mIndicator.setText(getString(R.string.incorrect_password));
                    mIndicator.setTextColor(Color.RED);
                    mPasswordBox.setText("");
                    // Both the builder and the box are reset, because the next submit reads only
                    // the builder.
                    mStringBuilder.delete(0, mStringBuilder.length());
                    mPasswordBox.getText().clear();
                }
                break;
            case R.id.activity_set_password_three:
                mStringBuilder.append("3");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_two:
                mStringBuilder.append("2");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
            case R.id.activity_set_password_zero:
                mStringBuilder.append("0");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The builder is replaced rather than trimmed. Returning false leaves the long press
        // unconsumed, so clear's click handler may still run on release and then returns early on
        // the empty builder.
        mStringBuilder = new StringBuilder();
        mPasswordBox.setText("");
        return false;
    }

    /**
     * Returns the activity itself, used as the Context for preference reads and for launching the
     * next screen.
     */
    public Context getContext() {
        return this;
    }


}
