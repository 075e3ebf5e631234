package com.brabeza.ribbon;

import com.brabeza.DataItem;

/**
 * The linked (sub)project row whose file is being opened to merge into the document.
 */
public class PendingRecord {

    private final MainFrame frame;
    private DataItem record = null;

    public PendingRecord(MainFrame frame) {
        this.frame = frame;
    }

    /**
     * set(null) has the same effect as clear().
     */
    public void set(DataItem record) {
        this.record = record;
    }

    public DataItem get() {
        return record;
    }

    public boolean isPending() {
        // Needs both a record and a frame; with a null frame nothing is ever pending.
        return record != null && frame != null;
    }

    public void clear() {
        record = null;
    }
}
