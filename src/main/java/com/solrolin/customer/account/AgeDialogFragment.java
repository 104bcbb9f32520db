/*
 * Shows a bottom-anchored dialog with three wheels for year, month and day, starting at the values
 * given to the constructor, and reports the chosen date to a ClickListener. onCreateDialog builds
 * the window, fills the year list with the last four years and the month list with names, and
 * points each wheel at its list and start position. setDayData refills the one shared dayList for
 * a month and year. The month and year wheels call it whenever their selection settles, so the day
 * wheel gets that month's length. The Done button reads all three wheels and passes the parsed
 * year, a one-based month and the parsed day, then closes the dialog.
 */
package com.solrolin.customer.account;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.interest.syslibs.widget.wheel.WheelPicker;
import com.solrolin.customer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AgeDialogFragment extends DialogFragment {
    /**
     * Index i holds the name of month i + 1; the month wheel's position becomes the month number
     * by adding one.
     */
    private final String[] monthArray = {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December",
    };


    TextView mTvDone;
    TextView mTvCancel;
    WheelPicker mDPicker;
    WheelPicker mMPicker;
    WheelPicker mYPicker;
    /**
     * Set by the constructor; when null, Done closes the dialog without reporting.
     */
    public ClickListener clickListener;
    List<String> monthList = new ArrayList<>();
    List<String> yearList = new ArrayList<>();
    /**
     * Rebuilt in place by setDayData, so every list handed to the day wheel is this same instance.
     */
    List<String> dayList = new ArrayList<>();
    /**
     * The calendar year when the dialog is built, while currentYear is the year to preselect.
     */
    int thisYear;
    int currentYear;
    int yearPosition;
    int monthPosition;
    /**
     * One-based, since the month wheel starts at currentMonth - 1.
     */
    int currentMonth;
    int currentDay;
    int dayPosition;
    Context mContext;


    public AgeDialogFragment() {
        // Required empty public constructor
    }

    public AgeDialogFragment(Context context, int year, int month, int day, ClickListener sendBackListener) {
        this.clickListener = sendBackListener;
        mContext = context;
        currentYear = year;
        currentMonth = month;
        currentDay = day;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.Comment_Dialog); //调用getActivity

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//must be called before add content

        // Clears the default window background so only the inflated layout is drawn.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View localView = View.inflate(getActivity(), R.layout.popwindow_choose_age, null);
        mDialog.setContentView(localView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Anchored to the bottom at full width; FLAG_DIM_BEHIND with dimAmount 0.5 darkens what
        // lies behind by half.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        lp.dimAmount = .5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mTvCancel = mDialog.findViewById(R.id.tv_cancel);
        // The null checks let a layout without these buttons still build the dialog.
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(view -> dismiss());
        }

        mMPicker = mDialog.findViewById(R.id.wheel_date_picker_month);
        mYPicker = mDialog.findViewById(R.id.wheel_date_picker_year);
        mDPicker = mDialog.findViewById(R.id.wheel_date_picker_day);

        mTvDone = mDialog.findViewById(R.id.tv_age_done);
        if (mTvDone != null) {
            mTvDone.setOnClickListener(view -> {
                // Year and day positions are checked against their lists so get and parseInt only
                // see valid indexes; the dialog is dismissed whether or not the date is sent.
                if (mYPicker.getCurrentItemPosition() >= 0
                        && mDPicker.getCurrentItemPosition() >= 0
                        && !yearList.isEmpty()
                        && !dayList.isEmpty()
                        && clickListener != null
                        && yearList.size() > mYPicker.getCurrentItemPosition()
                        && dayList.size() > mDPicker.getCurrentItemPosition()) {
                    // For example, year position 3 sends thisYear, month position 1 sends 2, and
                    // day position 4 sends 5 parsed from "05".
                    clickListener.toDay(Integer.parseInt(yearList.get(mYPicker.getCurrentItemPosition())),
                            mMPicker.getCurrentItemPosition() + 1,
                            Integer.parseInt(dayList.get(mDPicker.getCurrentItemPosition())));
                }
                dismiss();
            });
        }
        // Four years are offered, from thisYear - 3 up to thisYear, in ascending order. Both lists
        // are filled anew each time the dialog is made.
        thisYear = Calendar.getInstance().get(Calendar.YEAR);
        monthList.clear();
        monthList.addAll(Arrays.asList(monthArray));
        yearList.clear();

        for (int i = thisYear - 3; i <= thisYear; i++) {
            yearList.add(i + "");
        }

        // When currentYear is not among the four, yearPosition keeps its prior value, 0 for a new
        // fragment, so the wheel starts on the oldest year.
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).equals(currentYear + "")) {
                yearPosition = i;
            }
        }

        String currentDayStr;
        // Days are stored zero-padded, so 5 becomes "05" to match the entries setDayData makes.
        if (currentDay < 10) {
            currentDayStr = "0" + currentDay;
        } else {
            currentDayStr = currentDay + "";
        }

        // Finds the index of the padded day, such as "05" at index 4; a day beyond the month's
        // length leaves dayPosition at its prior value.
        for (int i = 0; i < setDayData(currentMonth, currentYear).size(); i++) {
            if (setDayData(currentMonth, currentYear).get(i).equals(currentDayStr)) {
                dayPosition = i;
            }
        }

        mYPicker.setData(yearList, yearPosition);
        // Wheel positions are zero-based, so month 3 starts on index 2, "March".
        mMPicker.setData(monthList, currentMonth - 1);
        // Called last, so dayList ends up holding currentMonth's days.
        mDPicker.setData(setDayData(currentMonth, currentYear), dayPosition);


        mMPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
                // Reads both wheels instead of the index i, and passes no start position, unlike
                // the first fill.
                mDPicker.setData(setDayData(mMPicker.getCurrentItemPosition() + 1,
                        Integer.parseInt(yearList.get(mYPicker.getCurrentItemPosition()))
                ));
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });

        mYPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
                // Changing the year alters the day count only for February: 29 days in a leap
                // year, 28 otherwise.
                mDPicker.setData(setDayData(mMPicker.getCurrentItemPosition() + 1,
                        Integer.parseInt(yearList.get(mYPicker.getCurrentItemPosition()))
                ));
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });
        return mDialog;
    }

    /**
     * Returns dayList itself, zero-padded from "01": 31 entries for months 1, 3, 5, 7, 8, 10 and
     * 12, 30 for 4, 6, 9 and 11, and 29 or 28 for month 2 by GregorianCalendar.isLeapYear. Any
     * other month leaves the list empty.
     */
    private List<String> setDayData(int month, int year) {
        dayList.clear();
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = 1; i < 32; i++) {
                    if (i < 10) {
                        dayList.add("0" + i);
                    } else {
                        dayList.add(i + "");
                    }
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = 1; i < 31; i++) {
                    if (i < 10) {
                        dayList.add("0" + i);
                    } else {
                        dayList.add(i + "");
                    }
                }
                break;
            case 2:
                // For the years offered, isLeapYear applies Gregorian rules: divisible by 4 is
                // leap, unless divisible by 100 but not by 400.
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(year)) {
//                    闰年
                    for (int i = 1; i < 30; i++) {
                        if (i < 10) {
                            dayList.add("0" + i);
                        } else {
                            dayList.add(i + "");
                        }
                    }
                } else {
                    for (int i = 1; i < 29; i++) {
                        if (i < 10) {
                            dayList.add("0" + i);
                        } else {
                            dayList.add(i + "");
                        }
                    }
                }
                break;
        }
        return dayList;
    }


    /**
     * toDay gets the year as shown on the wheel, a month from the wheel position plus one, and the
     * day parsed from its padded text.
     */
    public interface ClickListener {
        void toDay(int year, int month, int day);
    }
}
