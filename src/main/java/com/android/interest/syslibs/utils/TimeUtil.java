/*
 * Turns timestamps, parsed date strings and second counts into display text, and answers same-day,
 * same-week and day or week boundary questions. The string overload of format parses a fixed
 * pattern and hands the Date to format(Date), which places it relative to the device's local
 * today; getTodayTimeBucket renders the same-day case. Most methods use the device default zone
 * through Calendar and SimpleDateFormat, while formatForHM, getTimeOfStart, getTimeOfEnd and
 * getWeekTimestamp always use America/New_York. No state is kept between calls; getNowTime only
 * reads Configs.NowTime.
 */
package com.android.interest.syslibs.utils;

import com.android.interest.syslibs.custom.Configs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {


    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default zone and defers to format(Date); text that does
     * not parse comes back unchanged instead of raising.
     */
    public static String format(String source) {
        try {
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = sfd.parse(source);
            return format(date);
        } catch (ParseException e) {
            return source;
        }
    }

    /**
     * Renders epoch milliseconds as yyyy-MM-dd in the device's default zone, or an empty string if
     * formatting throws.
     */
    public static String format(long timestamp) {
        try {
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date(timestamp);
            return sfd.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatForHM(long timestamp) {
        try {
            SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
            // The fixed zone and Locale.US make the same instant print identically on every
            // device, whatever its own zone or language.
            sfd.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            Date date = new Date(timestamp);
            return sfd.format(date);
        } catch (Exception e) {
            return "";
        }
    }
    public static String formatTime(long timestamp) {
        // Picks a 12-hour clock time with AM/PM for timestamps on the device's current calendar
        // day, and a dotted year.month.day for any other day, past or future.
        Calendar calendarInfo = Calendar.getInstance();
        calendarInfo.setTimeInMillis(timestamp);

        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat mSimpleDateFormat;
        // Both YEAR and DAY_OF_YEAR must match, because a day number alone repeats every year.
        if (calendarInfo.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)
                && calendarInfo.get(Calendar.DAY_OF_YEAR) == currentTime.get(Calendar.DAY_OF_YEAR)) {
            // 当天
            mSimpleDateFormat = new SimpleDateFormat("hh:mm a" , Locale.US);
            return mSimpleDateFormat.format(new Date(timestamp));
        }
        // 其他日期
        mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd",Locale.US);
        return mSimpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Buckets a date against local today: after the next midnight it is a future date, from
     * today's midnight through the next midnight it is a clock time, in the 24 hours before
     * today's midnight it is Yesterday, and earlier it is a month/day or a previous-years label.
     */
    public static String format(Date source) {
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        final Date todayBegin = today.getTime();
        // Hour 24 is accepted by the lenient Calendar and rolls over, so todayEnd is the next
        // day's 00:00:00.000.
        today.set(Calendar.HOUR_OF_DAY, 24);
        final Date todayEnd = today.getTime();


        // 未来时间
        if (source.after(todayEnd)) {
            // 明年及以后的未来时间
            if (source.getYear() > todayBegin.getYear()) {
                // getYear counts from 1900 on both sides, so this compares plain calendar years.
                return "Future";
            } else {  //今年的未来时间
                return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(source);
            }
        } else if (!source.before(todayBegin)) {
            // Includes todayBegin itself and, since the future test uses a strict after, the
            // instant todayEnd too.
            return getTodayTimeBucket(source);
        } else {
            // 昨天0点以后
            final Date yesterdayBegin = new Date(todayBegin.getTime() - 24 * 60 * 60 * 1000);
            if (!source.before(yesterdayBegin)) {
                return "Yesterday";
            } else {
                // 90 days in milliseconds is 7776000000, more than an int holds, so the long
                // literals are needed; the single day above is 86400000 and fits.
                final Date day90Begin = new Date(todayBegin.getTime() - 90L * 24L * 60L * 60L * 1000L);
                // Both tests must pass: a date 40 days back that falls in last year still prints
                // as month/day, as does a date 200 days back in this year.
                if (source.getYear() < todayBegin.getYear() && source.before(day90Begin)) {
                    return "In previous years";
                }
                return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(source);
            }
        }
    }


    private static String getTodayTimeBucket(Date source) {
        // 创建Calendar实例并设置时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(source);

        // Same-day moments print as 24-hour HH:mm in the default zone.
        SimpleDateFormat format24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format24.format(source);
    }


    /**
     * 是否为同一天
     */
    public static boolean isSameDay(long day1, long day2) {
        return isSameDay(new Date(day1), new Date(day2));
    }

    /**
     * 是否为同一天
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Both Calendars use the default zone, so the answer follows the device's local day and
        // can change if the device zone changes.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameWeek(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Only year differences of 0, 1 or -1 are examined; any larger gap returns false.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        // subYear==0,说明是同一年
        if (0 == subYear) {
            // WEEK_OF_YEAR follows the default locale's first day of week and minimal days in the
            // first week.
            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
        } // subYear==1,说明cal1比cal2大一年;java的一月用"0"标识，那么12月用"11"
        else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            // When date2 is in December of the year before date1, week numbers are still compared,
            // because late December days can carry the same week number as early January.
            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
        } // subYear==-1,说明cal1比cal2小一年
        else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
        }
        return false;
    }

    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the name
        // array 0 to 6.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }


    /**
     * 秒数换算，不足的位补0
     */
    public static String secondConvertMinSecond(Long second) {
        // The hour field appears only when nonzero: 3725 seconds gives 01:02:05, 125 seconds gives
        // 02:05.
        StringBuffer str = new StringBuffer();

        // Null and negative input both give the three-field zero string.
        if (second == null || second < 0) {
            return "00" + ":" + "00"+ ":" + "00";
        }
        //打印小时
        long h = second / 3600;
        // Hours under 10 get a leading zero; larger hour counts print all digits, so 360000
        // seconds gives 100:00:00.
        str.append(h > 0 ? (h < 10 ? "0" + h : h) + ":" : "");

        //打印分钟
        long m = second % 3600 / 60;
        // Minutes come from the remainder after whole hours, so they stay 0 to 59 and always take
        // two digits.
        str.append((m < 10 ? "0" + m : m) + ":");

        //打印秒数
        long s = second % 60;
        str.append(s < 10 ? "0" + s : s);

        return str.toString();
    }


    /**
     * 秒数换算，不足的位补0
     */
    public static String secondConvertHourMinSecond(Long second) {
        // Same arithmetic as secondConvertMinSecond, but the hour field is always present, so 125
        // seconds gives 00:02:05.
        StringBuffer str = new StringBuffer();

        if (second == null || second < 0) {
            return "00" + ":" + "00"+ ":" + "00";
        }
        //打印小时
        long h = second / 3600;
        str.append((h < 10 ? "0" + h : h) + ":");

        //打印分钟
        long m = second % 3600 / 60;
        str.append((m < 10 ? "0" + m : m) + ":");

        //打印秒数
        long s = second % 60;
        str.append(s < 10 ? "0" + s : s);

        return str.toString();
    }

    /**
     * 秒数换算时分
     */
    public static String secondConvertHourMin(Long second) {
        // Seconds are dropped: 3725 gives 1h2m, and 59 gives 0m because hours appear only when
        // nonzero.
        StringBuilder str = new StringBuilder();

        if (second == null || second < 0) {
            return "0h" + "0m";
        }
        //打印小时
        long h = second / 3600;
        str.append(h > 0 ? h + "h" : "");

        //打印分钟
        long m = second % 3600 / 60;
        str.append(m + "m");

        return str.toString();
    }


    /**
     * 秒数换算时分秒
     */
    public static String secondConvertHMS(Long second) {
        // Adds a seconds field to the secondConvertHourMin form: 3725 gives 1h2m5s, 65 gives 1m5s.
        StringBuilder str = new StringBuilder();

        if (second == null || second < 0) {
            return "0h" + "0m" + "0s";
        }
        //打印小时
        long h = second / 3600;
        str.append(h > 0 ? h + "h" : "");

        //打印分钟
        long m = second % 3600 / 60;
        str.append(m + "m");

        //打印秒数
        long s = second % 60;
        str.append(s + "s");

        return str.toString();
    }

    /**
     * 当前的天数
     */

    public static String getNowDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added; the fields are joined by spaces without
        // zero padding.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + " " + month + " " + day;
    }

    /**
     * 服务器当前的时间
     */
    public static String getNowTime() {
        // A non-empty Configs.NowTime is returned as is; otherwise the device clock is converted
        // from milliseconds to whole epoch seconds.
        if (Configs.NowTime.isEmpty()) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
        return Configs.NowTime;
    }


    /**
     * 判断是否超过一段时间
     */
    public static boolean isOverIntervalTime(long startTimestamp, long interval) {
        // startTimestamp and interval must be in milliseconds to match the clock; the result is
        // true only when now is strictly past their sum.
        long currentTimestamp = System.currentTimeMillis();//获得当前时间戳
        if (currentTimestamp > startTimestamp + interval) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 某一天的0点所在的时间戳
     */
    public static long getTimeOfStart(int year, int month, int day) {
        // Midnight is taken in America/New_York and returned as epoch milliseconds; LocalDate.of
        // throws DateTimeException for an invalid month or day.
        ZoneId zoneId = ZoneId.of("America/New_York");
        LocalDate today = LocalDate.of(year, month, day);
        return today.atStartOfDay(zoneId).toInstant().toEpochMilli();
    }

    /**
     * 某一天最后一毫秒所在的时间戳
     */
    public static long getTimeOfEnd(int year, int month, int day) {
        ZoneId zoneId = ZoneId.of("America/New_York");
        LocalDate today = LocalDate.of(year, month, day);
        // The next day's start minus one millisecond is the last instant of the day, which also
        // holds for 23- or 25-hour days at daylight-saving changes.
        LocalDate nextDay = today.plusDays(1);
        long nextDayStartEpochMillis = nextDay.atStartOfDay(zoneId).toInstant().toEpochMilli();
        return nextDayStartEpochMillis - 1;
    }


    //获取本周的起始和结束时间戳
    public static long[] getWeekTimestamp() {
        ZoneId zoneId = ZoneId.of("America/New_York");
        // Today is taken in America/New_York, so near midnight it can differ from the device's
        // local date.
        LocalDate today = LocalDate.now(zoneId);
        // 获取本周一的日期
        LocalDate mondayOfWeek = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        // 获取下周一的日期
        LocalDate sundayOfNextWeek = mondayOfWeek.plusWeeks(1);
        // 计算周的起始时间戳
        long weekStartTimestamp = mondayOfWeek.atStartOfDay(zoneId).toInstant().toEpochMilli();
        // The week runs from Monday 00:00 up to one millisecond before the next Monday;
        // previousOrSame keeps today when today is Monday.
        long weekEndTimestamp = sundayOfNextWeek.atStartOfDay(zoneId).toInstant().toEpochMilli() - 1;
        return new long[]{weekStartTimestamp, weekEndTimestamp};
    }

}
