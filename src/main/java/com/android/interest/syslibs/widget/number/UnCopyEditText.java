/*
 * Restricts touch handling of a LimitedEditText while number-only mode is on, which it is from
 * construction. Long clicks are disabled, a down within 500 ms of the previous down is consumed
 * before the text view sees it, and every up cancels a pending long press. setNumberOnly also
 * switches the input type between number and plain text; with number-only off, touches go straight
 * to the parent class.
 */
package com.android.interest.syslibs.widget.number;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.interest.syslibs.widget.LimitedEditText;

public class UnCopyEditText extends LimitedEditText {

    private long lastTime = 0;

    private boolean numberOnly = true;

    public UnCopyEditText(Context context) {
        this(context, null);
    }
    public UnCopyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public UnCopyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setLongClickable(false);
    }

    public void setNumberOnly(boolean numberOnly){
        this.numberOnly = numberOnly;
        if(numberOnly){
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!numberOnly) {
            return super.onTouchEvent(event);
        }
        long mCurrentTime;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentTime = System.currentTimeMillis();
                // lastTime is updated even for a swallowed tap, so taps 300 ms apart keep being
                // swallowed after the first one.
                if (mCurrentTime - lastTime < 500) {
                    lastTime = mCurrentTime;
                    return true;
                }
                lastTime = mCurrentTime;
                break;
            case MotionEvent.ACTION_UP:
                cancelLongPress();
                break;
        }
        return super.onTouchEvent(event);
    }

}
