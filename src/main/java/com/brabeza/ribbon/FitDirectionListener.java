/*
 * On each action, has PageSetupPanel run accessApplyFit on the owning panel.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitDirectionListener implements ActionListener {
    final PageSetupPanel owner;

    FitDirectionListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupPanel.accessApplyFit(owner);
    }
}
