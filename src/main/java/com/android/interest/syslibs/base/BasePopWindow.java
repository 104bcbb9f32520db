/*
 * PopupWindow base that inflates a subclass layout chosen by darkStatus and makes it the content.
 * It is sized either to wrap its content or to fill the screen, closes on outside touches, and has
 * a fully transparent background when wrapping or a half-dark one when filling.
 */
package com.android.interest.syslibs.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopWindow extends PopupWindow {
    protected final View content;
    protected Context context;

    public BasePopWindow(final Context ctx, boolean wrap, boolean darkStatus) {
        super(ctx);

        context = ctx;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId runs inside this constructor, so a subclass's own fields are not yet
        // initialized when it is called. Inflating with a null parent ignores the root's layout
        // params.
        content = inflater.inflate(getLayoutId(darkStatus), null);
        setContentView(content);

        if (wrap) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        //设置触摸外部消失
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //背景：包裹内容时全透明，否则半透明
        ColorDrawable dw;
        if (wrap) {
            dw = new ColorDrawable(Color.parseColor("#00000000"));
        } else {
            dw = new ColorDrawable(Color.parseColor("#80000000"));
        }
        this.setBackgroundDrawable(dw);
    }

    /**
     * The return type is inferred at the call site, so a wrong type fails with a
     * ClassCastException there.
     */
    protected <T extends View> T $View(int id) {
        return content.findViewById(id);
    }

    protected abstract int getLayoutId(boolean darkStatus);


    protected int px(int dimens) {
        // dimens is a dimension resource id; getDimensionPixelOffset truncates the pixel value to
        // an int.
        return context.getResources().getDimensionPixelOffset(dimens);
    }
}
