package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enter in the search field: runs the search. */
class SearchFieldListener implements ActionListener {
    final RibbonPanel2 owner;

    SearchFieldListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Enter goes to the search-field dispatcher, not the one the search button uses.
        RibbonPanel2.dispatchSearchAction(owner, event);
    }
}
