package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Quick access button: runs the main window's tertiary action. */
class PrintListener implements ActionListener {
    final RibbonPanel2 owner;

    PrintListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    /**
     * The event goes on unchanged; the owner is passed because the dispatcher is static.
     */
    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchTertiary(owner, event);
    }
}
