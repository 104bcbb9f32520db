/*
 * Contract for a year picker bounded by a start and end year, exposing the selected and current
 * year.
 */
package com.android.interest.syslibs.widget.wheel.custom;

public interface IWheelYearPicker {

    void setYearFrame(int yearStart, int yearEnd);

    void setSelectedYear(int year);

    void setYearStart(int yearStart);

    void setYearEnd(int yearEnd);

    int getYearStart();

    int getYearEnd();

    int getSelectedYear();

    int getCurrentYear();
}
