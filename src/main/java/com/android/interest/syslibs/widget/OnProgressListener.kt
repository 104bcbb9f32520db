/*
 * Callback that MatchProgressBar calls when its progress equals the registered threshold.
 */
package com.android.interest.syslibs.widget

interface OnProgressListener {

    fun onProgressReached()
}
