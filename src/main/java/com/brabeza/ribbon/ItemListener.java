package com.brabeza.ribbon;

import com.brabeza.DataItem;

/**
 * The current item of a record view, as the detail panel walks it.
 */
public interface ItemListener {
    void addRow(Object data);

    int getRowCount();

    /**
     * Takes no index; it returns the listener's current item.
     */
    DataItem getItemAt();

    DataItem nextItem();

    DataItem previousItem();

    boolean isAvailable();

    void selectItem(DataItem item);
}
