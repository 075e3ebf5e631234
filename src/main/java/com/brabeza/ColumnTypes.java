package com.brabeza;

/**
 * Rules on kinds of columns.
 */
public class ColumnTypes {

    /**
     * Whether a cell of this kind leads to other items when clicked (predecessor and resource lists).
     */
    public static boolean isClickable(FieldType type) {
        // Only LINK fields qualify: 9 (predecessors) and 188 (resource names).
        return type == FieldType.LINK;
    }
}
