/*
 * Builds a filter with one criterion on field 2, whose bound is the first instant after today
 * ends.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.ribbon.CalendarUtil;

/**
 * Preset date filter, relative to today: items that start after today.
 */
public class OptionTCriteria {

    public static LinkedList<Criterion> create() {
        Calendar day = Calendar.getInstance();
        CalendarUtil.truncate(day, false);
        // Adding a day and then taking off 1 ms gives the last millisecond of today, 23:59:59.999.
        // The +1 below moves the bound to the truncated start of tomorrow.
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.add(Calendar.MILLISECOND, -1);
        Date endOfToday = day.getTime();
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        criteria.add(new Criterion(2, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, new Date(endOfToday.getTime() + 1), null, true));
        return criteria;
    }
}
