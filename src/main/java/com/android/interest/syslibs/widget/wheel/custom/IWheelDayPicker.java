/*
 * Contract for a day picker configured by year and month, reporting selected and current day.
 */
package com.android.interest.syslibs.widget.wheel.custom;

public interface IWheelDayPicker {
    void setYear(int year);

    void setMonth(int month);

    void setSelectedDay(int day);

    void setYearAndMonth(int year, int month);

    int getYear();

    int getMonth();

    int getSelectedDay();

    int getCurrentDay();
}
