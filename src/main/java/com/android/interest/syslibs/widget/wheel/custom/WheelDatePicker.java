/*
 * Lays out three WheelPicker wheels of equal width for year, month and day, and keeps the day
 * wheel's length right for the selected year and month. A settled turn of the year or month wheel,
 * or any year or month change made here, rebuilds the day list; the day wheel keeps its position
 * or moves onto its last day. The year comes from yearStart plus the year wheel's position, so the
 * year frame and the wheel's data must stay in step.
 */
package com.android.interest.syslibs.widget.wheel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.interest.syslibs.widget.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels side by side, starting on today. The years run from 1900 to this
 * year unless set otherwise; the day wheel always has the days of the year and month shown.
 */
public class WheelDatePicker extends LinearLayout {

    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    /**
     * The default first year; the last year is set in the constructor.
     */
    private int yearStart = 1900;
    private int yearEnd;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel();
        monthPicker = addWheel();
        dayPicker = addWheel();
        // Only the year and month wheels rebuild the days; turning the day wheel changes nothing
        // else.
        WheelPicker.OnItemSelectedListener updateDays = (picker, data, position) -> updateDays();
        yearPicker.setOnItemSelectedListener(updateDays);
        monthPicker.setOnItemSelectedListener(updateDays);
        // Months appear as "01" to "12", so a month is its 0-based position plus one.
        monthPicker.setData(numbers(1, 12, "%02d"));

        Calendar today = Calendar.getInstance();
        yearEnd = today.get(Calendar.YEAR);
        // The frame is set before any year is chosen. The year wheel is still empty here, so
        // getSelectedYear gives yearStart and the first year is selected until the next line.
        setYearFrame(yearStart, yearEnd);
        // Calendar.MONTH is 0-based, setYearAndMonth takes 1-based months.
        setYearAndMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        // Set after setYearAndMonth has built the day list, so the day position is clamped to this
        // month's length.
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
    }

    private WheelPicker addWheel() {
        WheelPicker picker = new WheelPicker(getContext());
        addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return picker;
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps the digits ASCII on every device locale.
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    private int getSelectedYear() {
        return yearStart + yearPicker.getCurrentItemPosition();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves no time fields from now in the calendar; the month wheel's 0-based
        // position matches Calendar's month.
        calendar.clear();
        calendar.set(getSelectedYear(), monthPicker.getCurrentItemPosition(), 1);
        // The day count comes from the calendar, e.g. 29 for February 2024. setData keeps the day
        // position, so 31 selected and then a move to February 2024 selects 29.
        dayPicker.setData(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
    }

    /**
     * The selected year stays selected when it is in the new frame, else the nearest end is.
     */
    public void setYearFrame(int yearStart, int yearEnd) {
        // Read before yearStart changes, since the year comes from the old start. Example: 2000
        // selected, new frame 2010 to 2020, gives position -10, clamped to 0, so 2010.
        int selected = getSelectedYear();
        this.yearStart = yearStart;
        this.yearEnd = yearEnd;
        yearPicker.setData(numbers(yearStart, yearEnd, "%d"), selected - yearStart);
        // Days are rebuilt because the selected year may have changed.
        updateDays();
    }

    public void setYearStart(int yearStart) {
        setYearFrame(yearStart, yearEnd);
    }

    public void setYearEnd(int yearEnd) {
        setYearFrame(yearStart, yearEnd);
    }

    /**
     * month is 1-based. A year outside the frame selects the nearest end of it.
     */
    public void setYearAndMonth(int year, int month) {
        // Jumps without animation, which call no listener, so updateDays is called explicitly
        // below.
        yearPicker.setSelectedItemPosition(year - yearStart, false);
        monthPicker.setSelectedItemPosition(month - 1, false);
        updateDays();
    }

    public void setSelectedDay(int day) {
        dayPicker.setSelectedItemPosition(day - 1, false);
    }

    /**
     * The date shown, as yyyy-MM-dd.
     */
    public String getCurrentDate() {
        // Month and day are positions plus one, zero-padded.
        return String.format(Locale.US, "%d-%02d-%02d", getSelectedYear(),
                monthPicker.getCurrentItemPosition() + 1, dayPicker.getCurrentItemPosition() + 1);
    }
}
