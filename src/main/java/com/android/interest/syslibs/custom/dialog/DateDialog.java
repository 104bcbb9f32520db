/*
 * Wraps a WheelDatePicker, optionally limits its year range with min and max counted back from the
 * current year, and returns the picked date on confirm. A default value in "year-month-day" form
 * is applied in loadData.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.interest.syslibs.widget.wheel.custom.WheelDatePicker;

import java.util.Calendar;

public class DateDialog extends BaseWheelDialog {

    private WheelDatePicker picker;

    /**
     * Years back from the current year for the newest selectable year; -1 means no limit.
     */
    private int min = -1;

    /**
     * Number of years back for the oldest selectable year; values below 1 mean no limit.
     */
    private int max = -1;

    public DateDialog(Context context, OnWheelCallback callback) {
        super(context, callback);
    }

    public DateDialog(Context context, int min, int max, OnWheelCallback callback) {
        this(context, callback);
        this.min = min;
        this.max = max;
    }

    @Override
    protected boolean onConfirmClick() {
        callback.callback(picker.getCurrentDate());
        return true;
    }

    @Override
    protected View addChildView() {
        picker = new WheelDatePicker(getContext(), null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        picker.setLayoutParams(params);
        if (min > -1 || max > -1) {
            Calendar calendar = Calendar.getInstance();

            int start, end;
            start = end = -1;
            if (max > 0) {
                // With current year Y, max 60 gives start Y-59 and min 18 gives end Y-18, so the
                // picker covers Y-59 to Y-18.
                start = calendar.get(Calendar.YEAR) - max + 1;
            }
            if (min > -1) {
                end = calendar.get(Calendar.YEAR) - min;
            }

            // If the range is inverted or only one bound is valid, start is applied alone when it
            // is positive; otherwise end is applied.
            if (start > 0 && end > 0 && start < end) {
                picker.setYearFrame(start, end);
            } else {
                if (start > 0) {
                    picker.setYearStart(start);
                } else if (end > 0) {
                    picker.setYearEnd(end);
                }
            }
        }
        return picker;
    }

    @Override
    protected void loadData(boolean isOnCreate) {
        super.loadData(isOnCreate);
        if (!TextUtils.isEmpty(initData)) {
            try {
                String[] split = initData.split("-");
                if (split.length <= 0) return;
                // A missing month or day defaults to 1, so "Y" selects January 1 of year Y. A
                // non-numeric part throws before the picker is touched, and the exception is
                // silently ignored.
                int y = Integer.valueOf(split[0]);
                int m = 1;
                int d = 1;
                if (split.length > 1) {
                    m = Integer.valueOf(split[1]);
                }
                if (split.length > 2) {
                    d = Integer.valueOf(split[2]);
                }
                picker.setYearAndMonth(y, m);
                picker.setSelectedDay(d);
            } catch (Exception e) {
            }
        }
        initData = null;
    }
}
