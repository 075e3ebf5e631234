package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Filter: the item is in progress during the current period [from, to]: it
 * falls in the period and is not complete yet (field 5, percent complete, below 100).
 */
public class CurrentPeriodCriteria {

    public static LinkedList<Criterion> create(Date from, Date to) {
        LinkedList<Criterion> criteria = DateRangeCriteria.create(from, to);
        // Joined with AND. Compared as doubles, so 100.0 also counts as complete; a missing
        // percent counts as open.
        criteria.add(new Criterion(5, CriterionOperator.NOT_EQUALS, Integer.valueOf(100), null, true));
        return criteria;
    }
}
