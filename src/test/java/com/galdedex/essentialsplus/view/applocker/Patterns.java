package com.galdedex.essentialsplus.view.applocker;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Draws a pattern (cells 1-9, row by row) on a laid-out 3x3 pattern view. */
final class Patterns {

    static void draw(View patternView, String cells) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length(); i++) {
            int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time, action,
                    (cell % 3 + 0.5f) * patternView.getWidth() / 3f, (cell / 3 + 0.5f) * patternView.getHeight() / 3f, 0);
            patternView.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
