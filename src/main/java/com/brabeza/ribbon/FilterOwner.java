package com.brabeza.ribbon;

/**
 * A view that owns a FilterToolBar: the bar hands its changed filter back here.
 */
public interface FilterOwner {
    FilterToolBar getFilterContext();

    /**
     * The bar itself is handed back, and the owner reads the filter from it.
     */
    void reloadWithContext(boolean added, FilterToolBar filterContext);
}
