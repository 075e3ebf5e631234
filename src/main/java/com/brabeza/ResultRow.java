package com.brabeza;

import java.util.Vector;

/**
 * One search hit: the record found (a DataItem or a NoteItem), the fields that matched
 * (the first is the matched field ID) and the search terms.
 */
public class ResultRow {

    private final Object record;
    private final int[] columns;
    private final Vector terms;

    public ResultRow(Object record, int[] columns, Vector terms) {
        this.record = record;
        // The array and the Vector are stored as passed, so later changes by the caller show
        // through. Every row of one search shares the same terms.
        this.columns = columns;
        this.terms = terms;
    }

    public Object getRecord() {
        return record;
    }

    public int[] getColumns() {
        return columns;
    }

    public Vector getTerms() {
        return terms;
    }
}
