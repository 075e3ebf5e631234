package com.brabeza;

/**
 * A dependency between two items: the predecessor (task) and the successor (target).
 */
public class TaskLink {

    private final DataItem task;
    private final DataItem target;

    /**
     * Neither item is checked; both are stored as given, null included.
     */
    public TaskLink(DataItem task, DataItem target) {
        this.task = task;
        this.target = target;
    }

    /**
     * The predecessor.
     */
    public DataItem getTask() {
        return task;
    }

    /**
     * The successor.
     */
    public DataItem getTarget() {
        return target;
    }
}
