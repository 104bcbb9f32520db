/*
 * Shows a set of text tags as checkable boxes in a flow layout and returns the checked ones joined
 * by a separator. addData adds the preset tags, and can add a trailing button that opens an
 * AddTagDialog for custom tags, which are inserted before that button. loadData checks the boxes
 * whose text matches the preset string. A per-box listener and canCheck enforce the selection
 * limit, and onConfirmClick joins the checked texts in layout order and passes them to the
 * callback.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.utils.ToastUtil;

import i.farmer.widget.FlowLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 多选弹窗，可以自定义数据，以及最多可选
 *
 */
public class FlowMultipleChoiceDialog extends BaseWheelDialog {

    /**
     * Preset tag texts; the String[] and resource constructors wrap the array with Arrays.asList,
     * so the list is backed by that array.
     */
    private final List<String> data;
    /**
     * Selection limit, enforced only when above zero; the check listener is attached in addTag
     * only if this is positive at that moment, so it must be set before the tags are built.
     */
    private int maxSelect = -1;
    /**
     * Joins the result in onConfirmClick and splits the preset in loadData, where String.split
     * reads it as a regular expression.
     */
    private String separate = "/";

    /**
     * A value above zero enables the custom-tag button and is handed to AddTagDialog as its length
     * limit.
     */
    private int maxTagLength = -1;
    private AddTagDialog addTagDialog = null;
    /**
     * Custom tags added so far, compared with maxDefineCount, which only limits when above zero.
     */
    private int hasAddDefineCount = 0;
    private int maxDefineCount = -1;//限制自定义标签数量

    public FlowMultipleChoiceDialog(Context context, List<String> data, OnWheelCallback callback) {
        super(context, callback);
        this.data = data;
    }

    public FlowMultipleChoiceDialog(Context context, int dataRes, OnWheelCallback callback) {
        this(context, context.getResources().getStringArray(dataRes), callback);
    }

    public FlowMultipleChoiceDialog(Context context, String[] data, OnWheelCallback callback) {
        this(context, Arrays.asList(data), callback);
    }

    public void setMaxSelect(int max) {
        this.maxSelect = max;
    }
    public void setMaxDefineCount(int max) {
        this.maxDefineCount = max;
    }
    public void setMaxTagLength(int max) {
        this.maxTagLength = max;
    }
    /**
     * Stores the preset selection as a separator-joined string of tag texts for loadData to apply,
     * and replaces the separator used for the result too.
     */
    public void setDefSelect(String defSelect, String separate) {
        this.initData = defSelect;
        this.separate = separate;
    }

    @Override
    protected View addChildView() {
        return getLayoutInflater().inflate(R.layout.sy_dialog_flow_multi_choice, null);
    }

    @Override
    protected void initView() {
        super.initView();
        addData();
    }

    @Override
    protected void loadData(boolean init) {
        super.loadData(init);

        // The limit is switched off while boxes are set from the preset, so the listener in addTag
        // skips its check and nothing is toggled back; it is restored at the end. With maxSelect 2
        // and preset "a/b/c", all three matching boxes end up checked.
        int _maxSelect = maxSelect;
        maxSelect = -1;
        String[] defs = null;
        if (!TextUtils.isEmpty(initData)) {
            defs = initData.split(separate);
        }
        FlowLayout mDataView = (FlowLayout) $View(R.id.mDataView);
        for (int i = 0; i < mDataView.getChildCount(); i++) {
            View child = mDataView.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                // Exact, case-sensitive match of each preset part against the box text; a box
                // matching no part is unchecked.
                boolean hit = false;
                if (defs != null) {
                    for (String d : defs) {
                        if (d.equals(checkBox.getText().toString())) {
                            hit = true;

                        }
                    }
                }

                checkBox.setChecked(hit);
            }
        }
        // Cleared so the preset applies once; a later load with no new setDefSelect unchecks every
        // box.
        initData = null;
        maxSelect = _maxSelect;
    }

    private void addData() {
        if (data != null && data.size() > 0) {
            for (String cell : data) {
                addTag(cell, false);
            }

            // The custom-tag button is only added when there is at least one preset tag and
            // maxTagLength is above zero.
            if (maxTagLength > 0) {
                addDefineButton();
            }
        }
    }

    /**
     * 是否还能继续选择
     *
     * @param canCheckAll 当前项是否已计入选中数
     */
    private boolean canCheck(boolean canCheckAll) {
        // Counts checked boxes in layout order and returns false as soon as the limit is passed.
        // With canCheckAll true the box being checked is already counted: maxSelect 2 with three
        // checked gives 3 > 2, false. With false the candidate counts as one more: two checked
        // gives 2 + 1 > 2, false.
        int count = 0;
        FlowLayout mDataView = (FlowLayout) $View(R.id.mDataView);
        for (int i = 0; i < mDataView.getChildCount(); i++) {
            View child = mDataView.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                count += checkBox.isChecked() ? 1 : 0;

                if (canCheckAll) {
                    if (count > maxSelect) {
                        return false;
                    }
                } else {
                    if (count + 1 > maxSelect) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected boolean onConfirmClick() {

        // Takes checked boxes in layout order, so custom tags follow the preset ones; with none
        // checked the callback gets an empty string.
        String result = "";
        FlowLayout mDataView = (FlowLayout) $View(R.id.mDataView);
        for (int i = 0; i < mDataView.getChildCount(); i++) {
            View child = mDataView.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                if (checkBox.isChecked()) {
                    if (TextUtils.isEmpty(result)) {
                        result = checkBox.getText().toString();
                    } else {
                        result += (separate + checkBox.getText().toString());
                    }
                }
            }
        }

        callback.callback(result);

        dismiss();

        return true;
    }

    /**
     * Adds a trailing TextView styled like the tags; it is not a CheckBox, which is how addTag,
     * canCheck, loadData and onConfirmClick skip it.
     */
    private void addDefineButton() {
        TextView defineButton = new TextView(getContext());

        defineButton.setTextColor(AndroidUtil.getColor("#1DACFF"));
        defineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtil.getDimen(R.dimen.qb_px_30));
        defineButton.setText("zi");
        defineButton.setGravity(Gravity.CENTER);
        int pad = AndroidUtil.getDimen(R.dimen.qb_px_24);
        defineButton.setPadding(pad, 0, pad, 0);
        defineButton.setMinWidth(AndroidUtil.getDimen(R.dimen.qb_px_207));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.getDimen(R.dimen.qb_px_88));
        defineButton.setLayoutParams(layoutParams);

        defineButton.setBackgroundResource(R.drawable.wbg_1dacff_a_16);
        defineButton.setOnClickListener(view -> {
            //限制自定义标签数量
            if (maxDefineCount > 0 && hasAddDefineCount >= maxDefineCount) {
                // The toast text is the limit number itself, and nothing is added.
                ToastUtil.show(maxDefineCount + "");
                return;
            }

            // Created on the first click and reused afterwards, so the maxTagLength in effect then
            // is the one passed.
            if (addTagDialog == null) {
                addTagDialog = new AddTagDialog(getContext(), maxTagLength, result -> {
                    // The new tag is checked only if one more selection still fits the limit.
                    ++hasAddDefineCount;
                    addTag(result, canCheck(false));
                    // Scrolls to the bottom after 200 ms so the added tag comes into view.
                    $ScrollView(R.id.mScrollView).postDelayed(() -> $ScrollView(R.id.mScrollView).fullScroll(ScrollView.FOCUS_DOWN), 200);
                });
            }
            addTagDialog.show();
        });


        FlowLayout mDataView = (FlowLayout) $View(R.id.mDataView);
        mDataView.addView(defineButton);
    }

    /**
     * Builds one tag as a CheckBox with its button drawable removed, so only the text and
     * background show.
     */
    private void addTag(String content, boolean isChecked) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setTextColor(AndroidUtil.getColor(R.color.sy_w_text_dark));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtil.getDimen(R.dimen.qb_px_30));
        checkBox.getPaint().setFakeBoldText(true);
        checkBox.setText(content);
        checkBox.setGravity(Gravity.CENTER);
        int pad = AndroidUtil.getDimen(R.dimen.qb_px_24);
        checkBox.setPadding(pad, 0, pad, 0);
        checkBox.setMinWidth(AndroidUtil.getDimen(R.dimen.qb_px_207));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.getDimen(R.dimen.qb_px_88));
        checkBox.setLayoutParams(layoutParams);

        checkBox.setButtonDrawable(null);
        checkBox.setBackgroundResource(R.drawable.wbg_main_check_r_16);

        checkBox.setChecked(isChecked);

        if (maxSelect > 0) {
            checkBox.setOnCheckedChangeListener((buttonView, isChecked1) -> {
                if (maxSelect > 0) {
                    if (isChecked1) {
                        if (!canCheck(true)) {
                            // Undoes a check that passes the limit; toggle fires this listener
                            // again with false, which does nothing.
                            buttonView.toggle();

                            ToastUtil.show(maxSelect + "");
                        }
                    }
                }
            });
        }

        FlowLayout mDataView = (FlowLayout) $View(R.id.mDataView);
        // A non-CheckBox last child is the custom-tag button, so the new tag is inserted just
        // before it and the button stays last.
        if (mDataView.getChildCount() > 0) {
            View temp = mDataView.getChildAt(mDataView.getChildCount() - 1);
            if (!(temp instanceof CheckBox)) {
                mDataView.addView(checkBox, mDataView.getChildCount() - 1);
                return;
            }
        }

        mDataView.addView(checkBox);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the add-tag dialog this dialog created.
        if (addTagDialog != null) {
            addTagDialog.onDestroy();
            addTagDialog = null;
        }

    }
}
