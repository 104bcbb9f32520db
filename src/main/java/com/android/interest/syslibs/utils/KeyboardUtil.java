/*
 * Shows and hides the soft keyboard through InputMethodManager and estimates its height from the
 * window's visible frame. hideInputWhenTouchOtherView takes an Activity's touch events. It uses
 * isTouchView and isShouldHideInput to close the keyboard when a press lands outside the focused
 * EditText and outside every excluded view. The onGlobalLayout pair turns the visible frame into a
 * keyboard height and can raise a view's bottom margin by that height plus a margin.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class KeyboardUtil {

    /**
     * 输入键盘显示、隐藏的统一操作
     * @param isShow true:显示键盘/false:隐藏键盘
     */
    public static void showKeyboard(Activity act, boolean isShow){
        // A null or destroyed activity is ignored.
        if(act != null && !act.isDestroyed()){
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(isShow){
                // Without a focused view there is nothing to pass to showSoftInput, so the
                // keyboard is toggled with SHOW_FORCED instead. Hiding needs a window token, so it
                // does nothing when no view has focus.
                if(act.getCurrentFocus() == null){
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    imm.showSoftInput(act.getCurrentFocus(), 0);
                }
            } else {
                if(act.getCurrentFocus() != null){
                    imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    }

    public static void showKeyboard(View view, boolean isShow){
        if(view == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isShow){
            imm.showSoftInput(view, 0);
        } else {
            // HIDE_NOT_ALWAYS keeps a keyboard on screen if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏窗口的输入法，并设置输入框获取焦点时是否自动弹出输入法
     */
    public static void noKeyboard(Window window, EditText editText, boolean isShow) {
        // 在默认情况下，在开启输入法的情况下，一旦输入框获取焦点，输入法视图窗口就会自动弹出
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            // setShowSoftInputOnFocus is looked up by reflection. If the lookup or the call fails,
            // the error is printed and only the window-level hidden mode applies.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点到editText外部自动关闭键盘
     * @param ev 主线程传递过来的事件(MotionEvent)
     */
    public static final void hideInputWhenTouchOtherView(Activity mActivity, MotionEvent ev, View ... excludeViews) {
        // Only the initial press is checked, so moves and releases never close the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(excludeViews != null && excludeViews.length > 0){
                for(int i=0; i < excludeViews.length; i++){
                    // A press inside any excluded view leaves the keyboard as it is.
                    if(isTouchView(excludeViews[i], ev)){
                        return;
                    }
                }
            }
            // 获得当前得到焦点的View
            View v = mActivity.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                showKeyboard(mActivity,false);
            }
        }
    }

    public static final boolean isTouchView(View view, MotionEvent event){
        if(view != null && event != null){
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The view's window location is compared with the event's raw coordinates, with the
            // edges excluded. For example, a view at (10, 20) sized 100 by 50 matches only x in
            // (10, 110) and y in (20, 70).
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断焦点是否落在我们指定的EditText上面，目的是过滤掉点击EditText的事件。
     * @param v 元素
     * @param event 事件
     * @return boolean
     */
    private static final boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the press missed it. Any
        // other focus, or none, keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            if (isTouchView(v, event)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    //监听键盘内容高度
    public static int onGlobalLayout(Window window, View target, int margin) {
        int keyboardHeight = onGlobalLayout(window);//获取键盘内容高度
        int bottomMargin = 0;
        // The target's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams targetLP = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        // With no keyboard detected the margin returns to 0, not to margin.
        if (keyboardHeight > 0) {
            bottomMargin = keyboardHeight + margin;
        }
        // Layout params are reassigned only when the value changes, so repeated calls at the same
        // height request no new layout.
        if (targetLP.bottomMargin != bottomMargin) {
            targetLP.bottomMargin = bottomMargin;
            target.setLayoutParams(targetLP);
        }
        return keyboardHeight;
    }

    //监听键盘内容高度
    public static int onGlobalLayout(Window window) {
        int keyboardHeight = 0;
        Rect r = new Rect();
        View decorView = window.getDecorView();
        // r.bottom is the lowest visible row of the window, and it rises above the screen bottom
        // while the keyboard covers the window.
        decorView.getWindowVisibleDisplayFrame(r);   //从decorview 获取当前显示区域

        DisplayMetrics dm = decorView.getContext().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // For example, a screen height of 2000, r.bottom of 1200 and r.top of 60 give a difference
        // of 800. That exceeds 150, so 860 is returned; a difference of 150 or less returns 0.
        int heightDifference = Math.abs(screenHeight - r.bottom);   //wn = 整个屏幕区域 - 可见区域  wn

        int boundary = 150;
        //当wn>150，表明键盘弹出
        if (heightDifference > boundary) {
            //键盘的真实高度为wn+view的起始纵坐标y
            keyboardHeight = heightDifference + r.top;
        }
        return keyboardHeight;
    }

}
