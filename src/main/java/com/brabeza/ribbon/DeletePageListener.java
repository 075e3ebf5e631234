/*
 * Passes each action event on to the static PageNavigationPanel.deleteFrom, together with the
 * panel this listener was created for.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeletePageListener implements ActionListener {
    final PageNavigationPanel owner;

    DeletePageListener(PageNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationPanel.deleteFrom(owner);
    }
}
