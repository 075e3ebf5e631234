/*
 * Button listener that calls back() on the page browser's table whenever the button is pressed.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackAction implements ActionListener {
    final PageBrowser owner;

    BackAction(PageBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getTable().back();
    }
}
