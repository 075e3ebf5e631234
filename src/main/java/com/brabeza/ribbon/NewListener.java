package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Quick access button: runs the main window's secondary action. */
class NewListener implements ActionListener {
    final RibbonPanel2 owner;

    NewListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    /**
     * All handling is in RibbonPanel2; this only forwards the owner and the event.
     */
    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchSecondary(owner, event);
    }
}
