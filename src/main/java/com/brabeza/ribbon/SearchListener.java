/*
 * Forwards each search button event, together with the owning ribbon panel, to RibbonPanel2's
 * static search dispatcher.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Search button: runs the search. */
class SearchListener implements ActionListener {
    final RibbonPanel2 owner;

    SearchListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchSearch(owner, event);
    }
}
