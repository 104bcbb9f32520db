/*
 * Abstract clickable text span: subclasses supply the click handling, and this class only adjusts
 * the paint. A nonzero color replaces the text color, and an underline is added only when asked
 * for; otherwise the paint is drawn as it arrives.
 */
package com.android.interest.syslibs.widget.span;

import android.graphics.Color;
import android.text.TextPaint;

import androidx.annotation.NonNull;

public abstract class ClickableSpan extends android.text.style.ClickableSpan {

    /**
     * Zero means keep the paint's existing color, so an int color of 0 (fully transparent) passed
     * to the int constructor also leaves the text color unchanged.
     */
    private int color = 0;
    private final boolean underline;

    public ClickableSpan() {
        this(false,false);
    }

    /**
     * When theSameColor is true, color stays 0 and the span inherits the surrounding text color;
     * when it is false, the fixed default color is used.
     */
    public ClickableSpan(boolean theSameColor, boolean underline) {
        if(!theSameColor) {
            this.color = Color.parseColor("#5799FF");
        }
        this.underline = underline;
    }

    public ClickableSpan(String color,boolean underline) {
        this.color = Color.parseColor(color);
        this.underline = underline;
    }

    public ClickableSpan(int color,boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if(color!=0){
            ds.setColor(color);
        }
        if(underline){
            ds.setUnderlineText(true);
        }
    }
}
