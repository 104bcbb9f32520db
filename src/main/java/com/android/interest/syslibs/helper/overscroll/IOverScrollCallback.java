/*
 * Positive offsets mean the start edge is pulled, negative the end.
 */
package com.android.interest.syslibs.helper.overscroll;

/**
 * Told how far a list is pulled past its edge while the user drags it (0 once it is let go).
 */
public interface IOverScrollCallback {
    void onOverScroll(float offset);
}
