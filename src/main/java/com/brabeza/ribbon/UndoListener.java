package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Window button: minimizes the frame. */
class UndoListener implements ActionListener {
    final RibbonPanel2 owner;

    UndoListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // The handler is static on RibbonPanel2, so the owner is passed along with the event.
        RibbonPanel2.dispatchMinimize(owner, event);
    }
}
