/*
 * Holds the one SwipeMenuLayout that is currently open in a static weak reference shared by every
 * row, and closes the previous row when another one registers. A row that has been collected reads
 * as none.
 */
package com.android.interest.syslibs.widget;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the one open SwipeMenuLayout; opening another closes it.
 */
public class SwipeMenuManager {
    private static WeakReference<SwipeMenuLayout> sOpenLayoutRef;

    public static void setOpenLayout(SwipeMenuLayout layout) {
        SwipeMenuLayout openLayout = getOpenLayout();
        // The old row's close empties the reference through clear before it is replaced.
        // Registering the same row again only renews the reference.
        if (openLayout != null && openLayout != layout) {
            openLayout.close();
        }
        sOpenLayoutRef = new WeakReference<>(layout);
    }

    public static void clear(SwipeMenuLayout layout) {
        SwipeMenuLayout openLayout = getOpenLayout();
        if (openLayout == layout) {
            sOpenLayoutRef = null;
        }
    }

    public static SwipeMenuLayout getOpenLayout() {
        return sOpenLayoutRef == null ? null : sOpenLayoutRef.get();
    }

    public static void closeOpenMenu() {
        SwipeMenuLayout openLayout = getOpenLayout();
        if (openLayout != null) {
            openLayout.close();
        }
        sOpenLayoutRef = null;
    }
}
