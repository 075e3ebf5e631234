package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: second entry. */
class ThirdActionListener implements ActionListener {
    final RibbonButtonPanel2 owner;

    ThirdActionListener(RibbonButtonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // The handler is static on RibbonButtonPanel2, so the owner is passed along with the
        // event.
        RibbonButtonPanel2.fireSecondButton(owner, event);
    }
}
