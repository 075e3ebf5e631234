package com.brabeza.ribbon;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** Top bar of a RibbonPanel2: its gradient, and a double click maximizes or restores the frame. */
@SuppressWarnings("serial")
class TopBarPanel extends JPanel {
    final RibbonPanel2 owner;

    TopBarPanel(RibbonPanel2 owner) {
        this.owner = owner;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TopBarPanel.this.owner.onTitleMouse(e);
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintTopBar(g);
    }
}
