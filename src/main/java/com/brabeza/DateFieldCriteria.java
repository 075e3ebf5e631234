package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Filter: the date in one field of the item (2 = start, 3 = finish) lies in [from, to].
 */
public class DateFieldCriteria {

    public static LinkedList<Criterion> create(int field, Date from, Date to) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // Both bounds inclusive; an item with no value in the field fails.
        criteria.add(new Criterion(field, CriterionOperator.IS_WITHIN, from, to, true));
        return criteria;
    }
}
