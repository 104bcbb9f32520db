/*
 * Shows a non-cancelable, full-width panel 140dp tall with a progress bar and a percentage label
 * for a download. updateProgress posts its view changes through ThreadUtils.runOnUiThread, so it
 * can be called from worker threads. The constructor runs init, which finds both views before any
 * update can arrive.
 */
package com.android.interest.syslibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.ThreadUtils;
import com.android.interest.syslibs.widget.MatchProgressBar;
import com.android.interest.ucrop.util.DensityUtil;

public class DownloadProgressDialog extends Dialog {
    private MatchProgressBar progressBar;
    private TextView tvProgress;

    public DownloadProgressDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_download_progress);
        // Back presses cannot close this dialog, so whoever shows it must dismiss it when the
        // download ends.
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.dip2px(context, 140);
            // horizontalMargin is a share of the screen's width, so 16dp is given as that share.
            params.horizontalMargin = (float) DensityUtil.dip2px(context, 16) / context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }

        progressBar = findViewById(R.id.pb_apk_download);
        tvProgress = findViewById(R.id.tv_apk_download);
        // A maximum of 100 lets updateProgress pass its percentage straight through. For example,
        // 42 fills the bar to 42 of 100 and shows "Downloading update 42%".
        progressBar.setMaxProgress(100);
    }

    public void updateProgress(int progress) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress, false);
                tvProgress.setText("Downloading update " + progress + "%");
            }
        });
    }
}
