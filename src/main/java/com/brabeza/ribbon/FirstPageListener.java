/*
 * Sends its PageNavigationPanel to the first page, index 0, each time the bound control fires.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstPageListener implements ActionListener {
    final PageNavigationPanel owner;

    FirstPageListener(PageNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.goToPage(0);
    }
}
