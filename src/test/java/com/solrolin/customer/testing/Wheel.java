/*
 * Drives a WheelPicker under Robolectric with a synthetic down, two moves and an up, then runs the
 * main looper for a second so the wheel finishes scrolling.
 */
package com.solrolin.customer.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.widget.wheel.WheelPicker;

import java.time.Duration;

/**
 * Turns a wheel as a finger does: a slow drag of whole rows, let go, and the wheel settles.
 */
public final class Wheel {

    /** Turns the wheel by this many rows; positive moves on to later items. */
    public static void turn(WheelPicker wheel, int rows) {
        // Row height is 2.5 × qb_px_32: at 32 px a row is 80 px, so turn(wheel, 2) drags 160 px
        // upward.
        int rowHeight = (int) (wheel.getResources().getDimensionPixelSize(R.dimen.qb_px_32) * 2.5f);
        float x = 10, y = 1000;
        long start = SystemClock.uptimeMillis();
        touch(wheel, start, start, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, start, start + 400, MotionEvent.ACTION_MOVE, x, y - rows * rowHeight);
        // Resting 400 ms before lifting leaves little release velocity, so the wheel settles near
        // the dragged rows instead of flinging past them.
        touch(wheel, start, start + 800, MotionEvent.ACTION_MOVE, x, y - rows * rowHeight);
        touch(wheel, start, start + 800, MotionEvent.ACTION_UP, x, y - rows * rowHeight);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(WheelPicker wheel, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    private Wheel() {
    }
}
