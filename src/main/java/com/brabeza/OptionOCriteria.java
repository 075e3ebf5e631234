package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.ribbon.CalendarUtil;

/**
 * Preset date filter, relative to today: items that start or finish from today on (not yet over).
 */
public class OptionOCriteria {

    public static LinkedList<Criterion> create() {
        Calendar day = Calendar.getInstance();
        // Both criteria compare with the same instant, today as truncated by CalendarUtil. The >=
        // comparison keeps items dated exactly today.
        CalendarUtil.truncate(day, false);
        Date today = day.getTime();
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        criteria.add(new Criterion(2, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, today, null, true));
        criteria.add(new Criterion(3, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, today, null, false));
        return criteria;
    }
}
