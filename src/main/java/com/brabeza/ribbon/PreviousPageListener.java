/*
 * Sends the owner panel to the page one before its model's current index, read anew on each click;
 * at index 0 it passes -1.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageListener implements ActionListener {
    final PageNavigationPanel owner;

    PreviousPageListener(PageNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.goToPage(owner.pageModel.getCurrentIndex() - 1);
    }
}
