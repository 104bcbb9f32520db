/*
 * Single-column wheel picker dialog that returns the chosen string through OnWheelCallback.
 * addChildView builds the picker from the data and the cyclic flag, initView applies the unit
 * label, and loadData moves to the preset value once. setCyclic and setUnit store their value and
 * push it to the picker only once inited is true, otherwise the stored value is used when the
 * picker is built.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.widget.wheel.WheelPicker;

import java.util.Arrays;
import java.util.List;

/**
 * 滚轮选择弹窗
 *
 */
public class WheelDialog extends BaseWheelDialog {

    private final List<String> data;

    private WheelPicker picker;
    private String unit;
    private boolean cyclic = true;

    public WheelDialog(Context context, List<String> data, OnWheelCallback callback) {
        super(context, callback);
        this.data = data;
    }

    public WheelDialog(Context context, int dataRes, OnWheelCallback callback) {
        this(context, context.getResources().getStringArray(dataRes), callback);
    }

    public WheelDialog(Context context, String[] data, OnWheelCallback callback) {
        this(context, Arrays.asList(data), callback);
    }

    @Override
    protected boolean onConfirmClick() {
        // Sends the text of the item at the current wheel position and returns true without
        // dismissing here.
        callback.callback(picker.getData().get(picker.getCurrentItemPosition()).toString());
        return true;
    }

    @Override
    protected View addChildView() {
        View view = getLayoutInflater().inflate(R.layout.sy_view_wheel_simple_picker, null);
        picker = view.findViewById(R.id.wheel_simple_picker);
        picker.setCyclic(cyclic);
        picker.setData(data);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();

        setUnit();
    }

    @Override
    protected void loadData(boolean init) {
        super.loadData(init);

        if (!TextUtils.isEmpty(initData)) {
            // Selects the item whose text equals the preset; initData is then cleared so the
            // preset applies only once.
            picker.setSelectedItemPosition(picker.getData().indexOf(initData), false);
        }
        initData = null;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;

        if (inited) {
            picker.setCyclic(cyclic);
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;

        if (inited) {
            setUnit();
        }
    }

    private void setUnit() {
        picker.setUnitText(unit);
    }
}
