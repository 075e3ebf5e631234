package com.brabeza;

import java.util.LinkedList;
import java.util.List;

/**
 * A resource record: its ID, name and the keys of the items it is assigned to.
 */
public class NoteItem {

    private final Integer id;
    private final String resourceName;
    /**
     * Returned as it is, so callers fill it in. Duplicate keys are counted by getDetailCount.
     */
    private final List<Integer> assignments = new LinkedList<Integer>();

    public NoteItem(Integer id, String resourceName) {
        this.id = id;
        // A null name is stored as "", so getTopic and getResourceName never return null.
        this.resourceName = resourceName == null ? "" : resourceName;
    }

    public Integer getId() {
        return id;
    }

    public String getTopic() {
        return resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    /**
     * Keys of the items this resource is assigned to.
     */
    public List<Integer> getAssignments() {
        return assignments;
    }

    /**
     * Number of items this resource is assigned to.
     */
    public int getDetailCount() {
        return assignments.size();
    }
}
