/*
 * Bottom action sheet built through its Builder, which collects an optional title, subtitle and
 * rows into three parallel lists: row text, row type and click listener, one entry of each per
 * row. create hands those lists to a new dialog, and initView turns each row into a text button
 * with dividers between rows. The row type picks the text color; a row without a listener is given
 * the disabled type and no click handling, and clicking a row dismisses the sheet and reports its
 * index.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.BaseDialog;
import com.android.interest.syslibs.utils.ButtonClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择框，用于提供一系列操作选择。
 *
 */
public class SheetDialog extends BaseDialog {

    /**
     * Title and subtitle are stored so setTitle can apply them again when the views are present.
     */
    private CharSequence title = null;
    private CharSequence subTitle = null;

    /**
     * Parallel lists indexed by row; they are the Builder's own list objects, passed without
     * copying.
     */
    private List<CharSequence> items = null;
    private List<Integer> types = null;
    private List<OnSeparateItemClickListener> listeners = null;

    /**
     * Private, so instances come only from Builder.create.
     */
    private SheetDialog(Context context) {
        super(context, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the lists also empties the Builder's lists, since both hold the same objects,
        // so rows added before are gone if that Builder creates another dialog.
        title = null;
        subTitle = null;
        if (items != null) items.clear();
        items = null;
        if (types != null) types.clear();
        types = null;
        if (listeners != null) listeners.clear();
        listeners = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sy_dialog_sheet;
    }

    @Override
    protected void initView() {
        super.initView();

        // Applies the stored title and subtitle to the layout's views.
        setTitle();

        $TouchableButton(R.id.mCancelButton).setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        SheetDialog.this.dismiss();
                                                                    }
                                                                }
        );

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {

                TextView itemButton = new TextView(getContext());
                itemButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Type 1 and type 2 each get their own text color; type 0, any other value or a
                // missing type uses the default color.
                if (types != null && i < types.size()) {
                    if (types.get(i) == 1) {
                        itemButton.setTextColor(Color.parseColor("#F13030"));
                    } else if (types.get(i) == 2) {
                        itemButton.setTextColor(Color.parseColor("#999999"));
                    } else {
                        itemButton.setTextColor(Color.parseColor("#1A1A1A"));
                    }
                } else {
                    itemButton.setTextColor(Color.parseColor("#1A1A1A"));
                }
                // Text size 28 here and row height 108 below are raw pixels, not scaled by screen
                // density.
                itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f);
                itemButton.setGravity(Gravity.CENTER);
                itemButton.setText(items.get(i));

                // Only rows with a listener become clickable and get the ButtonClickUtil press
                // effect; the others stay plain text.
                if (listeners != null && i < listeners.size() && listeners.get(i) != null) {
                    itemButton.setClickable(true);
                    ButtonClickUtil.setAlphaChange(itemButton);
                    final int index = i;
                    itemButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses first, then reports the row index to that row's listener.
                            SheetDialog.this.dismiss();

                            OnSeparateItemClickListener listener = listeners.get(index);
                            if (listener != null) {
                                listener.onClick(SheetDialog.this, index);
                            }
                        }
                    });
                }

                // A 1 px divider goes before every row except the first, so n rows give n - 1
                // dividers.
                if (i != 0) {
                    View line = new View(getContext());
                    line.setBackgroundColor(Color.parseColor("#D6D7DC"));
                    $LinearLayout(R.id.mButtonsContainer).addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }

                $LinearLayout(R.id.mButtonsContainer).addView(itemButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 108));
            }
        }
    }

    /**
     * Receives the sheet and the zero-based row index, counted in the order the rows were added.
     */
    public static interface OnSeparateItemClickListener {
        public void onClick(SheetDialog dialog, int position);
    }


    /**
     * Public title change; stores it and updates the views at once when they are found.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        setTitle();
    }

    private void setTitle(CharSequence title, CharSequence subTitle) {
        this.title = title;
        this.subTitle = subTitle;
        setTitle();
    }

    /**
     * Each text view is hidden when its text is empty and shown otherwise, and the container shows
     * when either text is present. Every lookup is null-checked, so views that are not found are
     * skipped.
     */
    private void setTitle() {
        boolean hasTitle = false;
        if ($TextView(R.id.mTitleTv) != null) {
            if (TextUtils.isEmpty(title)) {
                $TextView(R.id.mTitleTv).setText("");
                $TextView(R.id.mTitleTv).setVisibility(View.GONE);
            } else {
                hasTitle = true;
                $TextView(R.id.mTitleTv).setText(title);
                $TextView(R.id.mTitleTv).setVisibility(View.VISIBLE);
            }
        }
        if ($TextView(R.id.mSubTitleTv) != null) {
            if (TextUtils.isEmpty(subTitle)) {
                $TextView(R.id.mSubTitleTv).setText("");
                $TextView(R.id.mSubTitleTv).setVisibility(View.GONE);
            } else {
                hasTitle = true;
                $TextView(R.id.mSubTitleTv).setText(subTitle);
                $TextView(R.id.mSubTitleTv).setVisibility(View.VISIBLE);
            }
        }
        if ($View(R.id.mTitleContainer) != null) {
            $View(R.id.mTitleContainer).setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        }
    }

    private void setItems(List<CharSequence> items, List<Integer> types, List<OnSeparateItemClickListener> listeners) {
        this.items = items;
        this.types = types;
        this.listeners = listeners;
    }

    /**
     * Accumulates the title and rows; every add call goes through addItem, which appends to all
     * three lists together so they stay the same length.
     */
    public static class Builder {
        private Context ctx = null;
        private CharSequence title = null;
        private CharSequence subTitle = null;

        private List<CharSequence> items = null;
        private List<Integer> types = null;
        private List<OnSeparateItemClickListener> listeners = null;

        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Formats with String.format only when arguments are given, so without them a resource
         * string containing % signs is returned as is.
         */
        private CharSequence getText(@StringRes int resid, Object... objs) {
            if (objs != null && objs.length > 0) {
                return String.format(ctx.getResources().getString(resid), objs);
            } else {
                return ctx.getResources().getString(resid);
            }
        }

        public Builder setTitle(@StringRes int resid, Object... objs) {
            return setTitle(getText(resid, objs));
        }

        public Builder setSubTitle(@StringRes int resid, Object... objs) {
            return setSubTitle(getText(resid, objs));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder addNormalItem(@StringRes int item, OnSeparateItemClickListener listener) {
            return addNormalItem(getText(item), listener);
        }

        public Builder addNormalItem(CharSequence item, OnSeparateItemClickListener listener) {
            // Normal rows are type 0, or type 2 when there is no listener, so a row without a
            // listener is shown as disabled.
            return addItem(item, listener == null ? 2 : 0, listener);
        }

        public Builder addNormalItem(CharSequence[] items, OnSeparateItemClickListener listener) {
            for (CharSequence item : items) {
                addNormalItem(item, listener);
            }
            return this;
        }

        public Builder addDeadlinessItem(@StringRes int item, OnSeparateItemClickListener listener) {
            return addDeadlinessItem(getText(item), listener);
        }

        public Builder addDeadlinessItem(CharSequence item, OnSeparateItemClickListener listener) {
            // Type 1 with a listener; without one it falls back to type 2 like a disabled row.
            return addItem(item, listener == null ? 2 : 1, listener);
        }

        public Builder addDeadlinessItem(CharSequence[] items, OnSeparateItemClickListener listener) {
            for (CharSequence item : items) {
                addDeadlinessItem(item, listener);
            }
            return this;
        }

        public Builder addDisabledItem(@StringRes int item) {
            return addDisabledItem(getText(item));
        }

        public Builder addDisabledItem(CharSequence item) {
            // Disabled rows are type 2 and never get a listener.
            return addItem(item, 2, null);
        }

        public Builder addDisabledItem(CharSequence[] items) {
            for (CharSequence item : items) {
                addDisabledItem(item);
            }
            return this;
        }

        /**
         * Lists are created on the first add, so a Builder with no rows passes null lists and
         * initView adds no buttons.
         */
        private Builder addItem(CharSequence item, int type, OnSeparateItemClickListener listener) {
            if (items == null) items = new ArrayList<CharSequence>();
            items.add(item);

            if (types == null) types = new ArrayList<Integer>();
            types.add(type);

            if (listeners == null) listeners = new ArrayList<OnSeparateItemClickListener>();
            listeners.add(listener);

            return this;
        }

        /**
         * Hands over the list objects themselves; the sheet can be cancelled by the back key or a
         * touch outside it.
         */
        public SheetDialog create() {
            final SheetDialog dialog = new SheetDialog(ctx);
            dialog.setTitle(title, subTitle);
            dialog.setItems(items, types, listeners);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
