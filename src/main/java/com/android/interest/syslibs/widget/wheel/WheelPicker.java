/*
 * Keeps a scroll offset in pixels and draws the items whose rows fall near the middle, with the
 * item nearest the middle drawn as selected. A drag moves the offset directly. On release, the
 * Scroller flings or glides to a row boundary, driven frame by frame by scrollStep, and settle
 * then fixes selectedPosition and reports it. A cyclic wheel lets the offset run far past the data
 * and maps rows back into it with floorMod, so drawing and selection wrap around. Scroll state
 * moves idle → dragging → scrolling → idle, and each change is reported to the wheel listener.
 */
package com.android.interest.syslibs.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.android.interest.syslibs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. It is dragged or flung and always comes to rest with one item in
 * the middle row, which is the selected item. A cyclic wheel runs on from the last item to the
 * first.
 */
public class WheelPicker extends View {

    /**
     * IDLE is at rest, DRAGGING is under the finger, and SCROLLING is moved by the scroller after
     * a fling, a release or an animated selection.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * Only used to measure the height: the wheel asks for five rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * The pitch between rows, which is also the scroll distance for one item.
     */
    private final int itemHeight;
    /**
     * The fling thresholds are in pixels per second.
     */
    private final int minFling;
    private final int maxFling;
    private final int textColor;
    private final int selectedTextColor;
    private final int lineColor;
    /**
     * Obtained on the first event of a gesture and recycled on its up or cancel.
     */
    private VelocityTracker velocityTracker;

    /**
     * Items may be of any type; they are drawn with String.valueOf.
     */
    private List data = new ArrayList();
    private boolean cyclic;
    private String unitText;
    /**
     * Changes only when a scroll settles, when data is clamped, or on a jump without animation;
     * during a drag it still holds the earlier item.
     */
    private int selectedPosition;
    // How far the wheel has turned, in pixels: item i is in the middle row at i * itemHeight.
    private int scrollOffset;
    private float lastY;
    private int scrollState = SCROLL_STATE_IDLE;

    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;

    // Moves the wheel along the scroller each frame, then settles on the item in the middle.
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // True while the scroller still has a position for this frame; the step reposts itself
            // until the scroller is done.
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrY();
                if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrolled(scrollOffset);
                invalidate();
                postOnAnimation(this);
            } else if (scrollState == SCROLL_STATE_SCROLLING) {
                settle();
            }
        }
    };

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_32));
        paint.setTextAlign(Paint.Align.CENTER);
        // With a text size of 32 px, rows are 80 px apart.
        itemHeight = (int) (paint.getTextSize() * 2.5f);
        textColor = ContextCompat.getColor(context, R.color.sy_w_text_hint);
        selectedTextColor = ContextCompat.getColor(context, R.color.sy_w_text_dark);
        lineColor = ContextCompat.getColor(context, R.color.sy_w_line);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    public List getData() {
        return data;
    }

    /**
     * Shows the items (their toString). The selected position is kept, moved onto the last item
     * when the new data is shorter.
     */
    public void setData(List data) {
        // The list is held as given, not copied; null becomes an empty list.
        this.data = data == null ? new ArrayList() : data;
        stopScrolling();
        // On empty data clamp gives 0, so the position never goes negative.
        selectedPosition = clamp(selectedPosition);
        // Resetting the offset to the selected row also brings a cyclic wheel back from any lap it
        // had turned to.
        scrollOffset = selectedPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setData(List data, int selectedPosition) {
        setData(data);
        // The selection is applied after the new data is set, so it is clamped to the new size.
        setSelectedItemPosition(selectedPosition, false);
    }

    /**
     * A position outside the data selects the nearest item. Animated, the wheel turns there and
     * reports the selection as a user's turn does; otherwise it jumps there silently.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        position = clamp(position);
        stopScrolling();
        if (animated) {
            // Scrolls from where the wheel now is to the target row; settle then sets the
            // selection and calls both listeners.
            scroller.startScroll(0, scrollOffset, 0, position * itemHeight - scrollOffset);
            setScrollState(SCROLL_STATE_SCROLLING);
            postOnAnimation(scrollStep);
        } else {
            selectedPosition = position;
            scrollOffset = position * itemHeight;
            invalidate();
        }
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        stopScrolling();
        // Switching mode moves the offset back to the selected row, which is inside the non-cyclic
        // bounds.
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    /**
     * A unit shown after the selected item, for example "cm"; null shows none.
     */
    public void setUnitText(String unitText) {
        this.unitText = unitText;
        // The unit widens the measured width, so a new layout is requested.
        requestLayout();
        invalidate();
    }

    private int clamp(int position) {
        // With empty data, size - 1 is -1 and the result is 0.
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    private int itemAt(int offset) {
        // The row under the middle: with itemHeight 80, offset 130 gives 1.625, rounded to 2. A
        // cyclic wheel of 5 items at offset -80 gives row -1, which maps to 4; a non-cyclic one
        // clamps to the ends instead.
        int i = Math.round(offset / (float) itemHeight);
        return cyclic ? Math.floorMod(i, data.size()) : clamp(i);
    }

    private int snap(int offset) {
        // The nearest row boundary: with itemHeight 80, offset 130 becomes 160 and -50 becomes
        // -80.
        return Math.round(offset / (float) itemHeight) * itemHeight;
    }

    private int minOffset() {
        // A cyclic wheel is bounded only by half the int range, which leaves room for a drag step
        // to be added without overflow.
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        // A non-cyclic wheel stops at the last item's row; on empty data the bound is 0.
        return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, data.size() - 1) * itemHeight;
    }

    private void stopScrolling() {
        // Going idle this way skips settle, so no selection is reported.
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void setScrollState(int state) {
        // Listeners hear only real state changes.
        if (scrollState == state) return;
        scrollState = state;
        if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrollStateChanged(state);
    }

    private void settle() {
        // The offset is snapped onto the chosen item's row in the base lap: a cyclic wheel of 5
        // items with itemHeight 80 at offset 560 is row 7, item 2, and the offset becomes 160,
        // which draws the same.
        selectedPosition = itemAt(scrollOffset);
        scrollOffset = selectedPosition * itemHeight;
        setScrollState(SCROLL_STATE_IDLE);
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
        if (onWheelChangeListener != null) onWheelChangeListener.onWheelSelected(selectedPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel takes no touches.
        if (data.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // Catching a turning wheel holds it where it is, until it is let go again.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                // A wheel caught while scrolling counts as dragging, so letting it go snaps it
                // onto a row; a caught idle wheel stays idle, so a plain tap does nothing.
                if (scrollState == SCROLL_STATE_SCROLLING) setScrollState(SCROLL_STATE_DRAGGING);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset and brings later items to the middle; the
                // offset is held within the bounds for the mode.
                scrollOffset = Math.max(minOffset(), Math.min(maxOffset(), scrollOffset + (int) (lastY - event.getY())));
                lastY = event.getY();
                setScrollState(SCROLL_STATE_DRAGGING);
                if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrolled(scrollOffset);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never moved the wheel selects nothing new.
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // The velocity is in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // A cancel never flings; only an up faster than the minimum does.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFling) {
                        // The velocity is negated because an upward fling, with negative y
                        // velocity, has to raise the offset.
                        scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, minOffset(), maxOffset());
                        // The fling's end is moved onto a row boundary so it stops on an item: an
                        // end at 130 with itemHeight 80 becomes 160.
                        scroller.setFinalY(snap(scroller.getFinalY()));
                    } else {
                        // A slow release glides to the nearest row instead.
                        scroller.startScroll(0, scrollOffset, 0, snap(scrollOffset) - scrollOffset);
                    }
                    setScrollState(SCROLL_STATE_SCROLLING);
                    postOnAnimation(scrollStep);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Every event is taken, so the whole gesture keeps coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        if (unitText != null) {
            // The unit is counted twice because items are centred and the unit is drawn to the
            // right of centre; room on both sides keeps the item centred.
            widest += 2 * paint.measureText(" " + unitText);
        }
        // One itemHeight is added as a side margin around the widest text.
        int width = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        // Five rows tall plus padding.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending frame step so it does not run after the view leaves the window.
        removeCallbacks(scrollStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(lineColor);
        // The two lines bracket the middle row, where the selected item rests.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (data.isEmpty()) return;

        // The number of rows drawn on each side of the middle, with one extra for partial rows:
        // height 400 and itemHeight 80 give 400 / 80 / 2 + 1 = 3.
        int rows = getHeight() / itemHeight / 2 + 1;
        // The row index, which in a cyclic wheel may be on any lap and is mapped into the data
        // below.
        int middle = Math.round(scrollOffset / (float) itemHeight);
        // Shifts the baseline so the text is vertically centred on its row's y.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        for (int i = middle - rows; i <= middle + rows; i++) {
            int index = cyclic ? Math.floorMod(i, data.size()) : i;
            // A non-cyclic wheel draws blank rows beyond either end.
            if (index < 0 || index >= data.size()) continue;
            float y = centerY + i * itemHeight - scrollOffset;
            // Items fade out towards the top and bottom edges.
            float distance = Math.abs(y - centerY) / (rows * itemHeight);
            // setColor also resets alpha, so alpha is set after it.
            paint.setColor(i == middle ? selectedTextColor : textColor);
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            String text = String.valueOf(data.get(index));
            canvas.drawText(text, centerX, y + baseline, paint);
            if (i == middle && unitText != null) {
                // The unit starts at the right edge of the centred text; centre alignment is
                // restored for the rows that follow.
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(" " + unitText, centerX + paint.measureText(text) / 2, y + baseline, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        // Restores full alpha so the divider lines of the next draw are opaque.
        paint.setAlpha(255);
    }
}
