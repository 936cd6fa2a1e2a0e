// Stand-in for the FontChange library, com.onurciner.fontchange (not served by any registry reachable here): a plain TextView; the app calls only TextView members on it.
package com.onurciner.fontchange;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FTextView extends AppCompatTextView {

    public FTextView(Context context) {
        super(context);
    }

    public FTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
