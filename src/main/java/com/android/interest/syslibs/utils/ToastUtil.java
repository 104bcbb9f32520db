/*
 * Shows toasts on the application context of the top activity. Every public overload drops empty
 * input and funnels into showToastInner, which skips the toast when no live activity is available
 * and chooses the duration.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        showToastInner(content, -1);
    }

    public static void show(final String content, final int duration) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        showToastInner(content, duration);
    }

    public static void show(int content) {
        // Zero counts as no resource; any other id is resolved through the top activity's
        // resources.
        if (content == 0) {
            return;
        }

        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        showToastInner(activity.getResources().getString(content), -1);

    }

    private static void showToastInner(final String content, final int duration) {
        try {
            Activity activity = ActivityUtil.getOptions().getTopActivity();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            int d = duration;
            // 未指定有效时长时按文本长度选择
            if (duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT) {
                d = (content.length() <= 60 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            }
            // The application context is passed instead of the activity; any exception is
            // swallowed.
            Toast.makeText(activity.getApplicationContext(), content, d).show();
        } catch (Exception e) {

        }
    }

}
