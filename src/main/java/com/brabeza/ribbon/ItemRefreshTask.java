package com.brabeza.ribbon;

/**
 * Asks the detail panel (view 5) to show the row `selection` of `listener`.
 */
public class ItemRefreshTask extends ChartData {
    /**
     * The fields are public and not final, so whoever handles the task reads them directly.
     */
    public ItemListener listener;
    public int selection;

    public ItemRefreshTask(ItemListener listener, int selection) {
        this.listener = listener;
        this.selection = selection;
    }
}
