package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.ribbon.CalendarUtil;

/**
 * Preset date filter, relative to today: items due to have started before today that have not started (0 percent complete).
 */
public class OptionVCriteria {

    public static LinkedList<Criterion> create() {
        Calendar day = Calendar.getInstance();
        CalendarUtil.truncate(day, false);
        Date today = day.getTime();
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // "<= today minus 1 ms" means before today's truncated instant, so items due to start
        // today are excluded.
        criteria.add(new Criterion(2, CriterionOperator.IS_LESS_THAN_OR_EQUAL_TO, new Date(today.getTime() - 1), null, true));
        // Only an item at exactly 0 percent counts as not started.
        criteria.add(new Criterion(5, CriterionOperator.EQUALS, Integer.valueOf(0), null, true));
        return criteria;
    }
}
