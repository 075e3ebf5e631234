package com.brabeza;

/**
 * The item selected in a view.
 */
public class Selection {

    private final DataItem item;

    public Selection(DataItem item) {
        this.item = item;
    }

    public DataItem getItem() {
        return item;
    }
}
