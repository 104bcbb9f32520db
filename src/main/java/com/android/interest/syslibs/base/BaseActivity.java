/*
 * Base activity that prepares the window around super.onCreate, drops fragments restored from
 * saved state, and stays registered with Dispatcher from onCreate to onDestroy. While the activity
 * is started, a Timer sends a heartbeat GET every 10 seconds. While it is resumed, an optional
 * global-layout listener reports keyboard show and hide transitions. onCmEvent, an EventBus
 * main-thread subscriber, opens either the system rating flow or a custom rating dialog.
 * Permission results are forwarded to PermissionRequest, and there are helpers for the status and
 * navigation bars.
 */
package com.android.interest.syslibs.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.interest.syslibs.base.controller.ActivityViewController;
import com.android.interest.syslibs.compact.AndroidBug5497Workaround;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.dialog.CustomScoreDialogFragment;
import com.android.interest.syslibs.event.CmEvent;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.CmUtil;
import com.android.interest.syslibs.utils.KeyboardUtil;
import com.android.interest.syslibs.utils.PermissionRequest;
import com.android.interest.syslibs.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends ActivityViewController {
    /**
     * A new Timer is created on each onStart and cancelled in onStop.
     */
    private Timer mOnlineTimer;
    /**
     * Read only in onResume, so a change made through enableKeyboardStateListener takes effect at
     * the next resume.
     */
    private boolean mEnableListenKeyboardState = false;

    /**
     * Asks the framework through super.isDestroyed(), unlike the isDestroyed field, which this
     * class sets itself.
     */
    public boolean isDestroyedCompatible() {
        return isDestroyedCompatible17();
    }

    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * True between onResume and onPause.
     */
    protected boolean isForeground = false;

    /**
     * Cleared in onCreate and set only after super.onDestroy has returned.
     */
    protected boolean isDestroyed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // android8.0透明或浮动主题下，在super.onCreate()之前把方向改为不指定，固定方向会让框架抛出异常
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // isTranslucentOrFloating returns false whenever its reflection fails, so the
            // orientation change is then skipped.
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        beforeSetContentView();
        super.onCreate(savedInstanceState);
        // Installed after super.onCreate; the listener pads the android.R.id.content view.
        setWindowInsets();

        isDestroyed = false;
        // super.onCreate re-adds fragments saved in savedInstanceState. Removing them here means
        // subclasses start with an empty fragment manager and can add their own without getting
        // duplicates.
        clearAllFragmentExistBeforeCreate();
        Dispatcher.getInstance().register(this);
    }

    public Activity getActivity() {
        return this;
    }

    private void setWindowInsets() {
        final View content = findViewById(android.R.id.content);
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int bottom = insets.getSystemWindowInsetBottom();

                int navigationHeight = StatusBarUtil.getNavigationBarHeight(BaseActivity.this);

                // Padding is applied only when the bottom inset equals the navigation bar height.
                // For example, a bottom inset of 126 against a bar of 126 gives 126 of bottom
                // padding, while a larger inset such as 800 is ignored. Nothing here sets the
                // padding back to zero.
                if (bottom > 0 && bottom == navigationHeight) {
                    content.setPadding(0, 0, 0, navigationHeight);
                }
                // The insets are returned without being consumed, so child views still receive
                // them.
                return insets;
            }
        });
    }

    public void clearAllFragmentExistBeforeCreate() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Skips building an empty transaction.
        if (fragments.size() == 0) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.remove(f);
        }
        // commitNow removes the fragments synchronously, before onCreate continues.
        ft.commitNow();
    }

    private void startOnlineTimer() {
        mOnlineTimer = new Timer();
        // A delay of 0 sends the first beat at once, then one every 10000 ms on the timer's own
        // background thread.
        mOnlineTimer.schedule(new OnlineTask(), 0, 10000);
    }

    private void stopOnlineTimer() {
        if (null != mOnlineTimer) {
            // Cancelling stops later runs. A cancelled Timer cannot be scheduled again, which is
            // why onStart always builds a new one.
            mOnlineTimer.cancel();
        }
    }

    /**
     * Static, so the task holds no reference to the activity.
     */
    static class OnlineTask extends TimerTask {
        @Override
        public void run() {
            HttpRequest.get("manage/performance/attendance/beat",
                    new EmptyHttpSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object result, String message) {
                            super.onSuccess(result, message);
                            Log.e("OnlineTask", "BaseActivity customer online beat");
                        }

                        @Override
                        protected void onFailure(int code, String error) {
                            super.onFailure(code, error);
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startOnlineTimer();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        if (mEnableListenKeyboardState) {
            addKeyboardStateListener();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        // Runs whether or not the listener was ever added.
        removeKeyBoardStateListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopOnlineTimer();
    }

    @Override
    public void finish() {
        // Unlike superFinish, this suppresses the closing animation.
        super.finish();
        //禁用动画
        overridePendingTransition(0, 0);
    }

    protected void superFinish() {
        // Bypasses the override above, so the default closing animation plays.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;

        Dispatcher.getInstance().unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCmEvent(CmEvent cmEvent) throws Exception {
        // Events that arrive in quick succession, as judged by ClickUtils, are dropped.
        if (ClickUtils.isFastMsgClick()) {
            return;
        }
        /**
         * category为"normal"时，弹出系统google评价弹窗；
         * 否则category、event都不为空时，弹出自定义评价弹窗
         */
        if (cmEvent.getCategory() != null && cmEvent.getCategory().equals("normal")) {
            // 系统google评价弹窗
            CmUtil.showGoogleCm(this);
        } else if (cmEvent.getCategory() != null && cmEvent.getEvent() != null) {
            // 自定义评价弹窗
            customScoreDialogFragment = new CustomScoreDialogFragment(this, cmEvent.getCategory(), cmEvent.getEvent(), cmEvent.getNo());
            // Each qualifying event creates a new dialog fragment and overwrites the field.
            // commitAllowingStateLoss lets it be added even after the activity state has been
            // saved.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(customScoreDialogFragment, "aaa").commitAllowingStateLoss();
        }
    }

    CustomScoreDialogFragment customScoreDialogFragment;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only when this activity implements PermissionRequest.Callback.
        if (this instanceof PermissionRequest.Callback) {
            PermissionRequest.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 是否监听软键盘显示状态
     */
    protected void enableKeyboardStateListener(final boolean enable) {
        mEnableListenKeyboardState = enable;
    }

    // 监听软键盘
    private final ViewTreeObserver.OnGlobalLayoutListener onKeyboardStateChangedListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // The last state reported, starting as hidden. It is held per activity instance.
        boolean isCurrentActive = false;

        @Override
        public void onGlobalLayout() {
            int keyboardHeight = KeyboardUtil.onGlobalLayout(getWindow());
            // Any positive height counts as shown. For example, heights 0, 600, 610, 0 report
            // (true, 600) and then (false, 0); the 610 is not reported because the state has not
            // changed.
            boolean isActive = keyboardHeight > 0;
            /* 不加这个判断，方法执行次数较多，其中不乏相同状态*/
            if (isCurrentActive != isActive) {
                isCurrentActive = isActive;
                onKeyboardStateChanged(isCurrentActive, keyboardHeight);
            }
        }
    };

    /**
     * 添加键盘监听
     */
    private void addKeyboardStateListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    /**
     * 移除键盘监听
     */
    private void removeKeyBoardStateListener() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    /**
     * 键盘状态变化
     */
    protected void onKeyboardStateChanged(boolean isShow, int keyboardHeight) {
    }

    /**
     * 判断透明主题或者是dialog主题
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the framework's internal Window styleable array, resolves it against the
            // current theme, and passes it to the hidden static
            // ActivityInfo.isTranslucentOrFloating. Any exception is printed and the result stays
            // false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 修改 activity 的 screenOrientation 属性为 unspecified 不指定
     */
    private boolean fixOrientation() {
        try {
            // Writes unspecified into the framework's private ActivityInfo; returns false when the
            // field cannot be reached.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置状态栏和虚拟按键模式
     */
    protected void setStatusMode(boolean isDark) {
        // True selects StatusBarUtil.setLightMode and false selects setDarkMode.
        if (isDark) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
    }


    /**
     * 设置状态栏和虚拟按键模式
     */
    protected void setStatusMode() {
        StatusBarUtil.setDark(this);
        getWindow().setNavigationBarColor(Color.parseColor("#000001"));
    }


    /**
     * 内容延伸到虚拟按键下方，虚拟按键设为透明
     */
    protected void hideNavigationBar() {
        hideNavigationBar(android.R.color.transparent);
    }
    /**
     * 内容延伸到虚拟按键下方，并设置虚拟按键颜色
     */
    protected void hideNavigationBar(int color) {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // The OR keeps the visibility flags already set and adds layout behind the navigation bar.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // layout behind nav bar
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        // The argument is a color resource id, which setNavigationBarColor resolves.
        setNavigationBarColor(color);
    }

    /**
     * 设置虚拟按键颜色
     */
    protected void setNavigationBarColor(int resId) {
        try {
            // A failure to resolve the resource is swallowed and leaves the current color
            // unchanged.
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, resId));
        } catch (Exception ignored) {
        }
    }

    protected void setNavigationBarColor(String colorStr) {
        try {
            // Color.parseColor throws on a string it cannot parse; that is swallowed and the color
            // is left unchanged.
            getWindow().setNavigationBarColor(Color.parseColor(colorStr));
        } catch (Exception ignored) {
        }
    }

    /**
     * 在super的onCreate调用前调用
     */
    protected void beforeSetContentView() {

    }

    protected void assistActivity() {
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
    }

    /**
     * 获取当前最顶端的activity名字
     */
    public static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager) {
            // getRunningTasks(1) asks for at most one task, the frontmost. The empty string is
            // returned only when the service is unavailable.
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            return runningTaskInfo.topActivity.getClassName();
        }
        return "";
    }

}
