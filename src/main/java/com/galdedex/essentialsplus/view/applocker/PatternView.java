package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.util.AttributeSet;

import com.amnix.materiallockview.MaterialLockView;

/*
    Pattern entry of the lock screen shown over a locked app: the 3x3 pattern view the pattern
    was set with, so the drawn pattern compares with the stored one.
 */
public class PatternView extends MaterialLockView {

    public PatternView(Context context) {
        super(context);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
