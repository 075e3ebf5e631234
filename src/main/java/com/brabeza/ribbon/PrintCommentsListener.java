/*
 * Copies the state of the owner's print-comments check box into its settings on each click, so the
 * setting follows the box.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintCommentsListener implements ActionListener {
    final PageSetupPanel owner;

    PrintCommentsListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.settings.setPrintComments(owner.printCommentsCheck.isSelected());
    }
}
