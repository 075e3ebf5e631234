/*
 * Formats the cells of a record grid, reusing one label for every cell as DefaultTableCellRenderer
 * does, so text and alignment are set again on each call.
 */
package com.brabeza.ribbon;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of a record grid: dates in the configured date format,
 * durations as Quantity text, aligned as the grid's column says.
 */
public class CellRenderer extends DefaultTableCellRenderer {
    private GridModel model = null;

    public CellRenderer() {
    }

    public CellRenderer(GridModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Sets colours, border and the default toString text first; dates and quantities then
        // overwrite the text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Date) {
            setText(DateFormatter.formatWithLocalePattern((Date) value));
        } else if (value instanceof Quantity) {
            setText(((Quantity) value).toDisplayString());
        }
        if (model != null && column >= 0) {
            // The view column is converted to the model's index so a dragged column keeps its own
            // alignment.
            setHorizontalAlignment(((ColumnInfo2) model.getColumnInfo(table.convertColumnIndexToModel(column))).alignment);
        } else {
            setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        }
        return this;
    }
}
