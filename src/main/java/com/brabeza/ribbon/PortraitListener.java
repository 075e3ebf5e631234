/*
 * Forwards each action event and its owner panel to the static RibbonPanel2.dispatchPortrait,
 * where the work is done.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options strip: sets portrait page orientation. */
class PortraitListener implements ActionListener {
    final RibbonPanel2 owner;

    PortraitListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchPortrait(owner, event);
    }
}
