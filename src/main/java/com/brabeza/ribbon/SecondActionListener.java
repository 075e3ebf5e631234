/*
 * Passes each action event and the owning RibbonButtonPanel2 to that class's static
 * fireFirstButton handler, which does the actual work.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: first entry. */
class SecondActionListener implements ActionListener {
    final RibbonButtonPanel2 owner;

    SecondActionListener(RibbonButtonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonButtonPanel2.fireFirstButton(owner, event);
    }
}
