/*
 * Modal loading dialog that shows an animated ProgressView with an optional text label. The
 * layout, window attributes and dismiss listener are installed on the first show only, each show
 * starts the animation, and dismissing stops it and clears the label through the listener it
 * registers on itself.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.controller.DialogViewController;
import com.android.interest.syslibs.utils.ThreadUtils;

/**
 * 进度加载弹窗
 *
 */
public class ProgressDialog extends DialogViewController implements DialogInterface.OnDismissListener {

    private boolean init = false;

    public ProgressDialog(Context context) {
        super(context);
        // Neither the back key nor an outside touch closes it, so the owner has to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Done after super.show and guarded by init, so later shows only restart the animation.
        if (!init) {
            init = true;

            setContentView(R.layout.sy_dialog_progress);
            setPosition();
            setOnDismissListener(this);
        }
        ((ProgressView) $View(R.id.id_progress)).play();
    }

    private void setPosition() {
        Window window = getWindow();
        // Transparent window background, centered and wrapped to content, with the area behind
        // dimmed by 0.6.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1;
        lp.dimAmount = 0.6f;

        window.setAttributes(lp);
    }

    public void showLabel(String content) {
        // Posted to the UI thread so it can be called from any thread; a null or empty text hides
        // the label and clears it.
        ThreadUtils.runOnUiThread(() -> {
            // Returns without change when no label view is found.
            if ($TextView(R.id.id_progress_label) == null) return;
            if (TextUtils.isEmpty(content)) {
                $TextView(R.id.id_progress_label).setVisibility(View.GONE);
                $TextView(R.id.id_progress_label).setText("");
            } else {
                $TextView(R.id.id_progress_label).setVisibility(View.VISIBLE);
                $TextView(R.id.id_progress_label).setText(content);
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ProgressView) $View(R.id.id_progress)).cancel();
        showLabel(null);
    }
}
