package com.android.interest.syslibs.widget.rangeseekbar;

/**
 * Receives RangeSeekBar progress changes and drag start/stop. isLeft tells which of the two thumbs
 * is involved.
 */
public interface OnRangeChangedListener {

    /**
     * @param view       RangeSeekBarView
     * @param leftValue  leftSeekBar progress
     * @param rightValue rightSeekBar progress
     * @param isFromUser true is changed by user
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * @param view    RangeSeekBarView
     * @param isLeft  true is left,isLeft
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * @param view    RangeSeekBarView
     * @param isLeft  true is left,isLeft
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
