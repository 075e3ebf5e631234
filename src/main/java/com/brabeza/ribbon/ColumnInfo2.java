package com.brabeza.ribbon;

/**
 * A column of the data and report grids: its model index, identifier (header
 * text), alignment (a SwingConstants value) and the field it shows.
 */
public class ColumnInfo2 {
    public int modelIndex;
    public Object identifier;
    public int alignment;
    /**
     * The field id that DataModel asks the record model for. modelIndex is the grid column.
     */
    int fieldId;

    ColumnInfo2(int modelIndex, Object identifier, int alignment, int fieldId) {
        this.modelIndex = modelIndex;
        this.identifier = identifier;
        this.alignment = alignment;
        this.fieldId = fieldId;
    }
}
