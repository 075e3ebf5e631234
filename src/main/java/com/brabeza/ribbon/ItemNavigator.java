package com.brabeza.ribbon;

import com.brabeza.DataItem;

/**
 * The selected row of a record model and the moves from it.
 */
public interface ItemNavigator {
    /**
     * Takes any Object, while the getters hand back DataItems.
     */
    void makeSelection(Object item);

    void setSelectedRow(int rowNum);

    int getSelectedRow();

    DataItem getSelection();

    DataItem getNextItem();

    DataItem getPreviousItem();

    boolean allowSelect();
}
