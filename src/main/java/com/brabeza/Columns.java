package com.brabeza;

/**
 * Looks up the column of a field.
 */
public class Columns {

    /**
     * Same as ColumnInfo.forIndex: default alignment, width 0.
     */
    public static ColumnInfo forIndex(int fieldId) {
        return ColumnInfo.forIndex(fieldId);
    }
}
