package com.brabeza.ribbon;

/**
 * A change of the filter of a view, handed to MainFrame.updateViewState.
 */
public class ViewStateChange {

    private final int viewId;
    private final ItemSelection filter;

    public ViewStateChange(int viewId, ItemSelection filter, String oldName) {
        this.viewId = viewId;
        this.filter = filter;
    }

    public int getViewId() {
        return viewId;
    }

    public ItemSelection getFilter() {
        return filter;
    }
}
