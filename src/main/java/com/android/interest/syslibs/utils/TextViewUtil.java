/*
 * Provides TextView helpers that show an expand control only when text is truncated and that
 * capitalize a word. It also has getters that cache the login token, app id and package name in
 * static Configs fields, reading them from MMKV while they are empty.
 */
package com.android.interest.syslibs.utils;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.interest.syslibs.custom.Configs;

public class TextViewUtil {

    // 检测文本显示完整性
    public static void setEllipsisView(TextView contentView, View operate) {
        setEllipsisView(contentView, operate, true);
    }

    /**
     * The check is posted so it runs after layout; if getLayout is still null the check is
     * skipped.
     */
    public static void setEllipsisView(TextView contentView, View operate, boolean isEllipsize) {
        //异步触发
        contentView.post(() -> {
            // 检测收起按钮状态
            Layout layout = contentView.getLayout();
            if (layout != null) {
                // Only the last line is examined, since end ellipsizing truncates there.
                int ellipsisCount = layout.getEllipsisCount(contentView.getLineCount() - 1);
                operate.setVisibility(ellipsisCount > 0 ? View.VISIBLE : View.GONE);
                if (isEllipsize) contentView.setEllipsize(TextUtils.TruncateAt.END);
                else contentView.setEllipsize(null);
            }
        });

    }

    public static String setFirstBig(String type) {
        if (type.length() > 1) {
            // "hELLO" becomes "Hello"; strings of length 0 or 1 come back unchanged.
            return type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase();
        } else {
            return type;
        }
    }

    public static String getMyToken() {
        // An empty cached value triggers a fresh read on every call, so a token stored after the
        // first call is still picked up.
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        return Configs.LoginToken;
    }

    public static String getMyAppId() {
        if (TextUtils.isEmpty(Configs.App_id)) {
            Configs.App_id = MmkvUtilKt.getMkvInstance().decodeString("chat_app_id", "");
        }
        return Configs.App_id;
    }

    public static String getPackageName() {
        if (TextUtils.isEmpty(Configs.App_package_name)) {
            Configs.App_package_name = MmkvUtilKt.getMkvInstance().decodeString("chat_app_package_name", "");
        }
        return Configs.App_package_name;
    }
}
