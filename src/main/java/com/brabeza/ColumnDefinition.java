package com.brabeza;

/**
 * The definition of the column that shows one field.
 */
public class ColumnDefinition extends ColumnMeta {

    public ColumnDefinition(int fieldId, int width) {
        super(fieldId, width);
    }

    /**
     * Returns a ColumnInfo with the field's default alignment and width 0.
     */
    public static ColumnDefinition forIndex(int fieldId) {
        return ColumnInfo.forIndex(fieldId);
    }

    public FieldType getValueType() {
        return getType();
    }
}
