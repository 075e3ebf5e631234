package com.brabeza;

/**
 * Progress state of an activity (field 180): not started, in progress, complete.
 */
public enum Status {
    INACTIVE, ACTIVE, COMPLETE;

    /**
     * Returns the state for a percentage complete.
     */
    public static Status forPercent(int percent) {
        // Values below 0 count as not started and values above 100 as complete.
        return percent <= 0 ? INACTIVE : percent >= 100 ? COMPLETE : ACTIVE;
    }
}
