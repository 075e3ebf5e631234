package com.brabeza.ribbon;

import java.awt.Graphics;

import javax.swing.JPanel;

/** Bar under the ribbon of a RibbonPanel2, painted by its owner. */
@SuppressWarnings("serial")
class SeparatorBar extends JPanel {
    final RibbonPanel2 owner;

    SeparatorBar(RibbonPanel2 owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Without super.paintComponent the whole bar, background included, is left to the owner.
        owner.paintBottomBar(g);
    }
}
