package com.brabeza.ribbon;

/**
 * Draws the cells of the data view's tree grid (ColumnTable): a RowCellRenderer2
 * over the grid's DataModel.
 */
public class CellEditor extends RowCellRenderer2 {

    public CellEditor(ColumnTableModel model) {
        // Draws from the grid model's DataModel, not from the table model itself.
        super(model.getDataModel());
    }
}
