/*
 * Wraps a list item view as a holder, giving access to its context and a way to make the whole
 * item clickable, optionally with the alpha press effect from ButtonClickUtil.
 */
package com.android.interest.syslibs.widget.list.holder;

import android.content.Context;
import android.view.View;

import com.android.interest.syslibs.base.controller.HolderViewController;
import com.android.interest.syslibs.utils.ButtonClickUtil;

public class BaseViewHolder extends HolderViewController {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setOnRootClickListener(View.OnClickListener listener) {
        setOnRootClickListener(false, listener);
    }

    /**
     * The one-argument overload passes false, so no alpha effect is added; clickability is set
     * explicitly so the listener works on any item view.
     */
    public void setOnRootClickListener(boolean clickEffect, View.OnClickListener listener) {
        if (clickEffect) {
            ButtonClickUtil.setAlphaChange(itemView);
        }
        itemView.setClickable(true);
        itemView.setOnClickListener(listener);
    }
}
