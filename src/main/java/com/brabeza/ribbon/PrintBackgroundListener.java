/*
 * Copies the state of the owner's print-background check box into its settings on each click, so
 * the setting follows the box.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintBackgroundListener implements ActionListener {
    final PageSetupPanel owner;

    PrintBackgroundListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.settings.setPrintBackground(owner.printBackgroundCheck.isSelected());
    }
}
