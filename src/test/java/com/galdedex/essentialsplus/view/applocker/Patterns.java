package com.galdedex.essentialsplus.view.applocker;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Draws a pattern (cells 1-9, row by row) on a laid-out 3x3 pattern view with touch events. */
final class Patterns {

    private Patterns() {
    }

    static void draw(View patternView, String cells) {
        float cellWidth = patternView.getWidth() / 3f;
        float cellHeight = patternView.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            x = (cell % 3 + 0.5f) * cellWidth;
            y = (cell / 3 + 0.5f) * cellHeight;
            touch(patternView, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(patternView, time, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
