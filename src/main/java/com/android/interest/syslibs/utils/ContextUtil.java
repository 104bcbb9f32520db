/*
 * Resolves a page object to a Context by its runtime type, checking activities first, then
 * framework fragments, then androidx fragments.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The context behind a page: an activity, a framework fragment or an androidx fragment; null for
 * anything else, or a fragment that isn't attached.
 */
public class ContextUtil {

    public static Context getContext(Object page) {
        if (page instanceof Activity) {
            return (Context) page;
        }
        if (page instanceof android.app.Fragment) {
            // A framework fragment's context is its host activity, which is null while the
            // fragment is detached.
            return ((android.app.Fragment) page).getActivity();
        }
        if (page instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) page).getContext();
        }
        return null;
    }
}
