/*
 * Passes each action event, with its owning RibbonPanel2, to RibbonPanel2.dispatchSelection.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options strip button: opens the item selection. */
class ExitListener implements ActionListener {
    final RibbonPanel2 owner;

    ExitListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchSelection(owner, event);
    }
}
