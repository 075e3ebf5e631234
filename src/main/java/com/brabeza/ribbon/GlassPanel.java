package com.brabeza.ribbon;

import java.awt.Graphics;

import javax.swing.JPanel;

/** Body of a PopupButton: painted with the button's hover look. */
@SuppressWarnings("serial")
class GlassPanel extends JPanel {
    final PopupButton owner;

    GlassPanel(PopupButton owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // super is not called, so the panel fills no background of its own; the owner paints the
        // hover look instead.
        owner.paintHovered(g);
    }
}
