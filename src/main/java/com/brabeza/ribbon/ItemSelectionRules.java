package com.brabeza.ribbon;

import com.brabeza.DataItem;

/**
 * What Enter, a double click or a click on the outline icon does to a row.
 */
public class ItemSelectionRules {

    /**
     * Opens the item of the given model row: the linked file for a link column
     * (185, 186), the detail panel for every other column.
     */
    public static void openItem(RecordTableModel model, int modelRow, int modelCol, Session session, String search) {
        DataItem item = model.rowAt(modelRow);
        // A model row with no item opens nothing.
        if (item == null) {
            return;
        }
        // For a link column, the detail panel opens instead when there is no main window or
        // openLinkedFile returns false.
        if ((modelCol == 185 || modelCol == 186) && MainFrame.instance != null
                && MainFrame.instance.openLinkedFile(item)) {
            return;
        }
        session.addItemAndRefresh(item);
    }

    /**
     * Toggles the outline state of the row at the given view cell when the cell
     * is in the name column (1) of a row with children.
     *
     * @return true if the row was toggled
     */
    public static boolean canToggle(RecordTableModel model, GridTable table, int viewRow, int viewCol) {
        // Columns can be moved in the view, so the name column is checked by its model index.
        if (viewRow < 0 || viewCol < 0 || table.convertColumnIndexToModel(viewCol) != 1) {
            return false;
        }
        // rowAt takes model rows, so the view row is converted first.
        int modelRow = model.toModelRow(viewRow);
        DataItem item = model.rowAt(modelRow);
        if (item == null || !model.isExpandable(modelRow)) {
            return false;
        }
        model.select(item.getId());
        return true;
    }
}
