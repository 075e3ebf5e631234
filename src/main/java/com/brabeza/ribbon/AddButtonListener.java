package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Bottom button of the action list: closes the popup. */
class AddButtonListener implements ActionListener {
    final ActionListPanel owner;

    AddButtonListener(ActionListPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // The owner is passed along because runActionFrom is static.
        ActionListPanel.runActionFrom(owner, event);
    }
}
