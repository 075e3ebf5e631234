/*
 * Passes each button press to PageNavigationPanel.insertFrom, with the panel this listener was
 * made for; the event itself is not used.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertPageListener implements ActionListener {
    final PageNavigationPanel owner;

    InsertPageListener(PageNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationPanel.insertFrom(owner);
    }
}
