// Stand-in for the phone-field library, com.lamudi.phonefield (not served by any registry reachable here): a TextInputLayout with a phone EditText; a number of 7 to 15 digits is given the default country's dial code.
package com.lamudi.phonefield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class PhoneInputLayout extends LinearLayout {

    private static final String[] NAME_CODES = {"IN", "US", "GB", "DE", "BD"};
    private static final String[] DIAL_CODES = {"91", "1", "44", "49", "880"};

    private final TextInputLayout textInputLayout;
    private final EditText editText;
    private String dialCode;

    public PhoneInputLayout(Context context) {
        this(context, null);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        textInputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(textInputLayout.getContext());
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        textInputLayout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public void setHint(int resId) {
        textInputLayout.setHint(getContext().getString(resId));
    }

    /** An unknown name code leaves numbers without a dial code. */
    public void setDefaultCountry(String nameCode) {
        dialCode = null;
        for (int i = 0; i < NAME_CODES.length; i++) {
            if (NAME_CODES[i].equals(nameCode.toUpperCase(Locale.ROOT))) {
                dialCode = DIAL_CODES[i];
            }
        }
    }

    public void setError(String error) {
        textInputLayout.setError(error);
    }

    public void setPhoneNumber(String phoneNumber) {
        editText.setText(phoneNumber);
    }

    /**
     * The typed number as "+" and digits: a number typed with "+" keeps its own code; otherwise a
     * number of 7 to 15 digits (a leading trunk 0 dropped) gets the default country's dial code.
     * Anything else comes back as its bare digits ("" when there are none).
     */
    public String getPhoneNumber() {
        String typed = editText.getText().toString().trim();
        String digits = typed.replaceAll("\\D", "");
        if (typed.startsWith("+")) {
            return "+" + digits;
        }
        String national = digits.replaceFirst("^0+", "");
        if (dialCode != null && national.length() >= 7 && national.length() <= 15) {
            return "+" + dialCode + national;
        }
        return digits;
    }
}
