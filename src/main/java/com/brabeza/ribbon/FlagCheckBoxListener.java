/*
 * Copies the state of the owner's flagCheckBox into its settings through setPageFlag on each
 * action.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagCheckBoxListener implements ActionListener {
    final PageSetupPanel owner;

    FlagCheckBoxListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.settings.setPageFlag(owner.flagCheckBox.isSelected());
    }
}
