package com.brabeza.ribbon;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.NoteItem;

/**
 * Table model of the report view's grid: one row per record of a ProjectData
 * (ID, name, topic, number of assignments).
 */
public class GridModel extends AbstractTableModel {
    private final ProjectData data;
    private final ColumnInfo2[] columns = {
        new ColumnInfo2(0, Integer.valueOf(0), SwingConstants.RIGHT, 0),
        new ColumnInfo2(1, Integer.valueOf(1), SwingConstants.LEFT, 1),
        new ColumnInfo2(2, Integer.valueOf(2), SwingConstants.LEFT, 2),
        new ColumnInfo2(3, Integer.valueOf(3), SwingConstants.RIGHT, 3),
    };

    public GridModel(ProjectData data) {
        this.data = data;
    }

    /**
     * Takes the view mode of the report view and shows the data again.
     */
    public void setMode(int mode) {
        // The mode is not stored; the call only makes the table read all rows again.
        fireTableDataChanged();
    }

    public Object getColumnInfo(int column) {
        // Valid for columns 0 to 3; any other index throws.
        return columns[column];
    }

    @Override
    public String getColumnName(int column) {
        // Every header is blank.
        return "";
    }

    @Override
    public int getRowCount() {
        // The count is read from the data on each call; nothing is cached.
        return data.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        NoteItem record = data.getRow(row);
        switch (column) {
            case 0:
                return record.getId();
            case 1:
                return record.getResourceName();
            case 2:
                return record.getTopic();
            default:
                // This branch takes column 3 and any other index. The count is boxed so the column
                // holds an Integer, like the ID column.
                return Integer.valueOf(record.getDetailCount());
        }
    }
}
