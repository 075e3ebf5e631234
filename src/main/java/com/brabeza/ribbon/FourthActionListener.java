/*
 * Forwards each action event, with its owning RibbonButtonPanel2, to the panel's static
 * fireThirdButton handler.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: third entry. */
class FourthActionListener implements ActionListener {
    final RibbonButtonPanel2 owner;

    FourthActionListener(RibbonButtonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonButtonPanel2.fireThirdButton(owner, event);
    }
}
