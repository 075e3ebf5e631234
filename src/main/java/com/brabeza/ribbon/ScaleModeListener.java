/*
 * Chooses the scaling mode of the owning PageSetupPanel. An event from its percent radio button
 * applies the percentage, and an event from any other source applies the fit setting.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleModeListener implements ActionListener {
    final PageSetupPanel owner;

    ScaleModeListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == owner.percentRadio) {
            PageSetupPanel.accessApplyPercent(owner);
        } else {
            PageSetupPanel.accessApplyFit(owner);
        }
    }
}
