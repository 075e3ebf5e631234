package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options strip: switches the show option of the page settings. */
class ShowToggleListener implements ActionListener {
    final RibbonPanel2 owner;

    ShowToggleListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // The owner's dispatcher switches the option; the event is passed on as it came.
        RibbonPanel2.dispatchShowToggle(owner, event);
    }
}
