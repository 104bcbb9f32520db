/*
 * Shows two wheel pickers inside the base config dialog and hands the pair of chosen strings to a
 * callback. All three constructors end in the list-based one. initView builds the pickers and
 * applies the cyclic flag, the data and the unit text kept in fields, so setters called earlier
 * take effect there. Setters called once `inited` is set push their values straight to the
 * pickers. loadData applies a preselection stored by setSelected once and then clears it.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.view.View;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.BaseDialog;
import com.android.interest.syslibs.widget.wheel.WheelPicker;

import java.util.Arrays;
import java.util.List;

/**
 * 配置双项选择的弹框
 */
public class WheelDoubleDialog extends BaseDialog implements View.OnClickListener {

    private final List<String> dataOne;
    private final List<String> dataTwo;
    private WheelPicker pickerOne;
    private WheelPicker pickerTwo;
    private boolean cyclic = true;
    private String[] initData;
    private String unitOne;
    private String unitTwo;
    private OnWheelDoubleCallback callback;

    public WheelDoubleDialog(Context context, List<String> dataOne, List<String> dataTwo, OnWheelDoubleCallback callback) {
        super(context, true);
        this.callback = callback;
        this.dataOne = dataOne;
        this.dataTwo = dataTwo;
    }

    public WheelDoubleDialog(Context context, int dataOneRes, int dataTwoRes, OnWheelDoubleCallback callback) {
        // Both string-array resources are resolved right away, so the context's resources must be
        // available when the dialog is constructed.
        this(context, context.getResources().getStringArray(dataOneRes), context.getResources().getStringArray(dataTwoRes), callback);
    }

    public WheelDoubleDialog(Context context, String[] dataOneArr, String[] dataTwoArr, OnWheelDoubleCallback callback) {
        // Arrays.asList wraps each array as a fixed-size list backed by that array rather than a
        // copy.
        this(context, Arrays.asList(dataOneArr), Arrays.asList(dataTwoArr), callback);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sy_dialog_config_base;
    }

    @Override
    protected void initView() {
        super.initView();
        $TouchableButton(R.id.mCancelButton).setOnClickListener(this);
        $TouchableButton(R.id.mConfirmButton).setOnClickListener(this);
        // Inflating with the root LinearLayout as parent attaches the picker layout to it, and the
        // root is returned, so the lookups below search inside it.
        View contentView = getLayoutInflater().inflate(R.layout.sy_view_wheel_double_picker, $LinearLayout(R.id.mRootView));
        pickerOne = contentView.findViewById(R.id.wheel_picker_one);
        pickerOne.setCyclic(cyclic);
        pickerOne.setData(dataOne);
        pickerTwo = contentView.findViewById(R.id.wheel_picker_two);
        pickerTwo.setCyclic(cyclic);
        pickerTwo.setData(dataTwo);
        // Shows units stored by setUnit before the pickers existed.
        showUnit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mCancelButton) {
            dismiss();
        } else if (v.getId() == R.id.mConfirmButton) {
            // With no callback set, the confirm button does nothing and the dialog stays open.
            if (callback == null) return;
            // Each value is the item under the picker's current position in the list the picker
            // holds.
            String one = pickerOne.getData().get(pickerOne.getCurrentItemPosition()).toString();
            String two = pickerTwo.getData().get(pickerTwo.getCurrentItemPosition()).toString();
            // The dialog closes only when the callback returns true, so the callback can reject a
            // pair and keep the dialog open.
            if (callback.callback(one, two)) dismiss();
        }
    }

    @Override
    protected void loadData(boolean init) {
        super.loadData(init);
        // A selection is applied only when exactly two values were stored; for example, a
        // one-element array passed to setSelected is ignored.
        if (initData != null && initData.length == 2) {
            pickerOne.setSelectedItemPosition(pickerOne.getData().indexOf(initData[0]), false);
            pickerTwo.setSelectedItemPosition(pickerTwo.getData().indexOf(initData[1]), false);
        }
        // The selection is cleared after each load, so it is applied once and later loads keep the
        // user's position.
        initData = null;
    }

    public void setSelected(String left, String right) {
        initData = new String[]{left, right};
    }

    public void setSelected(String[] selected) {
        initData = selected;
    }

    public void setCallback(OnWheelDoubleCallback callback) {
        this.callback = callback;
    }

    // 设置是否循环
    public void setCyclic(boolean cyclic) {
        // Stored so that initView applies it if the pickers are not built yet.
        this.cyclic = cyclic;
        // 已经初始化完成
        if (inited) {
            pickerOne.setCyclic(cyclic);
            pickerTwo.setCyclic(cyclic);
        }
    }

    public void release() {
        // Calls BaseDialog's onDestroy directly.
        super.onDestroy();
    }

    public void setUnit(String unitOne, String unitTwo) {
        this.unitOne = unitOne;
        this.unitTwo = unitTwo;
        // Before initialization the units are only stored, and initView shows them.
        if (inited) {
            showUnit();
        }
    }

    private void showUnit() {
        pickerOne.setUnitText(unitOne);
        pickerTwo.setUnitText(unitTwo);
    }

}
