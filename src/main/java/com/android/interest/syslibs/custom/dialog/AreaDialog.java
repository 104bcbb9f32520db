/*
 * Wraps a WheelAreaPicker for choosing a province and a city and returns them as one
 * "province-city" string. A default value in that same form, given through setDefSelect,
 * preselects the picker.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.interest.syslibs.widget.wheel.custom.WheelAreaPicker;

public class AreaDialog extends BaseWheelDialog {

    /**
     * Optional entry shown by the picker; when it is the selected province, confirm returns it
     * alone.
     */
    private String hint;

    private WheelAreaPicker picker;

    public AreaDialog(Context context, OnWheelCallback callback) {
        super(context, callback);
    }

    public AreaDialog(Context context, String hint, OnWheelCallback callback) {
        super(context, callback);
        this.hint = hint;
    }

    @Override
    protected boolean onConfirmClick() {
        String result = picker.getProvince().getName();
        // A selected hint entry is returned as is, without a city part
        if (TextUtils.isEmpty(hint) || !result.equals(hint)) {
            String cityStr = picker.getCity() == null ? null : picker.getCity().getName();
            // Without a city the province is repeated: province A alone yields "A-A", and with
            // city B it yields "A-B".
            if (TextUtils.isEmpty(cityStr)) {
                result += "-" + result;
            } else {
                result += "-" + cityStr;
            }
        }
        callback.callback(result);
        return true;
    }

    @Override
    protected View addChildView() {
        picker = new WheelAreaPicker(getContext());
        picker.setHint(hint);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        picker.setLayoutParams(params);
        return picker;
    }

    @Override
    protected void loadData(boolean isOnCreate) {
        super.loadData(isOnCreate);
        if (!TextUtils.isEmpty(initData)) {
            try {
                // An initial value "A-B" selects province A and city B; "A" selects A with a null
                // city.
                String[] split = initData.split("-");
                String province = null;
                String city = null;
                if (split.length > 0) {
                    province = split[0];
                }
                if (split.length > 1) {
                    city = split[1];
                }
                // Any exception from parsing or selection is swallowed, so a bad initial value
                // does not stop the dialog.
                picker.setSelected(province, city);
            } catch (Exception e) {
            }
        } else if (isOnCreate || "".equals(initData)) {
            // Reached for an empty string, or for null during creation; both pass an empty
            // province and city to the picker.
            picker.setSelected("", "");
        }
        // Cleared so that a later loadData does not reapply the same value unless setDefSelect is
        // called again.
        initData = null;
    }
}
