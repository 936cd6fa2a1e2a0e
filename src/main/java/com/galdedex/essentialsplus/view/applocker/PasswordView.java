package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/*
    PIN entry of the lock screen shown over a locked app: a number field that hands the typed PIN
    to its listener when the user presses done.
 */
public class PasswordView extends AppCompatEditText {

    public interface OnPasswordEnteredListener {
        void onPasswordEntered(String password);
    }

    private OnPasswordEnteredListener mListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener((view, actionId, event) -> {
            if (mListener != null) {
                mListener.onPasswordEntered(getText().toString());
            }
            return true;
        });
    }

    public void setOnPasswordEnteredListener(OnPasswordEnteredListener listener) {
        mListener = listener;
    }
}
