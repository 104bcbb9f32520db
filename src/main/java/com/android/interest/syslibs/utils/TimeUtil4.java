/*
 * Parses yyyy-MM-dd HH:mm:ss text and labels the moment relative to the device's local today. The
 * string overload is the only entry point, returning its input unchanged when parsing fails; the
 * private format(Date) does all the bucketing.
 */
package com.android.interest.syslibs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil4 {


    public static String format(String source) {
        try {
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sfd.parse(source);
            return format(date);
        } catch (ParseException e) {
            return source;
        }
    }


    private static String format(Date source) {
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        final Date todayBegin = today.getTime();
        today.set(Calendar.HOUR_OF_DAY, 24);
        // Hour 24 rolls the lenient Calendar over, so todayEnd is the next midnight.
        final Date todayEnd = today.getTime();


        // 未来时间
        if (source.after(todayEnd)) {
            // 明年及以后的未来时间
            if (source.getYear() > todayBegin.getYear()) {
                // getYear counts from 1900, so adding 1900 gives the full year, printed directly
                // before the word Year.
                return (source.getYear() + 1900) + "Year";
            } else {  //今年的未来时间
                return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(source);
            }
        } else if (!source.before(todayBegin)) {
            // Moments from today's midnight through the next midnight print as 24-hour HH:mm.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(source);
        } else {
            // 昨天0点以后
            final Date yesterdayBegin = new Date(todayBegin.getTime() - 24 * 60 * 60 * 1000);
            if (!source.before(yesterdayBegin)) {
                return "Yesterday";
            } else {
                // The cutoff is 30 whole days before today's midnight: anything earlier reads One
                // month ago, anything between it and yesterday prints as MM-dd.
                final Date day30Begin = new Date(todayBegin.getTime() - 30L * 24L * 60L * 60L * 1000L);
                if (source.before(day30Begin)) {
                    return "One month ago";
                }
                return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(source);
            }
        }
    }

}
