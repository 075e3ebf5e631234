package com.brabeza.ribbon;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** Entry of an ActionListPanel: a button for one action, listed by its text. */
@SuppressWarnings("serial")
class ListActionButton extends JButton {

    ListActionButton(ActionListPanel owner, AbstractAction action) {
        super(action);
    }

    @Override
    public String toString() {
        // A list shows entries by toString, so the button's text is its label there.
        return getText();
    }
}
