/*
 * Contract for a month picker exposing the selected and current month.
 */
package com.android.interest.syslibs.widget.wheel.custom;

public interface IWheelMonthPicker {
    void setSelectedMonth(int month);

    int getSelectedMonth();

    int getCurrentMonth();
}
