package com.brabeza.ribbon;

/** Owner of a views menu whose entries run a MenuActionListener. */
interface MenuOwner {
    /** called before a view other than the diagram opens */
    void beforeViewChange();

    /** called before the diagram view opens */
    void beforeFilterView();

    /** marks the view (by its code) as the active entry of the menu */
    void setActiveView(int view);
}
