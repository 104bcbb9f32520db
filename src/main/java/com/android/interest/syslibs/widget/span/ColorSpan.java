/*
 * Character style that only recolors the spanned text; a color value of 0 leaves the paint's color
 * unchanged.
 */
package com.android.interest.syslibs.widget.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;

public class ColorSpan extends CharacterStyle {

    private final int color;

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public ColorSpan(String color) {
        this.color = Color.parseColor(color);
    }

    public ColorSpan(int color) {
        this.color = color;
    }


    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if(color!=0){
            ds.setColor(color);
        }
    }
}
