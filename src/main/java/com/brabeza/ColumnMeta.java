package com.brabeza;

/**
 * A column of a table layout: the field it shows and its width.
 */
public class ColumnMeta {

    private final int columnId;
    private int columnWidth;

    public ColumnMeta(int columnId, int columnWidth) {
        this.columnId = columnId;
        this.columnWidth = columnWidth;
    }

    /**
     * The field ID the column shows, -1 when it shows none.
     */
    public int getColumnId() {
        return columnId;
    }

    /**
     * Header text of the column.
     */
    public String getTitle() {
        // Guarded so a column with no field (-1) gets an empty title instead of an index
        // exception.
        return columnId < 0 || columnId >= FieldCatalog.FIELD_COUNT ? "" : FieldCatalog.get(columnId).getName();
    }

    /**
     * Unlike getTitle, this needs an ID in 0..229.
     */
    public FieldType getType() {
        return FieldCatalog.get(columnId).getType();
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }
}
