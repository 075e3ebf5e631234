/*
 * Forwards each orientation action event, with the PageSetupPanel it was built for, to that panel
 * class's static handler.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrientationListener implements ActionListener {
    final PageSetupPanel owner;

    OrientationListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupPanel.accessOrientationChanged(owner, e);
    }
}
