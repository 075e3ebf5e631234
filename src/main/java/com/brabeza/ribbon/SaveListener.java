/*
 * Forwards each action event, together with the owning ribbon panel, to RibbonPanel2's static
 * file-menu dispatcher.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Application button: shows the file menu. */
class SaveListener implements ActionListener {
    final RibbonPanel2 owner;

    SaveListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.dispatchFileMenu(owner, event);
    }
}
