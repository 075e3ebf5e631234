package com.brabeza.ribbon;

/**
 * A view backed by a RecordTableModel.
 */
public interface DataSource {
    /**
     * The record model behind the view's rows and columns.
     */
    RecordTableModel getTableModel();
}
