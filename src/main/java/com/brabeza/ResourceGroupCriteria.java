package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.Resource;

/**
 * Filter: a resource of the named group is assigned to the item (one criterion
 * for each resource of the group, joined with OR).
 */
public class ResourceGroupCriteria {

    public static LinkedList<Criterion> create(String groupName, NProject document) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        if (document != null && document.project != null) {
            for (Resource resource : document.project.getResources()) {
                // groupName must not be null. Resources with no group or no name are skipped, and
                // a group with no resources gives an empty list.
                if (groupName.equals(resource.getGroup()) && resource.getName() != null) {
                    criteria.add(new Criterion(Criterion.RESOURCE, CriterionOperator.EQUALS, resource.getName(), null, false));
                }
            }
        }
        return criteria;
    }
}
