package com.brabeza.ribbon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click in the list of an ActionListPanel: runs the action of the chosen entry. */
class MouseHandler extends MouseAdapter {
    final ActionListPanel owner;

    MouseHandler(ActionListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click, single or double, is passed on with its event.
        ActionListPanel.runSelectedActionFrom(owner, e);
    }
}
