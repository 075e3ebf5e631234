package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * Filter: the item is under way on the given day.
 */
public class SingleDateCriteria {

    public static LinkedList<Criterion> create(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date from = day.getTime();
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.add(Calendar.MILLISECOND, -1);
        return DateRangeCriteria.create(from, day.getTime());
    }
}
