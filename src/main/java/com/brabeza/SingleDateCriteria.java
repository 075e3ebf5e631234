/*
 * Widens any moment of a day into a range from that day's truncated start to its last millisecond,
 * and passes the range to DateRangeCriteria.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.ribbon.CalendarUtil;

/**
 * Filter: the item is under way on the given day.
 */
public class SingleDateCriteria {

    public static LinkedList<Criterion> create(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        CalendarUtil.truncate(day, false);
        Date from = day.getTime();
        // For a date at 14:30, from is that day's start and the end is 23:59:59.999 on the same
        // day.
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.add(Calendar.MILLISECOND, -1);
        return DateRangeCriteria.create(from, day.getTime());
    }
}
