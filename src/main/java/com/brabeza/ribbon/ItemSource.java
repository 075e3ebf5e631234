package com.brabeza.ribbon;

import com.brabeza.DataItem;

/**
 * A record view whose rows can be picked by key or shown in the detail panel.
 */
public interface ItemSource {
    /**
     * Rows are removed by key, not by their position in the view.
     */
    void removeRow(int rowKey);

    void addItemAndRefresh(DataItem item);
}
