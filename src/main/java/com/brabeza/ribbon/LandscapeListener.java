/*
 * Passes each action event, with the RibbonPanel2 this listener was made for, to the static
 * RibbonPanel2.dispatchLandscape, which does the work.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options strip: sets landscape page orientation. */
class LandscapeListener implements ActionListener {
    final RibbonPanel2 owner;

    LandscapeListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchLandscape(owner, event);
    }
}
