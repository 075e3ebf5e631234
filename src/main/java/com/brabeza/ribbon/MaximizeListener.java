/*
 * Passes each button action event, with the RibbonPanel2 it was built for, to RibbonPanel2's
 * static maximize dispatcher.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Window button: maximizes or restores the frame. */
class MaximizeListener implements ActionListener {
    final RibbonPanel2 owner;

    MaximizeListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchMaximize(owner, event);
    }
}
