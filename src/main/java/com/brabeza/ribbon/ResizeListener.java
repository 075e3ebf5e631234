package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;

/**
 * Gives the undecorated ribbon window a thin border to take for resizing, except when it
 * is maximised. Takes a null event.
 */
public class ResizeListener extends ComponentAdapter {

    private final JFrameRibbonTest frame;

    public ResizeListener(JFrameRibbonTest frame) {
        this.frame = frame;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Both bits must be set; a window maximised in one direction only keeps the border.
        boolean maximized = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
        // Without the 1-pixel border a maximised window has no edge to drag.
        frame.getRootPane().setBorder(maximized ? null : BorderFactory.createLineBorder(Color.GRAY, 1));
    }
}
