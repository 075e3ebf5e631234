/*
 * Action that, when fired, looks up the message text for its fixed command key and passes it to
 * AppUtils.verifyKey, without reading the event.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InfoAction extends AbstractAction {
    final HelpFrame owner;
    private static final String commandKey = "".intern();

    InfoAction(HelpFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppUtils.verifyKey(Messages.getText(commandKey));
    }
}
