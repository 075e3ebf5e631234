package com.brabeza.ribbon;

import java.util.Calendar;

/**
 * Calendar helpers of the period filters.
 */
public class CalendarUtil {

    /** Sets the calendar to the start of its day, or with toMonth to the start of its month. */
    public static void truncate(Calendar calendar, boolean toMonth) {
        // The day of month is reset only with toMonth. Month and year are always kept.
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The quarter (1..4) of a month (0..11). */
    public static int getQuarter(int month) {
        // Integer division groups months 0-2, 3-5, 6-8 and 9-11. Month 7 gives 7 / 3 + 1 = 3.
        return month / 3 + 1;
    }
}
