package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Filter: the item falls in the range [from, to], that is it starts on or
 * before the end of the range and finishes on or after its start.
 */
public class DateRangeCriteria {

    public static LinkedList<Criterion> create(Date from, Date to) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // Overlap test: for range days 10..20, an item on days 5..12 passes, one on 21..25 fails.
        criteria.add(new Criterion(2, CriterionOperator.IS_LESS_THAN_OR_EQUAL_TO, to, null, true));
        criteria.add(new Criterion(3, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, from, null, true));
        return criteria;
    }
}
