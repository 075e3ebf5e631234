package com.brabeza;

import java.util.LinkedList;
import java.util.List;

/**
 * The predecessor links of an item (field 9).
 */
public class TaskLinkList {

    private final List<TaskLink> links = new LinkedList<TaskLink>();

    public List<TaskLink> getLinks() {
        // This is the live list, so callers add and remove links on it directly.
        return links;
    }
}
