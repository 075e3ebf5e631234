/*
 * Builds a filter with one criterion on field 3, keeping values up to the last millisecond before
 * the truncated start of today.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.ribbon.CalendarUtil;

/**
 * Preset date filter, relative to today: items that finished before today.
 */
public class OptionSCriteria {

    public static LinkedList<Criterion> create() {
        Calendar day = Calendar.getInstance();
        CalendarUtil.truncate(day, false);
        Date today = day.getTime();
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // Taking 1 ms off turns the inclusive comparison into a strict "before today": a start of
        // 00:00:00.000 gives a bound of 23:59:59.999 on the day before.
        criteria.add(new Criterion(3, CriterionOperator.IS_LESS_THAN_OR_EQUAL_TO, new Date(today.getTime() - 1), null, true));
        return criteria;
    }
}
