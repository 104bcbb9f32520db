/*
 * Image view that shows the loading drawable and starts or stops it as a frame animation.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.interest.syslibs.R;

/**
 * 进度加载框
 *
 */
public class ProgressView extends AppCompatImageView {

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ImageView.ScaleType.FIT_CENTER);

        setImageResource(R.drawable.sy_loading);
    }

    /**
     * Same as cancel.
     */
    public void reset() {
        cancel();
    }

    public void play() {
        // getDrawable is cast to AnimationDrawable, so the image set in the constructor has to be
        // one; play only starts a stopped animation and cancel only stops a running one, so
        // repeated calls do nothing.
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null && (!animationDrawable.isRunning())) {
            animationDrawable.start();
        }
    }

    public void cancel() {
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
