package com.brabeza.ribbon;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Moves the undecorated ribbon window when its top bar is dragged; a double click on the
 * top bar goes to the ribbon (maximise or restore).
 */
public class FrameDragHandler extends MouseAdapter {

    private final JFrameRibbonTest frame;
    private Point start = null;

    public FrameDragHandler(JFrameRibbonTest frame) {
        this.frame = frame;
    }

    public void attach(JComponent component) {
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The grab point is relative to the dragged component, which moves with the frame.
        start = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        start = null;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click is passed on, single clicks as well.
        JFrameRibbonTest.ribbonPanel.onTitleMouse(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag that did not start with a press here is ignored, and so is any drag while the
        // frame is maximised.
        if (start == null || (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
            return;
        }
        Point location = frame.getLocation();
        // The component moves with the frame, so the current point minus the grab point is the
        // movement since the last step. This keeps the grab point under the cursor.
        frame.setLocation(location.x + e.getX() - start.x, location.y + e.getY() - start.y);
    }
}
