package com.brabeza.ribbon;

import java.awt.Graphics;

import javax.swing.JPanel;

/** Content panel of a popup window: painted with the popup frame of its PopupButton. */
@SuppressWarnings("serial")
class ClippedPanel extends JPanel {
    final PopupButton owner;

    ClippedPanel(PopupButton owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The PopupButton paints the frame. super.paintComponent is not called, so no background
        // is filled here.
        owner.paintPopupBorder(g);
    }
}
