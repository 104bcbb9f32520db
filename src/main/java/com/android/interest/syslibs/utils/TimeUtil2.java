/*
 * Produces date display text: a numeric yyyyMMdd for today, a dotted date, and relative labels for
 * timestamps, parsed strings and Dates. Numeric and string inputs become a Date and go through
 * format(Date), which compares it with the device's local today.
 */
package com.android.interest.syslibs.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil2 {

    public static long today() {
        DateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Formatting as yyyyMMdd and parsing the digits gives a long that orders by date, in the
        // default zone.
        return Long.valueOf(fileNameFormat.format(new Date()));
    }

    public static String format2(long ts) {
        // Month is unpadded while day keeps two digits, in the default locale and zone.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy.M.dd");
        return sfd.format(new Date(ts));

    }

    public static String format(long ts) {
        if (ts <= 0) {
            return "";
        }
        // 秒级时间戳转为毫秒
        if (ts / Math.pow(10, 10) < 1) {
            ts = ts * 1000;
        }
        return format(new Date(ts));
    }

    public static String format(String source) {
        try {
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sfd.parse(source);
            return format(date);
        } catch (ParseException e) {
            return source;
        }
    }


    public static String format(Date source) {
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        final Date todayBegin = today.getTime();
        // Hour 24 rolls the lenient Calendar over, so todayEnd is the next midnight.
        today.set(Calendar.HOUR_OF_DAY, 24);
        final Date todayEnd = today.getTime();


        // 未来时间
        if (source.after(todayEnd)) {
            // 明年及以后的未来时间
            if (source.getYear() > todayBegin.getYear()) {
                // Dates outside the current year keep their year; every pattern here ends with a
                // space.
                return new SimpleDateFormat("yyyy MM dd ", Locale.getDefault()).format(source);
            } else {  //今年的未来时间
                return new SimpleDateFormat("MM dd ", Locale.getDefault()).format(source);
            }
        } else if (!source.before(todayBegin)) {
            // Any moment from today's midnight through the next midnight reads Today.
            return "Today";
        } else {
            // 昨天0点以后
            final Date yesterdayBegin = new Date(todayBegin.getTime() - 24 * 60 * 60 * 1000);
            // Yesterday covers the 24 hours before today's midnight; older dates in this year
            // print month and day only.
            if (!source.before(yesterdayBegin)) {
                return "Yesterday";
            } else {
                // 非昨天的今年时间
                if (source.getYear() == todayBegin.getYear()) {
                    return new SimpleDateFormat("MM dd ", Locale.getDefault()).format(source);
                } else {  // 非今年的时间
                    return new SimpleDateFormat("yyyy MM dd ", Locale.getDefault()).format(source);
                }
            }
        }
    }

}
