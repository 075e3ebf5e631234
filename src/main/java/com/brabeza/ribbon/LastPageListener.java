/*
 * Passes each button press to PageNavigationPanel.goToLastFrom, with the panel this listener was
 * made for; the event is not used.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastPageListener implements ActionListener {
    final PageNavigationPanel owner;

    LastPageListener(PageNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationPanel.goToLastFrom(owner);
    }
}
