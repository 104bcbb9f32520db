/*
 * Draws a track with two round thumbs for a range within 0..100 and turns touches into moves of
 * one thumb. On a down, the thumb nearer the finger is picked; moves then change only that thumb,
 * held so it never passes the other. Every change, from touch or from setProgress, redraws and
 * tells the listener, with fromUser telling the two apart. One radius, read from resources, sets
 * the thumb size, the track's inset at both ends, the line width and the measured height.
 */
package com.android.interest.syslibs.widget.rangeseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.interest.syslibs.R;

/**
 * A seek bar with two thumbs that choose a range between 0 and 100: the user drags the thumb
 * nearer to the finger, and neither thumb passes the other.
 */
public class RangeSeekBar extends View {

    /**
     * The top of the value range; values are floats in 0..MAX.
     */
    private static final float MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sets thumb size, how far the track is inset at each end, the line stroke and the view
     * height.
     */
    private final float thumbRadius;
    private float leftValue = 0f;
    private float rightValue = MAX;
    /** The thumb being dragged: 1 left, 2 right, 0 none. */
    private int dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = getResources().getDimension(R.dimen.qb_px_20);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets both thumbs (clamped to 0..100, left never above right).
     */
    public void setProgress(float left, float right) {
        // Right is clamped against the already clamped left, so the order matters: setProgress(70,
        // 30) gives left 70, right 70.
        leftValue = clamp(left, 0, MAX);
        rightValue = clamp(right, leftValue, MAX);
        // The listener is told even for programmatic changes, with fromUser false.
        changed(false);
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    private float trackWidth() {
        // The thumb radius is taken off at both ends so a thumb at 0 or 100 still lies wholly
        // inside the view. The floor of 1 keeps valueAt from dividing by zero before layout, when
        // the width is 0.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        // With width 240, padding 10 on each side and radius 20, the track is 180 px, so xOf(50) =
        // 10 + 20 + 90 = 120.
        return getPaddingLeft() + thumbRadius + trackWidth() * value / MAX;
    }

    private float valueAt(float x) {
        // The inverse of xOf: with the same sizes, x = 120 gives (120 - 30) * 100 / 180 = 50. A
        // touch beyond either end is clamped to 0 or 100.
        return clamp((x - getPaddingLeft() - thumbRadius) * MAX / trackWidth(), 0, MAX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one thumb diameter plus vertical padding; width is whatever the parent
        // offers, or the minimum width when it offers nothing.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The stroke is a third of the thumb radius, for both lines.
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(getContext().getColor(R.color.sy_w_line));
        // The full track goes first in the line colour, then the selected span and both thumbs
        // over it in the main colour.
        canvas.drawLine(xOf(0), cy, xOf(MAX), cy, paint);
        paint.setColor(getContext().getColor(R.color.sy_w_main));
        canvas.drawLine(xOf(leftValue), cy, xOf(rightValue), cy, paint);
        canvas.drawCircle(xOf(leftValue), cy, thumbRadius, paint);
        canvas.drawCircle(xOf(rightValue), cy, thumbRadius, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves a disabled bar's touches to other views.
        if (!isEnabled()) return false;
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb; on a tie, the one that can move toward the finger.
                float toLeft = Math.abs(value - leftValue);
                float toRight = Math.abs(value - rightValue);
                // When both thumbs share a value, the tie picks the thumb that can move toward the
                // finger: thumbs at 40 and a finger at 30 give distances 10 and 10, value < left,
                // so the left thumb; a finger at 50 picks the right one.
                dragging = toLeft < toRight || (toLeft == toRight && value < leftValue) ? 1 : 2;
                // Stops a scrolling parent from taking the drag away once a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, dragging == 1);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // The left thumb may reach the right one but not pass it; the right thumb is
                    // limited the same way below.
                    leftValue = Math.min(value, rightValue);
                } else if (dragging == 2) {
                    rightValue = Math.max(value, leftValue);
                } else {
                    // A move with no thumb held, as after a down that did not reach this view, is
                    // not taken.
                    return false;
                }
                changed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel with no thumb held is ignored, so onStopTrackingTouch is only
                // sent after a matching onStartTrackingTouch.
                if (dragging == 0) return false;
                if (listener != null) listener.onStopTrackingTouch(this, dragging == 1);
                dragging = 0;
                return true;
            default:
                return false;
        }
    }
}
