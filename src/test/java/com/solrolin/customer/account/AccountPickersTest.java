/*
 * Tests the age picker dialog and the choice popup. Each date test shows an AgeDialogFragment on a
 * HostActivity with a starting date and a listener that records "year/month/day". It idles the
 * main looper so the dialog exists, then turns wheels or taps and compares the recorded answers.
 * Months are 1-based both going in and coming out. The year wheel always lists the current year
 * and the three before it.
 */
package com.solrolin.customer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.widget.wheel.WheelPicker;
import com.solrolin.customer.R;
import com.solrolin.customer.testing.AppTest;
import com.solrolin.customer.testing.HostActivity;
import com.solrolin.customer.testing.Screen;
import com.solrolin.customer.testing.Wheel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AccountPickersTest extends AppTest {
    /**
     * JUnit makes a new instance for every test, so each test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * This is read when the instance is created, so the expected year lists follow the clock at
     * the time the test runs.
     */
    private final int thisYear = Calendar.getInstance().get(Calendar.YEAR);

    private Dialog openAgePicker(int year, int month, int day) {
        HostActivity activity = open(HostActivity.class);
        AgeDialogFragment picker = new AgeDialogFragment(activity, year, month, day,
                (y, m, d) -> answers.add(y + "/" + m + "/" + d));
        picker.show(activity.getFragmentManager(), "age");
        // DialogFragment.show commits its transaction asynchronously. Idling the looper lets the
        // dialog be built before getDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        return picker.getDialog();
    }

    @Test
    public void theDatePickerAnswersWithTheDayTurnedTo() {
        int year = thisYear - 1;
        // January 31 is used because January has the most days, so moving to February forces the
        // day to be limited.
        Dialog dialog = openAgePicker(year, 1, 31);
        WheelPicker months = dialog.findViewById(R.id.wheel_date_picker_month);
        WheelPicker days = dialog.findViewById(R.id.wheel_date_picker_day);
        assertEquals("January", months.getData().get(months.getCurrentItemPosition()));
        assertEquals(31, days.getData().size());

        // February keeps the day within its own days
        Wheel.turn(months, 1);
        // isLeapYear depends only on the year passed in, so it does not matter which date the
        // calendar object holds.
        int february = new GregorianCalendar().isLeapYear(year) ? 29 : 28;
        assertEquals(february, days.getData().size());
        dialog.findViewById(R.id.tv_age_done).performClick();
        assertEquals(Arrays.asList(year + "/2/" + february), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aYearOutsideTheLastFourStartsOnTheEarliest() {
        // 1990 is not among the four listed years, so the wheel starts on the earliest one,
        // thisYear - 3. Month 6 and day 15 are kept as given.
        Dialog dialog = openAgePicker(1990, 6, 15);
        WheelPicker years = dialog.findViewById(R.id.wheel_date_picker_year);
        assertEquals(Arrays.asList(thisYear - 3 + "", thisYear - 2 + "", thisYear - 1 + "", thisYear + ""), years.getData());
        dialog.findViewById(R.id.tv_age_done).performClick();
        assertEquals(Arrays.asList((thisYear - 3) + "/6/15"), answers);
    }

    @Test
    public void theDatePickerShownAgainListsEachMonthAndYearOnce() {
        HostActivity activity = open(HostActivity.class);
        AgeDialogFragment picker = new AgeDialogFragment(activity, thisYear, 3, 10, (y, m, d) -> answers.add(y + "/" + m + "/" + d));
        picker.show(activity.getFragmentManager(), "age");
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog, and idling lets the dismissal finish before the same fragment
        // is shown again.
        picker.getDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        picker.show(activity.getFragmentManager(), "age");
        shadowOf(Looper.getMainLooper()).idle();
        WheelPicker months = picker.getDialog().findViewById(R.id.wheel_date_picker_month);
        WheelPicker years = picker.getDialog().findViewById(R.id.wheel_date_picker_year);
        // A second showing must not add the months or years again: there are 12 months, not 24,
        // and the same four years.
        assertEquals(12, months.getData().size());
        assertEquals(Arrays.asList(thisYear - 3 + "", thisYear - 2 + "", thisYear - 1 + "", thisYear + ""), years.getData());
        picker.getDialog().findViewById(R.id.tv_age_done).performClick();
        assertEquals(Arrays.asList(thisYear + "/3/10"), answers);
    }

    @Test
    public void theChoicePopupAnswersWithTheRowTapped() {
        HostActivity activity = open(HostActivity.class);
        // Rows follow the list order, so row 1 is "Men".
        ChoosePopupWindow popup = new ChoosePopupWindow(activity, Arrays.asList("Women", "Men", "Everyone"));
        popup.getAdapter().setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @Override
            public void onItemViewClick(View view, int position) {
                answers.add(position + " " + popup.getAdapter().getItems().get(position));
                // The listener closes the popup itself, so the isShowing check below also shows
                // that the tap reached it.
                popup.dismiss();
            }

            @Override
            public void onItemViewSelect(View view, int position) {
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String screen = Screen.dump(popup.getContentView());
        assertTrue(screen, screen.contains("\"Women\"") && screen.contains("\"Everyone\""));

        RecyclerView rows = popup.getContentView().findViewById(R.id.recycler_view);
        // The click goes to the row's tv_txt text view, not to the row layout, and the answer is
        // "1 Men".
        rows.getChildAt(1).findViewById(R.id.tv_txt).performClick();
        assertEquals(Arrays.asList("1 Men"), answers);
        assertFalse(popup.isShowing());
    }
}
