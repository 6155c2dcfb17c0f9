package com.brinovio.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amnix.materiallockview.MaterialLockView;

import java.time.Duration;

/** What a user does on the lock and setup screens: keypad presses, drawn patterns, waiting. */
final class Keys {

    /** Presses the keypad keys lout_num&lt;digit&gt;&lt;suffix&gt; in order. */
    static void type(Activity activity, String suffix, String digits) {
        for (char digit : digits.toCharArray()) {
            int id = activity.getResources().getIdentifier("lout_num" + digit + suffix, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    /** Draws a pattern through cells numbered 1 to 9, row by row, with one finger stroke. */
    static void draw(MaterialLockView view, String cells) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            float x = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) * (cell % 3 * 2 + 1) / 6f;
            float y = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) * (cell / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
