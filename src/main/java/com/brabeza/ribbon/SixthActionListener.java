package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: bottom entry. */
class SixthActionListener implements ActionListener {
    final RibbonButtonPanel2 owner;

    SixthActionListener(RibbonButtonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Fires the owner's bottom button with the original event.
        RibbonButtonPanel2.fireBottomButton(owner, event);
    }
}
