/*
 * Forwards each action event, with its owner panel, to the static RibbonPanel2.dispatchViewMenu,
 * where the work is done.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Quick access button: shows the view menu. */
class PasteListener implements ActionListener {
    final RibbonPanel2 owner;

    PasteListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchViewMenu(owner, event);
    }
}
