/*
 * Forwards each action event, with its owning RibbonButtonPanel2, to the panel's static
 * fireFourthButton handler.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: fourth entry. */
class FifthActionListener implements ActionListener {
    final RibbonButtonPanel2 owner;

    FifthActionListener(RibbonButtonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonButtonPanel2.fireFourthButton(owner, event);
    }
}
