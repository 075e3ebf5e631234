package com.brabeza.ribbon;

import java.awt.Graphics;

import javax.swing.JPanel;

/** Top bar of a RibbonPanel2: paints its gradient (FrameDragHandler takes its mouse). */
@SuppressWarnings("serial")
class TopBarPanel extends JPanel {
    final RibbonPanel2 owner;

    TopBarPanel(RibbonPanel2 owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // No super call, so the panel's own background is not painted here; the owner paints the
        // bar.
        owner.paintTopBar(g);
    }
}
