/*
 * Hands each action event, along with the RibbonPanel2 this listener was built for, to the static
 * RibbonPanel2.dispatchExit.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Window button: closes the program. */
class CopyListener implements ActionListener {
    final RibbonPanel2 owner;

    CopyListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchExit(owner, event);
    }
}
