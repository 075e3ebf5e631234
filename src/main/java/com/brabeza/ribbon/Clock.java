package com.brabeza.ribbon;

import com.brabeza.Item;

/**
 * Keeps the time the current document was loaded.
 */
public class Clock implements ViewListener {

    public Clock() {
    }

    @Override
    public void loadItem(Item item) {
        // the range is read from the current document each time it is asked for
    }

    /** The first date of the current document; today when none is loaded. */
    public static java.util.Date getRangeStart() {
        // Falls back to the current time when there is no document or it has no start date. Each
        // call reads the document again.
        Item document = MainFrame.getCurrentDocument();
        return document != null && document.getStartDate() != null ? document.getStartDate() : new java.util.Date();
    }

    /** The last date of the current document; today when none is loaded. */
    public static java.util.Date getRangeEnd() {
        Item document = MainFrame.getCurrentDocument();
        // The same fallback as getRangeStart, applied to the end date.
        return document != null && document.getEndDate() != null ? document.getEndDate() : new java.util.Date();
    }
}
