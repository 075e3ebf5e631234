package com.brabeza.ribbon;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the data view's grid: the first rows of a DataModel.
 */
public class ColumnTableModel extends AbstractTableModel {
    private final DataModel data;
    private int rowLimit;

    public ColumnTableModel(DataModel data) {
        this.data = data;
        // Starts by showing every row the data holds at this moment.
        this.rowLimit = data.getRowCount();
    }

    DataModel getDataModel() {
        return data;
    }

    /**
     * Shows the first `rows` rows of the data again.
     */
    public void reload(int rows) {
        // The value is not checked: getRowCount caps it at the data's size, so a large value shows
        // every row.
        rowLimit = rows;
        fireTableDataChanged();
    }

    public Object getColumnInfo(int column) {
        return data.getColumnInfo(column);
    }

    @Override
    public String getColumnName(int column) {
        return String.valueOf(data.getColumnInfo(column).identifier);
    }

    @Override
    public int getRowCount() {
        // The limit and the data size can change independently, and the smaller one wins. A limit
        // of 50 with 20 rows shows 20.
        return Math.min(rowLimit, data.getRowCount());
    }

    @Override
    public int getColumnCount() {
        return data.getColumnCount();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return data.getValueAt(row, column);
    }
}
