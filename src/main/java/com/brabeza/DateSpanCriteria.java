package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Filter: the whole item lies within [from, to]: it starts on or after the
 * start of the span and finishes on or before its end.
 */
public class DateSpanCriteria {

    public static LinkedList<Criterion> create(Date from, Date to) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // Containment test: for span days 10..20, an item on days 12..18 passes, one on 5..12
        // fails.
        criteria.add(new Criterion(2, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, from, null, true));
        criteria.add(new Criterion(3, CriterionOperator.IS_LESS_THAN_OR_EQUAL_TO, to, null, true));
        return criteria;
    }
}
