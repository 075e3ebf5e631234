package com.brabeza;

/**
 * Units of a duration or amount of work.
 */
public enum TimeUnit {
    MINUTES, HOURS, DAYS, WEEKS, MONTHS, YEARS;

    /**
     * Returns the unit at the given position (the order of the constants above).
     */
    public static TimeUnit getInstance(int index) {
        // The index must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }
}
