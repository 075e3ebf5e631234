package com.brabeza.ribbon;

import com.brabeza.DataItem;

/**
 * A selection of one item, handed to the details view from outside a table (e.g. a search result).
 * Walking to the next and previous item is left to the list it came from, if any.
 */
public class DetailSelection implements ItemListener {

    private final Object source;
    private DataItem item = null;

    public DetailSelection(Object source) {
        this.source = source;
    }

    public void setItem(DataItem item) {
        this.item = item;
    }

    /**
     * @return the row of the selection to hand on with a request: the number of items selected
     */
    public int getContext() {
        // Always 0 or 1, since at most one item is held.
        return getRowCount();
    }

    @Override
    public void addRow(Object data) {
        // Data that is not a DataItem is ignored, and the held item stays as it was.
        if (data instanceof DataItem) {
            item = (DataItem) data;
        }
    }

    @Override
    public int getRowCount() {
        return null == item ? 0 : 1;
    }

    @Override
    public DataItem getItemAt() {
        return item;
    }

    @Override
    public DataItem nextItem() {
        // Without a list as source there is no next item: null.
        return (source instanceof ItemListener) ? ((ItemListener) source).nextItem() : null;
    }

    @Override
    public DataItem previousItem() {
        return (source instanceof ItemListener) ? ((ItemListener) source).previousItem() : null;
    }

    @Override
    public boolean isAvailable() {
        return null != item;
    }

    @Override
    public void selectItem(DataItem item) {
        // A null item empties the selection, so getRowCount becomes 0 and isAvailable false.
        this.item = item;
    }
}
