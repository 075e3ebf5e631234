package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** OK button of the item selection dialog: keeps the checked items. */
@SuppressWarnings("serial")
class OkAction extends AbstractAction {
    final Catalog owner;

    OkAction(Catalog owner, String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Catalog.callConfirm does the work; this action only forwards its owner.
     */
    public void actionPerformed(ActionEvent e) {
        Catalog.callConfirm(owner);
    }
}
