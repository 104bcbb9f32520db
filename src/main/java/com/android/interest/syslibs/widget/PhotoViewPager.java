/*
 * Adds no behaviour to ViewPager; it only gives the viewer's pager its own type.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen photo viewer: one photo or video per page.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Only the XML form exists, so the pager is made from layouts.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
