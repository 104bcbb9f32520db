/*
 * Builds and shows the app's modal dialogs as static helpers, each taking the hosting Activity and
 * returning once the dialog is on screen. Almost every method follows the same steps:
 * AlertDialogUtil inflates a layout and shows it, the window is stretched to the full display and
 * centered, the layout's buttons are found by id, and each click listener dismisses the dialog.
 * Results go back to the caller through small abstract callback classes (DialogClickBack,
 * DialogClickCloseCallBack) rather than return values. The update flow chains the update dialog to
 * a DownloadProgressDialog, a DownloadUtils download and an install. On older Android versions a
 * storage-permission request comes first.
 */
package com.android.interest.syslibs.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.rxpermission.RxPermissions;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.AppUpdateBean;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.HttpUrl;
import com.android.interest.syslibs.custom.StorageConstants;
import com.android.interest.syslibs.custom.UserHolder;
import com.android.interest.syslibs.dialog.DownloadProgressDialog;
import com.android.interest.syslibs.gift.CustomGiftMessageSendEvent;
import com.android.interest.syslibs.gift.GiftAdapter;
import com.android.interest.syslibs.gift.data.GiftBean;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.HttpSubscriber;
import com.android.interest.syslibs.utils.AlertDialogUtil;
import com.android.interest.syslibs.utils.BitmapDrawableUtil;
import com.android.interest.syslibs.utils.DownloadUtils;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.android.interest.syslibs.utils.ToastUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDialogHelper {

    /**
     * Two-button callback shared by most dialogs here: onRightBack is the confirm action and
     * onLeftBack the dismissive one. Many dialogs only ever call onRightBack, and their cancel
     * buttons close without any callback, so a caller cannot count on onLeftBack firing.
     */
    public static abstract class DialogClickBack {
        public abstract void onLeftBack();

        public abstract void onRightBack();
    }

    /**
     * Confirm dialog on the dialog_logout layout. isCancel only controls whether a touch outside
     * closes it. Tapping tv_logout reports onRightBack, while tv_logout_cancel closes silently.
     */
    public static void showLogoutDialog(Activity context, boolean isCancel, final DialogClickBack callback) {

        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_logout, false);
        alertDialog.setCanceledOnTouchOutside(isCancel);

        // The window is sized to the full display width and height and centered, so the inflated
        // layout fills the screen and places its own card; the same sizing block recurs in nearly
        // every method below.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM on its window when the content has no text
        // editor; clearing it lets the soft keyboard interact with this window as usual.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView btnOk = alertDialog.findViewById(R.id.tv_logout);
        TextView cancel = alertDialog.findViewById(R.id.tv_logout_cancel);


        // The callback runs before dismiss, so a callback that opens another dialog or screen does
        // so while this one is still showing.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightBack();
                }
                alertDialog.dismiss();
            }
        });
        // Cancel only closes the dialog; onLeftBack is never called here, so a null callback and a
        // cancel tap look the same to the caller.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Same shape as the logout dialog but on dialog_user_claim: tv_claim reports onRightBack and
     * tv_claim_cancel just closes.
     */
    public static void showClaimDialog(Activity context, boolean isCancel, final DialogClickBack callback) {
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_user_claim, false);
        alertDialog.setCanceledOnTouchOutside(isCancel);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;

        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView btnOk = alertDialog.findViewById(R.id.tv_claim);
        TextView cancel = alertDialog.findViewById(R.id.tv_claim_cancel);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightBack();
                }
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Same confirm pattern on dialog_unmatch: tv_unmatch reports onRightBack before closing, and
     * tv_unmatch_cancel closes with no callback.
     */
    public static void showUnMatchDialog(Activity context, boolean isCancel, final DialogClickBack callback) {
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_unmatch, false);
        alertDialog.setCanceledOnTouchOutside(isCancel);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;

        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView btnOk = alertDialog.findViewById(R.id.tv_unmatch);
        TextView cancel = alertDialog.findViewById(R.id.tv_unmatch_cancel);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightBack();
                }
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * One of the few dialogs that reports both choices: tv_save calls onRightBack and tv_cancel
     * calls onLeftBack, each before dismissing, so the caller always hears which button closed it
     * unless the dialog is dismissed another way.
     */
    public static void showSaveAccountDialog(Activity context, boolean isCancel, final DialogClickBack callback) {
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_profile_save, false);
        alertDialog.setCanceledOnTouchOutside(isCancel);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView btnOk = alertDialog.findViewById(R.id.tv_save);
        TextView cancel = alertDialog.findViewById(R.id.tv_cancel);


        btnOk.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRightBack();
            }
            alertDialog.dismiss();
        });
        // Unlike the other cancel buttons, this one notifies the caller through onLeftBack.
        cancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onLeftBack();
            }
            alertDialog.dismiss();
        });
    }

    /**
     * Shows the caller's title and tip text with a settings button that reports onRightBack;
     * cancel closes without a callback. The title must be non-null because its equals method is
     * called to pick the layout.
     */
    public static void showPermissionSetDialog(Activity context, String title, String tip, boolean isCancel, final DialogClickBack callback) {
        // The title text picks the layout. An exact match of "Camera access not enabled" inflates
        // dialog_permission_set_backup, and any other title, even with different case or spacing,
        // inflates dialog_permission_set. Both layouts must provide tv_title, tv_tip, tv_set and
        // tv_cancel, or the lookups below return null.
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, title.equals("Camera access not enabled") ? R.layout.dialog_permission_set_backup : R.layout.dialog_permission_set , false);
        alertDialog.setCanceledOnTouchOutside(isCancel);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;

        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView titles = alertDialog.findViewById(R.id.tv_title);
        TextView tips = alertDialog.findViewById(R.id.tv_tip);
        TextView btnOk = alertDialog.findViewById(R.id.tv_set);
        TextView cancel = alertDialog.findViewById(R.id.tv_cancel);

        // Both texts come straight from the arguments, so the same layout serves any permission.
        titles.setText(title);
        tips.setText(tip);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightBack();
                }
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 工作状态切换提醒
     *
     * @param context
     * @param listener
     */
    public static void showWorkSwitchRemindDialog(Activity context, final DialogClickBack listener) {
        // Outside touches never close this dialog; tv_logout_cancel is its only exit besides
        // programmatic dismissal.
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_switch_work_state, false);
        alertDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The single button reports onLeftBack, not onRightBack, before closing; a listener that
        // only implements the right branch meaningfully will see nothing useful here.
        TextView cancel = alertDialog.findViewById(R.id.tv_logout_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBack();
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows dialog_kit_out with no callback and no close on outside touch; the only way out is the
     * tv_logout_cancel button, which just dismisses.
     */
    public static void showRemindDialog(Activity context) {
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_kit_out, false);
        alertDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView cancel = alertDialog.findViewById(R.id.tv_logout_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same no-callback pattern as showRemindDialog but on dialog_banned. The caller learns nothing
     * when it closes, so any follow-up must be driven elsewhere.
     */
    public static void showBannedDialog(Activity context) {
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_banned, false);
        alertDialog.setCanceledOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView cancel = alertDialog.findViewById(R.id.tv_logout_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Callback for dialogs that separate an accepted close (onClose) from a declined one
     * (onCancelClose).
     */
    public static abstract class DialogClickCloseCallBack {
        public abstract void onClose();

        public abstract void onCancelClose();
    }

    /**
     * Builds the flash-chat dialog through the longer AlertDialogUtil overload and returns it, so
     * the caller can keep a reference and dismiss it later. Unlike most methods here it does not
     * clear FLAG_ALT_FOCUSABLE_IM.
     */
    public static AlertDialog showFreeFlashChatDialog(Activity context, DialogClickCloseCallBack dialogClickBack) {

        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_flash_chat_free_layout, false, false, false, 0, false, 0.85f);

        TextView confirm = alertDialog.findViewById(R.id.tv_confirm);
        TextView cancel = alertDialog.findViewById(R.id.tv_cancel);
        ShapeImageView roundImage = alertDialog.findViewById(R.id.si_bg);
        TextView titleView = alertDialog.findViewById(R.id.tv_title);
        TextView contentView = alertDialog.findViewById(R.id.tv_content);
        ImageView mClose = alertDialog.findViewById(R.id.iv_close);

        // The rounded header image is filled from logout_bg through BitmapDrawableUtil. The
        // context null check guards only this step; the window sizing below dereferences context
        // regardless.
        if (context != null) {
            BitmapDrawableUtil.setImageViewSrc(context, roundImage, R.drawable.logout_bg);
        }
        alertDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        // Here the dialog is dismissed before the callback runs, the reverse of the
        // DialogClickBack dialogs; tv_confirm is the only path to onClose.
        confirm.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (dialogClickBack != null) {
                dialogClickBack.onClose();
            }
        });
        // tv_cancel and the close icon both lead to onCancelClose, so the caller cannot tell which
        // one was used.
        cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (dialogClickBack != null) {
                dialogClickBack.onCancelClose();
            }
        });

        mClose.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (dialogClickBack != null) {
                dialogClickBack.onCancelClose();
            }
        });
        // The returned dialog is already showing, since AlertDialogUtil.showAlertDialog displays
        // it before the listeners are attached.
        return alertDialog;
    }

    /**
     * Shows the support contact address with a copy button. isCancel decides whether an outside
     * touch closes it, and cancel simply dismisses.
     */
    public static void showHelpCenterDialog(Activity context, boolean isCancel) {

        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_help_center, false);
        alertDialog.setCanceledOnTouchOutside(isCancel);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView btnOk = alertDialog.findViewById(R.id.tv_copy);
        TextView cancel = alertDialog.findViewById(R.id.tv_cancel);
        TextView email = alertDialog.findViewById(R.id.tv_email);

        // The address is read from MMKV under SUPPORT_EMAIL, with a built-in default when nothing
        // has been stored, and the same value is later copied.
        String support = MmkvUtilKt.getMkvInstance().decodeString(StorageConstants.SUPPORT_EMAIL, "support@helpdesk.example");
        // contact_us_email is used as a format string, so it should hold a single string
        // placeholder for the address; extra arguments would be ignored by String.format.
        email.setText(String.format(context.getString(R.string.contact_us_email), support));


        // The dialog closes first, then the address goes to the primary clip as plain text under
        // the label "uid", replacing whatever was on the clipboard, and a long toast confirms it.
        btnOk.setOnClickListener( v -> {
            alertDialog.dismiss();
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData mClipData = ClipData.newPlainText("uid", support);
            // 把数据集设置（复制）到剪贴板
            cm.setPrimaryClip(mClipData);
            new ToastUtils(context, "Copy to clipboard", Toast.LENGTH_LONG).show();
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows release title and notes from updateBean and offers either a forced update or an
     * optional update with cancel. Choosing to update closes this dialog and downloads the APK
     * behind a DownloadProgressDialog, then hands the file to DownloadUtils.installApk.
     */
    public static void showAppUpdateDialog(Activity context, AppUpdateBean updateBean, boolean isCancel) {
        AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_app_update, isCancel);
        alertDialog.setCanceledOnTouchOutside(isCancel);
        // Called after the isCancel settings, this turns off cancel by the back key, whatever
        // isCancel says.
        alertDialog.setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView updateTitle = alertDialog.findViewById(R.id.tv_update_title);
        TextView updateNotes = alertDialog.findViewById(R.id.tv_update_notes);

        // Title and notes are shown as given; updateBean must be non-null or these calls throw
        // before any button is wired.
        updateTitle.setText(updateBean.getRelease_title());
        updateNotes.setText(updateBean.getRelease_notes());

        TextView updateBtn = alertDialog.findViewById(R.id.tv_update);
        TextView cancelBtn = alertDialog.findViewById(R.id.tv_cancel);
        TextView forceUpdateBtn = alertDialog.findViewById(R.id.tv_force_update);
        // Only the exact value "MANDATORY" forces the update; any other update_type, including
        // null (the constant is on the left), gives the optional layout. A forced update shows
        // only tv_force_update, so the user cannot dismiss it from the buttons.
        boolean isForce = "MANDATORY".equals(updateBean.getUpdate_type());
        if (isForce) {
            forceUpdateBtn.setVisibility(View.VISIBLE);
            updateBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            forceUpdateBtn.setVisibility(View.GONE);
            updateBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        }
        // A single progress dialog and DownloadUtils are created up front and captured by both
        // update listeners, so whichever button fires drives the same pair.
        DownloadProgressDialog progressDialog = new DownloadProgressDialog(context);
        DownloadUtils downloadUtils = new DownloadUtils(context);
        // Any dismissal of the progress dialog, whether after success, failure or by the user,
        // calls shutdown on this DownloadUtils.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                downloadUtils.shutdown();
            }
        });
        // The isForce test mirrors the visibility rules: this button acts only when the update is
        // mandatory, the only case in which it is shown.
        forceUpdateBtn.setOnClickListener((v) -> {
            if (isForce) {
                alertDialog.dismiss();

                // From API 33 (TIRAMISU) the download starts at once with no storage-permission
                // request; below that, permissionRequest must grant both storage permissions
                // first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    progressDialog.show();
                    downloadUtils.downloadApk(updateBean.getDownload_url(), updateBean.getLatest_version_name(), new DownloadUtils.DownloadCallback() {
                        @Override
                        public void onProgress(int progress) {
                            progressDialog.updateProgress(progress);
                        }

                        @Override
                        public void onSuccess(File file) {
                            progressDialog.dismiss();
                            // The progress dialog is dismissed before the install is handed off,
                            // which also triggers the shutdown listener set up above.
                            downloadUtils.installApk(file);
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure the downloader is shut down explicitly, the progress
                            // dialog is closed and a download-error toast is shown; the update
                            // dialog stays closed, so the user must reopen it to retry.
                            downloadUtils.shutdown();
                            progressDialog.dismiss();
                            ToastUtil.show(context.getString(R.string.app_update_download_error));
                        }
                    });
                } else permissionRequest(alertDialog, progressDialog, context, updateBean, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        // Same download path as the forced button, guarded by !isForce, so it acts only in the
        // optional-update layout.
        updateBtn.setOnClickListener((v) -> {
            if (!isForce) {
                alertDialog.dismiss();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    progressDialog.show();
                    downloadUtils.downloadApk(updateBean.getDownload_url(), updateBean.getLatest_version_name(), new DownloadUtils.DownloadCallback() {
                        @Override
                        public void onProgress(int progress) {
                            progressDialog.updateProgress(progress);
                        }

                        @Override
                        public void onSuccess(File file) {
                            progressDialog.dismiss();
                            downloadUtils.installApk(file);
                        }

                        @Override
                        public void onFail(Exception e) {
                            downloadUtils.shutdown();
                            progressDialog.dismiss();
                            ToastUtil.show(context.getString(R.string.app_update_download_error));
                        }
                    });
                } else permissionRequest(alertDialog, progressDialog, context, updateBean, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        // Cancel just closes the update dialog; it is hidden for mandatory updates, so this path
        // exists only for optional ones.
        cancelBtn.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Asks for the given permissions, and only when the stream emits true does it show the
     * progress dialog and start a fresh DownloadUtils download of updateBean. A false result shows
     * a failure toast and dismisses the update dialog.
     */
    private static void permissionRequest(AlertDialog dialog, DownloadProgressDialog progressDialog, Context context, AppUpdateBean updateBean, String... permissions) {
        // context is cast to FragmentActivity, so the caller must pass a FragmentActivity or this
        // throws ClassCastException before any request is made.
        RxPermissions rxPermission = new RxPermissions((FragmentActivity) context);
        rxPermission.request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // The emitted Boolean is treated as the grant result for the whole set of
                        // requested permissions.
                        if (aBoolean) {
                            // The result can arrive after the Activity has started finishing;
                            // showing a dialog on a finishing or destroyed Activity can fail, so
                            // the download is skipped entirely then.
                            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
                                return;
                            if (progressDialog != null) progressDialog.show();
                            ToastUtil.show(context.getString(R.string.app_update_download_running));
                            // A new DownloadUtils is created for this download, so the onFail
                            // shutdown below stops this instance.
                            DownloadUtils downloadUtils = new DownloadUtils(context);
                            downloadUtils.downloadApk(updateBean.getDownload_url(), updateBean.getLatest_version_name(), new DownloadUtils.DownloadCallback() {
                                @Override
                                public void onProgress(int progress) {
                                    if (progressDialog != null) progressDialog.updateProgress(progress);
                                }

                                @Override
                                public void onSuccess(File file) {
                                    if (progressDialog != null) progressDialog.dismiss();
                                    downloadUtils.installApk(file);
                                }

                                @Override
                                public void onFail(Exception e) {
                                    downloadUtils.shutdown();
                                    if (progressDialog != null) progressDialog.dismiss();
                                    ToastUtil.show(context.getString(R.string.app_update_download_error));
                                }
                            });
                        } else {
                            // On denial the update dialog is dismissed again; the callers have
                            // already closed it, and a second dismiss of a dialog has no effect.
                            ToastUtil.show(context.getString(R.string.app_update_download_failed));
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Bottom sheet listing gifts in a grid; the list is fetched from gift_config_list for appUid
     * and the current user. Send posts the chosen gift as an event and closes the sheet, and
     * touching outside closes it as well.
     */
    public static void showGiftDialog(Activity context, String appUid) {
        AlertDialog dialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_gift_layout, true);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        // Full width but only as tall as its content, pinned to the bottom edge, unlike the
        // full-screen centered dialogs above.
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;


        dialog.getWindow().setAttributes(p);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Single-element arrays stand in for mutable locals, because lambdas can only capture
        // effectively final variables; the adapter listener and the send button share the
        // selection through mSelectedPosition.
        final Disposable[] mDisposable = new Disposable[1];
        int[] mSelectedPosition = {-1};
        List<GiftBean> mList = new ArrayList<>();
        // Dismissal disposes the stored subscription only when one exists and is not already
        // disposed, so repeated dismissals are harmless.
        dialog.setOnDismissListener(dialogInterface -> {
            if (mDisposable[0] != null) {
                if (!mDisposable[0].isDisposed()) {
                    mDisposable[0].dispose();
                }
            }
        });

        RecyclerView mRecyclerView = dialog.findViewById(R.id.recycler_gift);
        // Four columns, so for example eight gifts fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        GiftAdapter mGiftAdapter = new GiftAdapter(context);
        // The adapter reports taps by position and only the last one is kept; -1 means nothing is
        // chosen yet.
        mGiftAdapter.setListener(position -> {
            mSelectedPosition[0] = position;
        });
        mRecyclerView.setAdapter(mGiftAdapter);
        dialog.findViewById(R.id.tv_gift_send).setOnClickListener(v -> {
            // Nothing is sent until a gift is chosen and its position is inside the loaded list.
            // For example, with 8 gifts a selection of 3 sends mList.get(3), while -1 or 8 returns
            // without closing the sheet.
            if (mSelectedPosition[0] < 0 || mSelectedPosition[0] >= mList.size()) return;
            GiftBean selectedBean = mList.get(mSelectedPosition[0]);
            if (selectedBean == null) return;
            // The chosen GiftBean is wrapped in a CustomGiftMessageSendEvent and posted through
            // Dispatcher; the actual sending happens wherever that event is handled.
            Dispatcher.getInstance().postMsg(new CustomGiftMessageSendEvent(selectedBean));
            dialog.dismiss();
        });
        // The request runs while the sheet is already visible, so the grid starts empty and fills
        // when the response arrives; the trailing arguments pair each parameter name with its
        // value.
        HttpRequest.get(HttpUrl.gift_config_list, new HttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                if (result == null)return;
                List<GiftBean> giftList = JSONUtil.getList(result,"items",GiftBean.class);
                // Gifts are appended to the same mList the adapter receives, which keeps adapter
                // positions and mList indexes aligned for the send check above.
                if (giftList != null) mList.addAll(giftList);
                mGiftAdapter.setGiftList(mList);
            }

            @Override
            protected void onFailure(int code, String error) {
                // Failures show the server's error text in a toast and leave the sheet open with
                // whatever list it has.
                new ToastUtils(context,error, 2).show();
            }
        }, "app_uid", appUid, "persona_uid", UserHolder.get().getUid());
    }

    /**
     * Payment callback: onPaySuccess must be implemented, while showLimit has an empty default so
     * subclasses override it only when they show a limit title.
     */
    public abstract static class PayCallBack {

        public abstract void onPaySuccess();

        /**
         * Empty by default, so a caller that does not override it simply ignores limit notices.
         */
        public void showLimit(String title) {
        }
    }

    /**
     * One-shot reminder to complete payment info: it returns without showing anything when the
     * stored flag is already true. Otherwise tapping the got-it button opens the payment info
     * screen, and the close icon just dismisses.
     */
    public static void showPaymentInfoDialog(Activity context, boolean isCancel) {
        // A missing key reads as false, so the dialog shows until something stores true under
        // payment_info_completed_dialog_is_show.
        boolean isShow = MmkvUtilKt.getMkvInstance().decodeBool("payment_info_completed_dialog_is_show", false);
        if (isShow){
            return;
        }

        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_payment_info_layout, false);
        alertDialog.setCanceledOnTouchOutside(isCancel);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;

        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView btnOk = alertDialog.findViewById(R.id.tv_dialog_payment_info_go_it);
        ImageView cancel = alertDialog.findViewById(R.id.iv_dialog_payment_info_close);

        // The dialog closes before ARouter navigates to the payment info route, so the new screen
        // opens over the Activity and not over the dialog.
        btnOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            ARouter.getInstance().build("/me/payment_info__activity").navigation();
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Generic tip dialog with an optional title, a body text and a single got-it button; both an
     * outside touch and that button close it.
     */
    public static void showCommonTipsDialog(Activity context,String title,String hintText){
        final AlertDialog alertDialog = AlertDialogUtil.showAlertDialog(context, R.layout.dialog_common_tips_layout, true);
        alertDialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        p.gravity = Gravity.CENTER;


        alertDialog.getWindow().setAttributes(p);
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tipTitle = alertDialog.findViewById(R.id.tv_common_tip_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row completely
        // instead of leaving an empty gap.
        if (TextUtils.isEmpty(title)) {
            tipTitle.setVisibility(View.GONE);
        } else {
            tipTitle.setVisibility(View.VISIBLE);
            tipTitle.setText(title);
        }
        TextView tipContent = alertDialog.findViewById(R.id.tv_common_tip_content);
        tipContent.setText(hintText);
        TextView cancel = alertDialog.findViewById(R.id.tv_common_tip_i_got_it);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
