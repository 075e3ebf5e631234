package com.brabeza.ribbon;

/**
 * Which task-grid columns offer the column-filter menu, and the filters set.
 */
public class ColumnMenuRules {
    private static final ColumnMenuItems menuItems = new ColumnMenuItems();

    /**
     * @return true for every field column except the indicator column (190),
     * which holds no value
     */
    public static boolean hasColumnMenu(int column) {
        return column >= 0 && column < 230 && column != 190;
    }

    public static ColumnMenuItems getMenuItems() {
        return menuItems;
    }
}
