/*
 * Reapplies the owning PageSetupPanel's percentage scaling on every state change, the same step
 * its percent radio button triggers.
 */
package com.brabeza.ribbon;

import javax.swing.event.ChangeEvent;

class ScaleSliderListener implements javax.swing.event.ChangeListener {
    final PageSetupPanel owner;

    ScaleSliderListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        PageSetupPanel.accessApplyPercent(owner);
    }
}
