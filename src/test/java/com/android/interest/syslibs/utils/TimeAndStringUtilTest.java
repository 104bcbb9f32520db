/*
 * Checks the time formatters, duration formatting, CountDownManager and StringUtil. Dates are
 * built relative to the current day, so the expected words do not depend on when the test runs. at
 * and monthDay format today plus a day offset in the default zone and locale, and those strings
 * feed TimeUtil through TimeUtil4. The countdown test replaces RxJava's computation scheduler with
 * a TestScheduler so that seconds are advanced by hand.
 */
package com.android.interest.syslibs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class TimeAndStringUtilTest {

    /**
     * Moves today by the offset, then fixes the hour and minute with zero seconds; at(-1, 23, 0),
     * for example, is yesterday at 23:00:00.
     */
    private static String at(int daysFromToday, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(c.getTime());
    }

    /**
     * Today plus the offset in the given pattern, used to build the year expected 400 days ahead.
     */
    private static String monthDay(int daysFromToday, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    @Test
    public void datesShowAsTodayYesterdayOrTheirDay() {
        // A time earlier today shows only as its HH:mm clock.
        assertEquals("08:05", TimeUtil.format(at(0, 8, 5)));
        assertEquals("Yesterday", TimeUtil.format(at(-1, 23, 0)));
        assertEquals("In previous years", TimeUtil.format("2001-03-04 10:00:00"));
        // 400 days ahead always lands in a later year, which TimeUtil calls Future and TimeUtil4
        // shows as that year followed by "Year".
        assertEquals("Future", TimeUtil.format(at(400, 9, 0)));
        // A string that does not parse comes back unchanged.
        assertEquals("not a date", TimeUtil.format("not a date"));
        assertEquals("Today", TimeUtil2.format(at(0, 1, 0)));
        assertEquals("2001 03 04 ", TimeUtil2.format("2001-03-04 10:00:00"));
        // a seconds timestamp is read as seconds
        assertEquals("Yesterday", TimeUtil2.format(System.currentTimeMillis() / 1000 - 86400));
        assertEquals("Today", TimeUtil3.format(at(0, 0, 0)));
        assertEquals("One month ago", TimeUtil4.format("2001-03-04 10:00:00"));
        assertEquals(monthDay(400, "yyyy") + "Year", TimeUtil4.format(at(400, 9, 0)));

        Calendar now = Calendar.getInstance();
        // The expected value uses a 1-based month with no zero padding, joined by single spaces.
        assertEquals(now.get(Calendar.YEAR) + " " + (now.get(Calendar.MONTH) + 1) + " " + now.get(Calendar.DAY_OF_MONTH),
                TimeUtil.getNowDay());
        long noon = new GregorianCalendar(2024, Calendar.JANUARY, 1, 12, 0).getTimeInMillis();
        // Noon and one second before it fall on the same calendar day.
        assertTrue(TimeUtil.isSameDay(noon, noon - 1000));
        assertEquals("Thursday", TimeUtil.getWeekOfDate(new Date(0)));
        // midnight in New York, whatever the device's zone
        assertEquals(1704085200000L, TimeUtil.getTimeOfStart(2024, 1, 1));
        // End minus start is 86,399,999 ms, one day less one millisecond; the same rule gives the
        // week span below as 7 days less 1 ms.
        assertEquals(1704171599999L, TimeUtil.getTimeOfEnd(2024, 1, 1));
        long[] week = TimeUtil.getWeekTimestamp();
        assertEquals(7L * 24 * 3600 * 1000 - 1, week[1] - week[0]);
    }

    @Test
    public void secondsShowAsClockOrHoursAndMinutes() {
        // 65 s is 01:05; 3665 s is 1 h 1 m 5 s, so the hour field appears only when it is nonzero:
        // 01:01:05.
        assertEquals("01:05", TimeUtil.secondConvertMinSecond(65L));
        assertEquals("01:01:05", TimeUtil.secondConvertMinSecond(3665L));
        assertEquals("00:01:05", TimeUtil.secondConvertHourMinSecond(65L));
        // A negative input shows as all zeros.
        assertEquals("00:00:00", TimeUtil.secondConvertHourMinSecond(-1L));
        assertEquals("1h1m", TimeUtil.secondConvertHourMin(3665L));
        // Zero hours are dropped, so 300 s is 5m.
        assertEquals("5m", TimeUtil.secondConvertHourMin(300L));
        assertEquals("1h1m5s", TimeUtil.secondConvertHMS(3665L));
        // A null input reads as 0h0m0s.
        assertEquals("0h0m0s", TimeUtil.secondConvertHMS(null));
    }

    @Test
    public void videoLengthsShowAsMinutesAndSeconds() {
        // Input is in milliseconds: under an hour it shows as mm:ss, and over an hour the hours
        // are unpadded, so 3,665,000 ms is 1:01:05.
        assertEquals("00:05", VideoUtil.getShowDuration(5000L));
        assertEquals("01:05", VideoUtil.getShowDuration(65000L));
        assertEquals("1:01:05", VideoUtil.getShowDuration(3665000L));
    }

    @Test
    public void aCountdownStartedAgainTicksOnceASecondForItsNewListener() {
        // RxJava's computation work runs on this scheduler until the finally block resets the
        // handler, so the countdown ticks only when the clock is advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        List<String> heard = new ArrayList<>();
        try {
            // Starting id 7 again replaces the first countdown: only the second listener is heard,
            // with 3, 2, 1 and then done over four seconds.
            CountDownManager.INSTANCE.startCountDown(7, 5, countdown("first", heard));
            CountDownManager.INSTANCE.startCountDown(7, 3, countdown("again", heard));
            for (int second = 0; second < 4; second++) {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                // Ticks are delivered through the main looper, so it is drained after each
                // simulated second.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            CountDownManager.INSTANCE.cancelAllCountDown();
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        assertEquals(Arrays.asList("again 3", "again 2", "again 1", "again done"), heard);
    }

    private static CountDownManager.CountDownListener countdown(String name, List<String> heard) {
        return new CountDownManager.CountDownListener() {
            @Override
            public void onCountDownTick(int messageId, long secondsLeft) {
                heard.add(name + " " + secondsLeft);
            }

            @Override
            public void onCountDownFinish(int messageId) {
                heard.add(name + " done");
            }
        };
    }

    @Test
    public void stringsCountWideCharactersTwiceAndJoinLabels() {
        // The two ASCII letters count 1 each and the wide character counts 2, giving 4; null
        // counts 0.
        assertEquals(4, StringUtil.getWordCount("ab\u4F60"));
        assertEquals(0, StringUtil.getWordCount(null));
        // With 5 and 20, each value comes out halved here, giving 2/10.
        assertEquals("2/10", StringUtil.formatLeftHint(5, 20));
        assertTrue(StringUtil.isValidString("abc\u4F60"));
        // A digit makes the string invalid, and isAlphanumeric rejects the space.
        assertFalse(StringUtil.isValidString("ab1"));
        assertTrue(StringUtil.isAlphanumeric("ab12"));
        assertFalse(StringUtil.isAlphanumeric("a b"));
        // The list form keeps the empty entry, while the array form with true skips it.
        assertEquals("a,,b", StringUtil.join(Arrays.asList("a", "", "b"), ","));
        assertEquals("a,b", StringUtil.join(new String[]{"a", "", "b"}, ",", true));
        // With an empty base the label stands alone; otherwise the label is appended after the
        // separator.
        assertEquals("music", StringUtil.addLabel("", "music", "/"));
        assertEquals("music/art", StringUtil.addLabel("music", "art", "/"));
        assertEquals("", StringUtil.addLabel("", "art", false));
        assertEquals("v2", StringUtil.format("v%d", 2));
    }
}
