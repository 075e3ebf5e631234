/*
 * Aligns the item selection dialog's cells by model column: column 1 right, every other column
 * centred.
 */
package com.brabeza.ribbon;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer of the id and date columns of the item selection dialog. */
@SuppressWarnings("serial")
class CellRenderer2 extends DefaultTableCellRenderer {

    CellRenderer2(Catalog owner) {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Converting to the model index keeps the alignment with its column when the user reorders
        // columns.
        setHorizontalAlignment(table.convertColumnIndexToModel(column) == 1
                ? SwingConstants.RIGHT : SwingConstants.CENTER);
        return this;
    }
}
