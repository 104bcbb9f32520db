/*
 * Lays out a row whose middle child slides sideways over a left menu and a right menu, with a
 * ViewDragHelper that moves only that content child. Each drag step stores the content's left edge
 * in mContentLeft and requests layout. onLayout then places the content at that offset, with each
 * enabled menu beside it. A release, or a call to openLeft, openRight or close, starts a slide
 * that computeScroll drives frame by frame. Opening a row registers it with SwipeMenuManager,
 * which closes any other open row.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * Row with a left menu, a content view and a right menu (exactly three children, in that order);
 * the content view is dragged horizontally to reveal the menus.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Release speed, in pixels per second as the drag helper reports it, above which the direction
     * of the release alone decides open or close.
     */
    private static final int MIN_FLING = 1200;
    private final int mTouchSlop;
    /**
     * Left swipe means dragging the content rightwards to reveal the left menu. Both flags start
     * false, so the row does not drag until a setter enables one.
     */
    private boolean mEnableLeftSwipe;
    private boolean mEnableRightSwipe = false;

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setEnableLeftSwipe(boolean mEnableLeftSwipe) {
        this.mEnableLeftSwipe = mEnableLeftSwipe;
    }

    public void setEnableRightSwipe(boolean mEnableRightSwipe) {
        this.mEnableRightSwipe = mEnableRightSwipe;
    }

    private View mLeftMenu;
    private View mRightMenu;
    private View mContentView;
    private int mLeftWidth;
    private int mRightWidth;
    /**
     * Left edge of the content child: positive when the left menu shows, negative when the right
     * menu shows, and 0 when closed.
     */
    private int mContentLeft;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 3) {
            throw new IllegalStateException("SwipeMenuLayout must have 3 children");
        }
        mLeftMenu = getChildAt(0);
        mContentView = getChildAt(1);
        mRightMenu = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mLeftMenu, widthMeasureSpec, heightMeasureSpec);
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightMenu, widthMeasureSpec, heightMeasureSpec);
        // The menu widths are cached for the clamp, the open positions and the release thresholds.
        mLeftWidth = mLeftMenu.getMeasuredWidth();
        mRightWidth = mRightMenu.getMeasuredWidth();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // The content always spans the row's width, shifted by the offset. With a width of 400, a
        // right menu of 120 and an offset of -120, the content covers -120 to 280 and the right
        // menu 280 to 400. A disabled menu is not laid out here.
        mContentView.layout(mContentLeft, 0, mContentLeft + width, height);
        if (mEnableLeftSwipe) {
            mLeftMenu.layout(mContentLeft - mLeftWidth, 0, mContentLeft, height);
        }
        if (mEnableRightSwipe) {
            mRightMenu.layout(mContentLeft + width, 0,
                    mContentLeft + width + mRightWidth, height);
        }
    }

    private float mDownX;
    private float mDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event also goes to the helper, so it has the starting pointer before
                // any move decides interception.
                mDownX = event.getX();
                mDownY = event.getY();
                mDragHelper.processTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragHelper.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // Interception starts only after the finger passes the touch slop and moves more
                // sideways than up or down. The direction is measured from the down point.
                final boolean slop = Math.abs(dx) > mTouchSlop;
                final boolean horizontal = Math.abs(dx) > Math.abs(dy);

                if (slop && horizontal) {
                    if (dx > 0 && !mEnableLeftSwipe) {
                        return false;
                    }
                    if (dx < 0 && !mEnableRightSwipe) {
                        return false;
                    }
                    // Stops an enclosing list from taking the gesture, and the helper's answer
                    // becomes the intercept result.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return mDragHelper.shouldInterceptTouchEvent(event);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The parent may intercept again once the gesture ends. Returning true keeps the rest
            // of the gesture coming here.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap on the content of an open row only closes the menu
        if (isOpen() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit rect follows the content's shifted bounds, so touches on the exposed menu
            // still reach its buttons.
            Rect hitRect = new Rect();
            mContentView.getHitRect(hitRect);
            if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                close();
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private final ViewDragHelper.Callback callback =
            new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    return child == mContentView;
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    if (!mEnableLeftSwipe && left > 0) {
                        left = 0;
                    }
                    if (!mEnableRightSwipe && left < 0) {
                        left = 0;
                    }

                    // Dragging past a menu's width only moves with reduced resistance
                    if (left > mLeftWidth) {
                        // With a left width of 100, a drag to 160 gives 100 + 60 * 0.35 = 121.
                        float diff = left - mLeftWidth;
                        diff *= 0.35f;
                        left = (int) (mLeftWidth + diff);
                    }
                    if (left < -mRightWidth) {
                        float diff = mRightWidth + left;
                        diff *= 0.35f;
                        left = (int) (-mRightWidth + diff);
                    }
                    return left;
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // A positive range is what lets the helper accept horizontal motion past its
                    // slop as a drag.
                    return mLeftWidth + mRightWidth;
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                    mContentLeft = left;
                    // Layout moves the menus along with the content, and it keeps the next layout
                    // from putting the content back at an old offset.
                    requestLayout();
                }

                @Override
                public void onViewReleased(View releasedChild, float xVel, float yVel) {
                    if (Math.abs(xVel) > MIN_FLING) {
                        if (xVel > 0) {
                            if (mEnableLeftSwipe) {
                                openLeft();
                            } else {
                                close();
                            }
                        } else {
                            if (mEnableRightSwipe) {
                                openRight();
                            } else {
                                close();
                            }
                        }
                        return;
                    }
                    // A slow release snaps by distance. With a left width of 100, a release at 45
                    // passes the threshold of 40 and opens, while a release at 30 closes.
                    if (mContentLeft > mLeftWidth * 0.4f && mEnableLeftSwipe) {
                        openLeft();
                    } else if (-mContentLeft > mRightWidth * 0.4f && mEnableRightSwipe) {
                        openRight();
                    } else {
                        close();
                    }
                }
            };

    /**
     * This must stay below the callback field: field initializers run in textual order, so moving
     * it above would pass a null callback.
     */
    private final ViewDragHelper mDragHelper = ViewDragHelper.create(this, callback);

    @Override
    public void computeScroll() {
        // Each step of the slide moves the content, which updates the offset. Invalidating keeps
        // frames coming until the slide ends.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void openLeft() {
        if (!mEnableLeftSwipe) {
            return;
        }
        SwipeMenuManager.setOpenLayout(this);
        mDragHelper.smoothSlideViewTo(mContentView, mLeftWidth, 0);
        invalidate();
    }

    public void openRight() {
        if (!mEnableRightSwipe) {
            return;
        }
        SwipeMenuManager.setOpenLayout(this);
        mDragHelper.smoothSlideViewTo(mContentView, -mRightWidth, 0);
        invalidate();
    }

    public void close() {
        SwipeMenuManager.clear(this);
        mDragHelper.smoothSlideViewTo(mContentView, 0, 0);
        invalidate();
    }

    public boolean isOpen() {
        // Any nonzero offset counts as open, including a row in the middle of a drag or a slide.
        return mContentLeft != 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the registration so the manager no longer reports a detached row as open.
        SwipeMenuManager.clear(this);
    }
}
