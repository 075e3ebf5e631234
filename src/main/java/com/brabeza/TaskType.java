package com.brabeza;

/**
 * Scheduling type of a task (field 226): fixed units, fixed duration or fixed work.
 */
public enum TaskType {
    /**
     * The constants follow the order given above: units, duration, work.
     */
    F_UNITS, F_DURATION, F_WORK
}
