package com.brabeza.ribbon;

/**
 * Period the TimelinePanel lists records for, in the order of its period combo
 */
public enum Period
{
    /**
     * Order must match the period combo; reordering changes which period each entry picks.
     */
    DAY,
    WEEK,
    MONTH,
    THREE_MONTHS,
    YEAR
}
