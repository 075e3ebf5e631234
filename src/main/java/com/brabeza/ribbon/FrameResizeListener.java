package com.brabeza.ribbon;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the main window's size and place in the settings when they change, once the window has started.
 */
public class FrameResizeListener extends ComponentAdapter {

    private final MainFrame frame;

    public FrameResizeListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Events before start are dropped, so the sizing done while the window is built does not
        // overwrite the stored size.
        if (MainFrame.started) {
            frame.saveLayout();
        }
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        // Moves are guarded the same way.
        if (MainFrame.started) {
            frame.saveLocation();
        }
    }
}
