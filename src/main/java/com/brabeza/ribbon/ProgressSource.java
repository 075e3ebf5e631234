package com.brabeza.ribbon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse listener of a PopupButton: hover look on enter and exit, popup on click. */
class ProgressSource extends MouseAdapter {
    final PopupButton owner;

    ProgressSource(PopupButton owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        PopupButton.dispatchMouseEnter(owner, e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        PopupButton.dispatchMouseExit(owner, e);
    }

    /**
     * Fires only for a press and release without a drag between them, so a dragged press opens no
     * popup.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        PopupButton.dispatchMouseClick(owner, e);
    }
}
