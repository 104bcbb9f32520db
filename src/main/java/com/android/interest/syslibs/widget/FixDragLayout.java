/*
 * Wraps a nested scrollable so that drags along its axis stay with it and other drags reach the
 * outer scroller. Each gesture records the down point. On every move until a drag is recognised,
 * it compares horizontal and vertical travel for the configured orientation, then tells the parent
 * whether it may intercept. setCanScroll can refuse drags in one direction, which hands them back
 * to the parent.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.interest.syslibs.R;

/**
 * 笔记：本控件是用来解决ScrollView或者HorizontalScrollView嵌套HorizontalScrollView或者ScrollView滑动冲突问题。
 * 在实现内部是 在你想滑动的第二层需要嵌套本控件，就可以解决这些滑动冲突。
 */
public class FixDragLayout extends FrameLayout {
    /**
     * These are LinearLayout's constant values, so the android:orientation attribute maps directly
     * onto them.
     */
    public static final int VERTICAL = LinearLayout.VERTICAL;
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    private int orientation = HORIZONTAL;
    private float downX = 0F;
    private float downY = 0F;
    /**
     * Latched per gesture: once a move sets it true, it is not re-evaluated until the next
     * ACTION_DOWN or ACTION_CANCEL.
     */
    private boolean isDragged = false;
    private boolean checkTouchSlop = false;
    private final int touchSlop;
    private boolean canScrollStart = true;
    private boolean canScrollEnd = true;

    public FixDragLayout(@NonNull Context context) {
        this(context, null);
    }

    public FixDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any failure while reading attributes is swallowed, leaving HORIZONTAL and no slop check
        // as the defaults.
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixDragLayout);
                orientation =
                    typedArray.getInt(R.styleable.FixDragLayout_android_orientation, HORIZONTAL);
                checkTouchSlop =
                    typedArray.getBoolean(R.styleable.FixDragLayout_checkTouchSlop, checkTouchSlop);
            } catch (Exception e) {
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        // The platform touch slop in pixels, used only when checkTouchSlop is true.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Set whether it can scroll at the start and end
     */
    public void setCanScroll(boolean canScrollStart, boolean canScrollEnd) {
        this.canScrollStart = canScrollStart;
        this.canScrollEnd = canScrollEnd;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The raw action is compared, so extra-finger pointer actions and ACTION_UP fall to
        // default; state is reset at the next down.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //1. start
                downX = ev.getX();
                downY = ev.getY();
                isDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                //2. move
                if (!isDragged) {
                    //一次滑动过程中，只需要判断一次
                    float tranX = Math.abs(ev.getX() - downX);
                    float tranY = Math.abs(ev.getY() - downY);
                    boolean positive;
                    // Example, horizontal with slop 24: down at (100, 50) and a move to (130, 60)
                    // give tranX 30 and tranY 10, so with the slop check isDragged becomes true
                    // and positive is true.
                    if (orientation == HORIZONTAL) {
                        positive = ev.getX() > downX;
                        if (checkTouchSlop) {
                            isDragged = tranX > touchSlop && tranX > tranY;
                        } else {
                            isDragged = tranX > tranY;
                        }
                    } else {
                        positive = ev.getY() > downY;
                        if (checkTouchSlop) {
                            isDragged = tranY > touchSlop && tranY > tranX;
                        } else {
                            isDragged = tranY > tranX;
                        }
                    }

                    // positive means the finger moved right or down; canScrollStart governs that
                    // direction and canScrollEnd the opposite one.
                    if (isDragged) {//dragged, but scrolling toward a disabled side is not allowed
                        if (positive && !canScrollStart) {
                            isDragged = false;
                        } else if (!positive && !canScrollEnd) {
                            isDragged = false;
                        }
                    }
                }
                // Sent on every move, so the parent stays blocked while a drag is recognised and
                // stays free to intercept before that.
                getParent().requestDisallowInterceptTouchEvent(isDragged);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                //3. cancel
                isDragged = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
