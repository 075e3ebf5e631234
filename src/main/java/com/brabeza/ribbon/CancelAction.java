package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Cancel button of the item selection dialog: restores the selection it was opened with. */
@SuppressWarnings("serial")
class CancelAction extends AbstractAction {
    final Catalog owner;

    CancelAction(Catalog owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Catalog.callCancel does the work for the dialog this button belongs to.
        Catalog.callCancel(owner);
    }
}
