package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Quick access button: runs the main window's primary action. */
class OpenListener implements ActionListener {
    final RibbonPanel2 owner;

    OpenListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    /**
     * Forwards the owner and the event to RibbonPanel2.dispatchPrimary, where all handling is.
     */
    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchPrimary(owner, event);
    }
}
