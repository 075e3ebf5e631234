/*
 * Forwards each margin-type action event, together with the PageSetupPanel it was built for, to
 * that panel class's static handler.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarginTypeListener implements ActionListener {
    final PageSetupPanel owner;

    MarginTypeListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupPanel.accessMarginTypeChanged(owner, e);
    }
}
