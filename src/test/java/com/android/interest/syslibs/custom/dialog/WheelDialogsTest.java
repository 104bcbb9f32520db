/*
 * Checks four wheel dialogs and the value each one passes to its callback. Wheels are turned by a
 * number of rows through the Wheel test helper, and the dialog's buttons confirm or cancel.
 * Answers collect in one list, so each test reads them by index in the order they were confirmed.
 */
package com.android.interest.syslibs.custom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.widget.wheel.WheelPicker;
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

public class WheelDialogsTest extends AppTest {
    private final List<String> answers = new ArrayList<>();

    @Test
    public void aWheelDialogAnswersWithTheItemTurnedTo() {
        HostActivity activity = open(HostActivity.class);
        WheelDialog dialog = new WheelDialog(activity, new String[]{"S", "M", "L", "XL"}, answers::add);
        dialog.setUnit("size");
        // The default M sits at index 1, which the wheel shows as its current position.
        dialog.setDefSelect("M");
        dialog.show();
        WheelPicker wheel = dialog.findViewById(R.id.wheel_simple_picker);
        assertEquals(Arrays.asList("S", "M", "L", "XL"), wheel.getData());
        assertEquals(1, wheel.getCurrentItemPosition());
        assertTrue(Screen.dump(dialog.getWindow().getDecorView()).contains("\"Confirm\""));

        // the wheel is cyclic: three rows on from M is S
        Wheel.turn(wheel, 3);
        dialog.findViewById(R.id.mConfirmButton).performClick();
        assertEquals(Arrays.asList("S"), answers);
        assertFalse(dialog.isShowing());

        // Shown again, a turn followed by Cancel closes the dialog without answering, so the list
        // still holds one entry.
        dialog.show();
        Wheel.turn(wheel, -1);
        dialog.findViewById(R.id.mCancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
    }

    @Test
    public void aDoubleWheelDialogStaysOpenUntilItsCallerAcceptsThePair() {
        HostActivity activity = open(HostActivity.class);
        List<String> hours = Arrays.asList("00", "06", "12", "18");
        List<String> minutes = Arrays.asList("00", "15", "30", "45");
        // Returning false keeps the dialog open; this callback refuses the hour 00 but still
        // records the pair first.
        WheelDoubleDialog dialog = new WheelDoubleDialog(activity, hours, minutes, (hour, minute) -> {
            answers.add(hour + ":" + minute);
            return !hour.equals("00");
        });
        dialog.setSelected("06", "30");
        dialog.show();
        WheelPicker one = dialog.findViewById(R.id.wheel_picker_one);
        WheelPicker two = dialog.findViewById(R.id.wheel_picker_two);

        // One row back from 06 is 00, so "00:30" is recorded and refused, and the dialog stays
        // open.
        Wheel.turn(one, -1);
        dialog.findViewById(R.id.mConfirmButton).performClick();
        assertTrue(dialog.isShowing());

        // Two rows on from 00 is 12 and one row on from 30 is 45, so "12:45" is accepted and the
        // dialog closes.
        Wheel.turn(one, 2);
        Wheel.turn(two, 1);
        dialog.findViewById(R.id.mConfirmButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("00:30", "12:45"), answers);
    }

    @Test
    public void aDateDialogKeepsTheDateWithinItsAges() {
        HostActivity activity = open(HostActivity.class);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Ages 18 to 60 bound the birth year the dialog will answer with.
        DateDialog dialog = new DateDialog(activity, 18, 60, answers::add);

        // too young: the latest year allowed, and February has no 30th
        dialog.setDefSelect((year - 5) + "-02-30");
        dialog.show();
        dialog.findViewById(R.id.mConfirmButton).performClick();
        int latest = year - 18;
        int february = new GregorianCalendar().isLeapYear(latest) ? 29 : 28;
        assertEquals(latest + "-02-" + february, answers.get(0));

        // too old: the earliest year allowed
        dialog.setDefSelect("1940-07-04");
        dialog.show();
        dialog.findViewById(R.id.mConfirmButton).performClick();
        assertEquals((year - 59) + "-07-04", answers.get(1));
    }

    @Test
    public void anAreaDialogAnswersWithTheProvinceAndCity() {
        HostActivity activity = open(HostActivity.class);
        // The hint Anywhere is placed as the first province entry, before the real provinces.
        AreaDialog dialog = new AreaDialog(activity, "Anywhere", answers::add);
        dialog.show();
        WheelPicker provinces = dialog.findViewById(R.id.wheel_date_picker_province);
        WheelPicker cities = dialog.findViewById(R.id.wheel_date_picker_city);
        assertEquals("Anywhere", provinces.getData().get(0));
        assertEquals("Metro Manila", provinces.getData().get(1));

        // the hint stands alone
        dialog.findViewById(R.id.mConfirmButton).performClick();
        assertEquals("Anywhere", answers.get(0));

        dialog.show();
        // Two rows on from the hint is the province whose cities are listed. Two rows into those
        // is Mandaue, answered as province-city, "Cebu-Mandaue".
        Wheel.turn(provinces, 2);
        assertEquals(Arrays.asList("Cebu City", "Lapu-Lapu", "Mandaue", "Talisay"), cities.getData());
        Wheel.turn(cities, 2);
        dialog.findViewById(R.id.mConfirmButton).performClick();
        assertEquals("Cebu-Mandaue", answers.get(1));

        // a province without cities is named twice
        dialog.setDefSelect("Batanes");
        dialog.show();
        dialog.findViewById(R.id.mConfirmButton).performClick();
        assertEquals("Batanes-Batanes", answers.get(2));
    }
}
