/*
 * Keeps one progress dialog for the whole app and shows, relabels or dismisses it. The dialog is
 * tied to the activity it was built for, so showing it over a different activity dismisses the old
 * one and builds a new one. A show is skipped when the activity is not usable or already
 * destroyed, and exceptions from showing or dismissing are swallowed.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.content.Context;

import com.android.interest.syslibs.base.BaseActivity;
import com.android.interest.syslibs.custom.dialog.ProgressDialog;

public class ProgressUtil {


    public static void show() {
        show(true);
    }

    /**
     * The flag goes straight to setCancelable, so show() produces a cancelable dialog on the top
     * activity.
     */
    private static void show(boolean isNoCancelable) {
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        show(activity, isNoCancelable);
    }

    public static void show(Activity topActivity) {
        show(topActivity, false);
    }

    public static void showCancel(Activity topActivity) {
        show(topActivity, true);
    }

    private static void show(Activity topActivity, boolean isNoCancelable) {
        if (AndroidUtil.isActivityEnable(topActivity)) {
            try {
                if (progressDialog == null) {
                    progressDialog = newProgressDialog(topActivity);
                } else {
                    // Compares the dialog's context by identity with the target activity to detect
                    // a page change.
                    if (progressDialog.getContext() != topActivity) {
                        dismiss();
                        progressDialog = newProgressDialog(topActivity);
                    }
                }
                progressDialog.setCancelable(isNoCancelable);
                if (topActivity instanceof BaseActivity) {
                    // BaseActivity gets its own destroyed check in addition to isDestroyed below.
                    if (((BaseActivity) topActivity).isDestroyedCompatible()) return;
                }

                if (topActivity.isDestroyed()) return;
                progressDialog.show();
            } catch (Exception ignored) {

            }
        }
    }

    private static ProgressDialog progressDialog;

    private static ProgressDialog newProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    //修改label标签
    public static void showLabel(String label) {
        // Label changes apply only to a dialog currently on screen.
        if (progressDialog == null) return;
        if (progressDialog.isShowing()) {
            progressDialog.showLabel(label);
        }
    }

    public static void dismiss() {
        // The reference is cleared only after a showing dialog is dismissed successfully; a dialog
        // that is not showing stays cached for reuse.
        if (progressDialog == null) return;
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ignored) {

            }
        }
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
