/*
 * On a selection, passes the index chosen in the source combo box, not its text, to
 * PageSetupPanel.accessSelectPrinter for the owner; deselection events are skipped, so each change
 * acts once.
 */
package com.brabeza.ribbon;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

class PrinterSelectionListener implements java.awt.event.ItemListener {
    final PageSetupPanel owner;

    PrinterSelectionListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            PageSetupPanel.accessSelectPrinter(owner, ((JComboBox) e.getSource()).getSelectedIndex());
        }
    }
}
