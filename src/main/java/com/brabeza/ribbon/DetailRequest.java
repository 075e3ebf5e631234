package com.brabeza.ribbon;

/**
 * Opens the details view (view 5) on the item of a DetailSelection.
 */
public class DetailRequest extends ItemRefreshTask {

    /**
     * The context is handed to ItemRefreshTask as it is; DetailSelection.getContext gives only 0
     * or 1.
     */
    public DetailRequest(DetailSelection selection, int context) {
        super(selection, context);
    }
}
