package com.brabeza;

import java.util.LinkedList;

/**
 * Filter: the named resource is assigned to the item.
 */
public class ResourceCriteria {

    public static LinkedList<Criterion> create(String resourceName) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // One criterion with an exact name comparison. The name is passed on as it is, even when
        // null.
        criteria.add(new Criterion(Criterion.RESOURCE, CriterionOperator.EQUALS, resourceName, null, true));
        return criteria;
    }
}
