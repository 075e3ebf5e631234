package com.brabeza;

import java.util.LinkedList;

/**
 * Preset date filter, relative to today: overdue items, due to finish before today (OptionSCriteria) and not complete.
 */
public class OptionUCriteria {

    public static LinkedList<Criterion> create() {
        // Built on OptionSCriteria's list, so any change to OptionSCriteria also changes this
        // filter.
        LinkedList<Criterion> criteria = OptionSCriteria.create();
        // Compared as an Integer, so a fully complete item holds exactly 100.
        criteria.add(new Criterion(5, CriterionOperator.NOT_EQUALS, Integer.valueOf(100), null, true));
        return criteria;
    }
}
