package com.brabeza.ribbon;

import com.brabeza.FieldCatalog;

/**
 * Which task-grid columns offer the column-filter menu, and the filters set.
 */
public class ColumnMenuRules {
    /**
     * One filter set shared by every task grid.
     */
    private static final ColumnMenuItems menuItems = new ColumnMenuItems();

    /**
     * @return true for every field column except the indicator column (190),
     * which holds no value
     */
    public static boolean hasColumnMenu(int column) {
        // Negative and out-of-range columns get no menu either.
        return column >= 0 && column < FieldCatalog.FIELD_COUNT && column != 190;
    }

    public static ColumnMenuItems getMenuItems() {
        return menuItems;
    }
}
