/*
 * Formats epoch milliseconds as text and compares two instants by calendar day, in the device's
 * default time zone.
 */
package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device time zone.
 */
public class DateUtils {

    /**
     * yyyy-MM-dd
     */
    public static String format2(long ms) {
        // A new formatter per call avoids sharing SimpleDateFormat across threads; Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String format6(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    public static boolean isSameDay(long ms1, long ms2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(ms1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(ms2);
        // Comparing year and day of year, rather than subtracting milliseconds, makes 23:59 and
        // 00:01 of the next day count as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
