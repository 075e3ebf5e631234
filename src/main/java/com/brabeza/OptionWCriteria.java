package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.ribbon.CalendarUtil;

/**
 * Preset date filter, relative to today: items under way today (started on or before today, finishing today or later).
 */
public class OptionWCriteria {

    public static LinkedList<Criterion> create() {
        Calendar day = Calendar.getInstance();
        CalendarUtil.truncate(day, false);
        Date today = day.getTime();
        // endOfToday is 23:59:59.999 today, so a start at any time today passes.
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.add(Calendar.MILLISECOND, -1);
        Date endOfToday = day.getTime();
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        criteria.add(new Criterion(2, CriterionOperator.IS_LESS_THAN_OR_EQUAL_TO, endOfToday, null, true));
        // A finish at or after today's first instant passes, even one at midnight today.
        criteria.add(new Criterion(3, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, today, null, true));
        return criteria;
    }
}
