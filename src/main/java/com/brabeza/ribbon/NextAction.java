/*
 * Calls next() on whatever table the owning PageBrowser returns at each action, so a replaced
 * table is followed.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextAction implements ActionListener {
    final PageBrowser owner;

    NextAction(PageBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getTable().next();
    }
}
