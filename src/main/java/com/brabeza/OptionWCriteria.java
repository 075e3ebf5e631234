package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * Preset date filter, relative to today: items under way today (started on or before today, finishing today or later).
 */
public class OptionWCriteria {

    public static LinkedList<Criterion> create() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date today = day.getTime();
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.add(Calendar.MILLISECOND, -1);
        Date endOfToday = day.getTime();
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        criteria.add(new Criterion(2, CriterionOperator.IS_LESS_THAN_OR_EQUAL_TO, endOfToday, null, true));
        criteria.add(new Criterion(3, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, today, null, true));
        return criteria;
    }
}
