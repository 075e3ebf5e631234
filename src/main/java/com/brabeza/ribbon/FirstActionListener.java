/*
 * Forwards each action event, with its owning RibbonButtonPanel2, to the panel's static
 * fireTopButton handler.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: top entry. */
class FirstActionListener implements ActionListener {
    final RibbonButtonPanel2 owner;

    FirstActionListener(RibbonButtonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonButtonPanel2.fireTopButton(owner, event);
    }
}
