/*
 * Asks the owning PageNavigationPanel to go to the page one past its page model's current index,
 * e.g. from index 2 to 3.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
    final PageNavigationPanel owner;

    NextPageListener(PageNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.goToPage(owner.pageModel.getCurrentIndex() + 1);
    }
}
