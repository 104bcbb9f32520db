/*
 * Stand-in for the ShadowLayout library (com.lihang), which no registry serves: a FrameLayout that
 * holds its child on a card. The app only shows and hides it.
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        // Attributes are ignored and no shadow is drawn, unlike the library.
        super(context, attrs);
    }
}
