package com.brabeza.ribbon;

import java.util.Date;

/**
 * What the TimelinePanel shows: the records around a date for a period
 */
public class TimelineViewData
{
    /**
     * Both fields are null until set.
     */
    public Date date;
    public Period period;
}
