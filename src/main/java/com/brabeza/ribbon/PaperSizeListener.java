/*
 * Passes each newly selected item, as a string, to PageSetupPanel.accessSelectPaperSize for the
 * owner; deselection events are skipped, so each change acts once.
 */
package com.brabeza.ribbon;

import java.awt.event.ItemEvent;

class PaperSizeListener implements java.awt.event.ItemListener {
    final PageSetupPanel owner;

    PaperSizeListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            PageSetupPanel.accessSelectPaperSize(owner, (String) e.getItem());
        }
    }
}
