package com.brabeza.ribbon;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** Entry of an ActionListPanel: a button for one action, listed by its text. */
@SuppressWarnings("serial")
class ListActionButton extends JButton {
    final ActionListPanel owner;

    ListActionButton(ActionListPanel owner, AbstractAction action) {
        super(action);
        this.owner = owner;
    }

    @Override
    public String toString() {
        return getText();
    }
}
