/*
 * Shows a split-flap card that flips from one text value to the next. The constructor builds two
 * identical child layers, each a centred TextView with an optional divider; index 1 is drawn on
 * top as the front and index 0 behind it. A ValueAnimator drives mRate from 0 to 1, and each frame
 * clips the front to its lower half and draws a rotating half-card bitmap over it. When a flip
 * ends the layers swap roles and OnFlipListener asks the caller for the next values via setValue
 * before the next play.
 */
package com.android.interest.syslibs.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.interest.syslibs.R;

public class FlipClockView extends FrameLayout {

    private boolean isFlipping = false;
    /**
     * Animation progress from 0 to 1, written by the update listener and read in drawFlip.
     */
    private volatile float mRate;
    private Rect mSrcRect, mDstRect;
    private FrameLayout mFrontLayer, mBehindLayer;
    private Paint mBitmapPaint;
    private ValueAnimator mValueAnimator;
    private Bitmap mFlipBitmap;
    private Camera mCamera;
    private int mDuration = 1000;
    private int background = 0;//background
    private int divider = 0;//divider drawable file
    private int textSize = 0;//text size
    private int textColor = 0;//text color
    private String typeface = null;//fonts, fonts needs to be placed in the asset
    /**
     * Ensures the first-layout callback fires at most once per instance.
     */
    private boolean init = false;

    private OnFlipListener flipListener;

    public FlipClockView(Context context) {
        this(context, null);
    }

    public FlipClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlipClockView);
            background = typedArray.getResourceId(R.styleable.FlipClockView_background, background);
            divider = typedArray.getResourceId(R.styleable.FlipClockView_divider, divider);
            textSize = typedArray.getDimensionPixelSize(
                R.styleable.FlipClockView_android_textSize, textSize);
            textColor =
                typedArray.getColor(R.styleable.FlipClockView_android_textColor, textColor);
            typeface = typedArray.getString(R.styleable.FlipClockView_typeface);
        } catch (Exception e) {

        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // A missing or zero size falls back to 32, applied later as COMPLEX_UNIT_PX pixels. A zero
        // colour falls back to the opaque colour 0xff1a1a1a.
        if (textSize == 0) {
            textSize = 32;
        }
        if (textColor == 0) {
            textColor = 0xff1a1a1a;
        }
        // Two children are expected here; innerBehindLayer and innerFrontLayer read indices 0 and
        // 1.
        addView(getOneItemChildView());
        addView(getOneItemChildView());
    }

    private FrameLayout getOneItemChildView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundResource(background);
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        // A font that fails to load from assets is ignored and the default typeface stays.
        if (!TextUtils.isEmpty(typeface)) {
            try {
                Typeface typefaceTemp =
                    Typeface.createFromAsset(getContext().getAssets(), typeface);
                textView.setTypeface(typefaceTemp);
            } catch (Exception e) {
            }
        }
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textViewParams.gravity = Gravity.CENTER;
        frameLayout.addView(textView, textViewParams);

        // Zero means no divider attribute was given, so no divider view is added.
        if (divider != 0) {
            View dividerView = new View(getContext());
            dividerView.setBackgroundResource(divider);
            FrameLayout.LayoutParams dividerViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            dividerViewParams.gravity = Gravity.CENTER;
            frameLayout.addView(dividerView, dividerViewParams);
        }
        return frameLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mSrcRect == null) {
            mSrcRect = new Rect();
        }
        if (mDstRect == null) {
            mDstRect = new Rect();
        }
        if (mFrontLayer == null) {
            mFrontLayer = innerFrontLayer();
        }
        if (mBehindLayer == null) {
            mBehindLayer = innerBehindLayer();
        }
        // Fires on the first layout only if a listener is already set. The layers exist by then,
        // so the caller's setValue(true) handler can fill both texts; a listener set later misses
        // this call.
        if (flipListener != null && !init) {
            init = true;
            flipListener.setValue(true);
        }
        // The source rect is the top half and the destination the bottom half; for height 201,
        // integer division gives 0..100 and 100..201.
        mSrcRect.set(0, 0, getWidth(), getHeight() / 2);
        mDstRect.set(0, getHeight() / 2, getWidth(), getHeight());
        super.onLayout(changed, left, top, right, bottom);
    }

    private void adjustLayer() {
        if (mFrontLayer == null || mBehindLayer == null) {
            return;
        }
        // Moving the front to index 0 makes the old behind layer index 1, so the re-read
        // references swap roles and the value just revealed becomes the front.
        removeView(mFrontLayer);
        //layer = back
        addView(mFrontLayer, 0);
        mFrontLayer = innerFrontLayer();
        mBehindLayer = innerBehindLayer();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isDrawChild;
        // While flipping, only the front's lower half is drawn, so the top half shows the behind
        // layer's new value until the flap covers it.
        if (isFlipping() && child == mFrontLayer) {
            canvas.save();
            canvas.clipRect(mDstRect);
            isDrawChild = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        } else {
            isDrawChild = super.drawChild(canvas, child, drawingTime);
        }
        return isDrawChild;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The flap is drawn after all children so it sits above both layers.
        if (isFlipping()) {
            drawFlip(canvas);
        }
    }

    private void drawFlip(Canvas canvas) {
        if (mCamera == null) {
            mCamera = new Camera();
        }
        // The flap turns mRate * -180 degrees about the horizontal line at mid-height; for
        // example, mRate 0.25 gives -45 and 0.75 gives -135.
        int degree = -180;
        float centerX = mSrcRect.right / 2f, centerY = getHeight() / 2;
        Matrix matrix = new Matrix();//dynamic matrix
        // Past halfway the flap shows the behind layer's lower half, pre-rotated 180 degrees so it
        // ends upright in the bottom half. Before that, it shows the front layer's upper half.
        if (mRate >= 0.5f) {
            mCamera.save();
            mCamera.rotateX(-degree);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            mFlipBitmap =
                Bitmap.createBitmap(mBehindLayer.getDrawingCache(true), mDstRect.left, mDstRect.top,
                    mDstRect.right, mDstRect.bottom - mDstRect.top, matrix, false);
            // Cleared so the per-frame rotation below starts from identity.
            matrix.reset();
        } else {
            mFlipBitmap =
                Bitmap.createBitmap(mFrontLayer.getDrawingCache(true), mSrcRect.left, mSrcRect.top,
                    mSrcRect.right, mSrcRect.bottom - mSrcRect.top);
        }
        //rotate around the center of the view
        mCamera.save();
        mCamera.rotateX(mRate * degree);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The bitmap is drawn from the view's top, so centerY is its lower edge, the hinge;
        // translating there and back rotates the flap about that edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        if (mBitmapPaint == null) {
            mBitmapPaint = new Paint();
            mBitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        canvas.drawBitmap(mFlipBitmap, matrix, mBitmapPaint);
        // A new bitmap is made every frame and recycled right after drawing.
        mFlipBitmap.recycle();
        mFlipBitmap = null;
    }

    private void clearCache() {
        if (mFrontLayer != null) {
            mFrontLayer.destroyDrawingCache();
        }
        if (mBehindLayer != null) {
            mBehindLayer.destroyDrawingCache();
        }
    }

    private FrameLayout innerBehindLayer() {
        try {
            // A missing child, or one that is not a FrameLayout, lands in the catch and becomes a
            // RuntimeException. The drawing cache is enabled because drawFlip reads it.
            FrameLayout behindLayer = (FrameLayout)getChildAt(0);
            behindLayer.setDrawingCacheEnabled(true);
            return behindLayer;
        } catch (Exception e) {
            throw new RuntimeException("Please do not add child view by yourself.");
        }
    }

    private FrameLayout innerFrontLayer() {
        try {
            FrameLayout frontLayer = (FrameLayout)getChildAt(1);
            frontLayer.setDrawingCacheEnabled(true);
            return frontLayer;
        } catch (Exception e) {
            throw new RuntimeException("Please do not add child view by yourself.");
        }
    }

    private void setFlipping(boolean flipping) {
        isFlipping = flipping;
    }

    public boolean isFlipping() {
        // Reports false after release() because the layer reference is cleared.
        return isFlipping && mFrontLayer != null && mFrontLayer != null;
    }

    /**
     * Only read when the animator is first created, so calling this after the first play() does
     * not change the duration.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * primary goes to the front, which is shown now, and secondary to the behind layer, which the
     * flip reveals. Both layers are null before the first layout and after release(), so the call
     * does nothing then.
     */
    public void setValue(String primary, String secondary) {
        if (mFrontLayer != null) {
            TextView textView1 = (TextView)mFrontLayer.getChildAt(0);
            textView1.setText(primary);
        }

        if (mBehindLayer != null) {
            TextView textView2 = (TextView)mBehindLayer.getChildAt(0);
            textView2.setText(secondary);
        }
    }

    public void play() {
        getValueAnimator().start();
    }

    public void cancel() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    /**
     * Layers are looked up again on the next onLayout and the animator is rebuilt on the next
     * play().
     */
    public void release() {
        setFlipping(false);
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        if (mBehindLayer != null) {
            mBehindLayer.setDrawingCacheEnabled(false);
            mBehindLayer.destroyDrawingCache();
            mBehindLayer = null;
        }
        if (mFrontLayer != null) {
            mFrontLayer.setDrawingCacheEnabled(false);
            mFrontLayer.destroyDrawingCache();
            mFrontLayer = null;
        }
        if (mFlipBitmap != null && !mFlipBitmap.isRecycled()) {
            mFlipBitmap.recycle();
            mFlipBitmap = null;
        }
    }

    private ValueAnimator getValueAnimator() {
        if (mValueAnimator == null) {
            // Created once and reused, so every play() runs from 0 to 1 with the same listener.
            mValueAnimator = ValueAnimator.ofFloat(0, 1f);
            mValueAnimator.setDuration(mDuration);
            FlipClockAnimatorListener animatorListener = new FlipClockAnimatorListener();
            mValueAnimator.addUpdateListener(animatorListener);
            mValueAnimator.addListener(animatorListener);
        }
        return mValueAnimator;
    }

    public void setFlipListener(OnFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    private class FlipClockAnimatorListener extends AnimatorListenerAdapter
        implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            setFlipping(true);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mRate = (float)animation.getAnimatedValue();
            invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            // cancel() first clears the flag in onAnimationCancel, so the end callback that
            // follows a cancel leaves the layers unswapped.
            if (!isFlipping()) return;
            setFlipping(false);
            adjustLayer();
            // Destroying the caches makes the next flip capture fresh text.
            clearCache();
            if (flipListener != null) {
                // false tells the listener this is the end of a flip, not the first layout.
                flipListener.setValue(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setFlipping(false);
        }
    }

    public interface OnFlipListener {
        void setValue(boolean isFirstInit);
    }
}
