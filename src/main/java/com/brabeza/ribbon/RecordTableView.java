/*
 * Gives callers a record view's table and model, lets them push filter, change and index updates
 * to it, and returns its selection.
 */
package com.brabeza.ribbon;

import com.brabeza.DataItem;
import com.brabeza.Selection;

/**
 * A view that lists records in RecordTables
 */
public interface RecordTableView
{
    RecordTableModel getTableModel();

    RecordTable getTable();

    void applyFilter(DataItem item);

    void onChange(DataItem item);

    void onIndexChanged(Integer index, boolean selected);

    Selection getSelection();
}
