package com.brabeza.ribbon;

import java.util.Date;

/**
 * The first and last date a tab's timeline shows.
 */
public class DateRange {
    private Date start;
    private Date end;

    /**
     * Either date may be null, and their order is not checked.
     */
    public DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
