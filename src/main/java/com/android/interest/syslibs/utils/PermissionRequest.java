/*
 * Checks and requests Android runtime permissions through one shared instance, for platform
 * Fragments, androidx Fragments and Activities. A request call checks the permission group first
 * and reports success at once when every permission is granted. Otherwise it asks the system, and
 * the page must forward its onRequestPermissionsResult to this instance so the stored callback is
 * answered. On denial the callback may handle the denial itself by returning true; otherwise an
 * alert dialog is shown, or a toast if the dialog fails. Only the latest callback is kept, so
 * overlapping requests share one result path.
 */
package com.android.interest.syslibs.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.interest.syslibs.custom.dialog.AlertDialog;

/**
 * @ function: 权限请求
 **/
public class PermissionRequest {
    //存储所需权限组
    public static final String[] PERMISSION_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Camera group also covers audio recording and storage; PERMISSION_CAMERA2 is the same set
     * without RECORD_AUDIO.
     */
    public static final String[] PERMISSION_CAMERA = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_CAMERA2 = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String PERMISSION_CAMERA_ONLY = Manifest.permission.CAMERA;
    /**
     * Every request uses this code, and onRequestPermissionsResult ignores results carrying any
     * other code.
     */
    private final int REQUEST_CODE_PERMISSION = 2423;

    private PermissionRequest() {

    }

    //判断是否存储授权
    public boolean checkStorage(Context context) {
        return checkGroup(context, PERMISSION_STORAGE);
    }

    //判断是否相机授权
    public boolean checkCamera(Context context) {
        return checkGroup(context, PERMISSION_CAMERA);
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public boolean checkGroup(Context context, String[] list) {
        for (String permission : list) {
            if (!check(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean check(Context context, String permission) {
        int select = ContextCompat.checkSelfPermission(context, permission);
        return select == PackageManager.PERMISSION_GRANTED;
    }

    public void request(Fragment fragment, String[] list, Callback callback) {
        doRequest(fragment, list, callback);
    }

    public void request(androidx.fragment.app.Fragment fragment, String[] list, Callback callback) {
        doRequest(fragment, list, callback);
    }

    public void request(Activity activity, String[] list, Callback callback) {
        doRequest(activity, list, callback);
    }

    /**
     * Shared by the three request overloads; the page type picks the requestPermissions variant,
     * and a page of any other type sends no request.
     */
    private void doRequest(Object page, String[] list, Callback callback) {
        // While the denial dialog is flagged as showing, one call is consumed here: it clears the
        // flag and returns without checking or invoking the callback.
        if (isAlertShowing) {
            isAlertShowing = false;
            return;
        }
        Context context = ContextUtil.getContext(page);
        if (context == null) return;
        // Stored before asking so onRequestPermissionsResult can reach it; a later request
        // overwrites it.
        this.callback = callback;
        boolean result = checkGroup(context, list);
        if (result) {
            if (callback != null) callback.onPermissionResult(true);
        } else {
            if (page instanceof Fragment)
                ((Fragment) page).requestPermissions(list, REQUEST_CODE_PERMISSION);
            else if (page instanceof androidx.fragment.app.Fragment)
                ((androidx.fragment.app.Fragment) page).requestPermissions(list, REQUEST_CODE_PERMISSION);
            else if (page instanceof Activity)
                ActivityCompat.requestPermissions((Activity) page, list, REQUEST_CODE_PERMISSION);
        }
    }

    //申请权限回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) return;
        // An empty grantResults array (the request was cancelled) is reported as denied.
        boolean allow = grantResults.length > 0;
        // A single non-granted entry marks the whole group denied.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allow = false;
                break;
            }
        }
        if (allow) {
            if (callback != null) callback.onPermissionResult(true);
        } else {
            try {
                // A callback returning true claims the denial and suppresses the dialog; with no
                // callback the dialog is shown.
                if (callback != null && callback.onPermissionResult(false)) {
                    return;
                }
                // Set before building the dialog and cleared by its dismiss listener or by the
                // catch block.
                isAlertShowing = true;
                Activity topActivity = ActivityUtil.getOptions().getTopActivity();
                AlertDialog dialog = new AlertDialog.Builder(topActivity)
                        .setContentMessage("You have denied the necessary permissions, please continue to use the feature after agreeing to it (other features of the App are not affected)")
                        .setOnDismissListener(alertDialog -> isAlertShowing = false)
                        .setIsOnlyConfirm(true)
                        .build();
                dialog.show();
            } catch (Exception e) {
                isAlertShowing = false;
                ToastUtil.show("You have denied the necessary permissions, please continue to use the feature after agreeing to it (other features of the App are not affected)");
            }
        }
    }

    private Callback callback;
    private boolean isAlertShowing = false;

    /**
     * The return value matters only for a denied result, where true means the caller has handled
     * it.
     */
    public interface Callback {
        boolean onPermissionResult(boolean allow);
    }

    public static PermissionRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Object readResolve() {
        return getInstance();
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    private static class SingletonHolder {
        static PermissionRequest INSTANCE = new PermissionRequest();
    }
}
