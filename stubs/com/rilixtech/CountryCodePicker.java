// Stand-in for the CountryCodePicker library, com.rilixtech (not served by any registry reachable here): a spinner of a few countries whose dial code is joined to the number typed in the registered field.
package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.Locale;

public class CountryCodePicker extends AppCompatSpinner {

    private static final String[] NAME_CODES = {"IN", "US", "GB", "DE", "BD"};
    private static final String[] DIAL_CODES = {"91", "1", "44", "49", "880"};

    private TextView phoneNumberTextView;
    private int defaultCountry;

    public CountryCodePicker(Context context) {
        super(context);
        setUp();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        String[] labels = new String[NAME_CODES.length];
        for (int i = 0; i < NAME_CODES.length; i++) {
            labels[i] = NAME_CODES[i] + " +" + DIAL_CODES[i];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberTextView = textView;
    }

    /** An unknown name code leaves the default unchanged. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        int index = indexOf(nameCode);
        if (index >= 0) {
            defaultCountry = index;
        }
    }

    /** An unknown name code selects the default country. */
    public void setCountryForNameCode(String nameCode) {
        int index = indexOf(nameCode);
        setSelection(index >= 0 ? index : defaultCountry);
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + DIAL_CODES[selectedCountry()];
    }

    /** The digits typed in the registered field. */
    public String getPhoneNumber() {
        if (phoneNumberTextView == null) {
            return "";
        }
        return phoneNumberTextView.getText().toString().replaceAll("\\D", "");
    }

    /** Dial code and number with a plus, or "" when no number is typed. */
    public String getNumber() {
        String fullNumber = getFullNumber();
        return fullNumber.isEmpty() ? "" : "+" + fullNumber;
    }

    /** Dial code and number digits, or "" when no number is typed. */
    public String getFullNumber() {
        String phoneNumber = getPhoneNumber();
        return phoneNumber.isEmpty() ? "" : DIAL_CODES[selectedCountry()] + phoneNumber;
    }

    private int selectedCountry() {
        int position = getSelectedItemPosition();
        return position >= 0 ? position : defaultCountry;
    }

    private static int indexOf(String nameCode) {
        if (nameCode == null) {
            return -1;
        }
        String upper = nameCode.toUpperCase(Locale.ROOT);
        for (int i = 0; i < NAME_CODES.length; i++) {
            if (NAME_CODES[i].equals(upper)) {
                return i;
            }
        }
        return -1;
    }
}
