/*
 * Sets the root pane's cursor to a resize cursor within EDGE pixels of a side or corner. A press
 * at such a spot records the window bounds and the screen point. Each drag then rebuilds the
 * bounds from that snapshot and the total mouse travel, moving only the edges the cursor names,
 * and applies them unless they fall below the minimum size. mousePressed depends on the cursor
 * chosen by the latest mouseMoved.
 */
package com.brabeza.ribbon;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Resizes the undecorated ribbon window when its border is dragged.
 */
public class FrameSizeHandler extends MouseAdapter {

    private static final int EDGE = 5;

    private final JFrameRibbonTest frame;
    private int cursor = Cursor.DEFAULT_CURSOR;
    private Rectangle startBounds = null;
    private int startX;
    private int startY;

    public FrameSizeHandler(JFrameRibbonTest frame) {
        this.frame = frame;
        JComponent root = frame.getRootPane();
        root.addMouseListener(this);
        root.addMouseMotionListener(this);
    }

    /**
     * Corners are tested before single sides, so a point in two bands gets the diagonal cursor.
     * For example, with width 800, x=797 and y=2 gives NE_RESIZE_CURSOR.
     */
    private int cursorAt(int x, int y) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        boolean left = x < EDGE;
        boolean right = x >= w - EDGE;
        boolean top = y < EDGE;
        boolean bottom = y >= h - EDGE;
        if (bottom && right) return Cursor.SE_RESIZE_CURSOR;
        if (bottom && left) return Cursor.SW_RESIZE_CURSOR;
        if (top && right) return Cursor.NE_RESIZE_CURSOR;
        if (top && left) return Cursor.NW_RESIZE_CURSOR;
        if (right) return Cursor.E_RESIZE_CURSOR;
        if (left) return Cursor.W_RESIZE_CURSOR;
        if (bottom) return Cursor.S_RESIZE_CURSOR;
        if (top) return Cursor.N_RESIZE_CURSOR;
        return Cursor.DEFAULT_CURSOR;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        cursor = cursorAt(e.getX(), e.getY());
        frame.getRootPane().setCursor(Cursor.getPredefinedCursor(cursor));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // While a resize is under way, the resize cursor stays even when the mouse leaves the
        // pane.
        if (startBounds == null) {
            frame.getRootPane().setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // A press away from the edges stores null, so the following drag does nothing.
        startBounds = (cursor == Cursor.DEFAULT_CURSOR ? null : frame.getBounds());
        // Screen coordinates are used because the window moves under the mouse while its west or
        // north edge is dragged.
        startX = e.getXOnScreen();
        startY = e.getYOnScreen();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        startBounds = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (startBounds == null) {
            return;
        }
        int dx = e.getXOnScreen() - startX;
        int dy = e.getYOnScreen() - startY;
        // The bounds are rebuilt from the snapshot and the total travel on every drag, so no error
        // builds up between events.
        Rectangle r = new Rectangle(startBounds);
        Dimension min = frame.getMinimumSize();
        switch (cursor) {
            case Cursor.E_RESIZE_CURSOR: r.width += dx; break;
            case Cursor.S_RESIZE_CURSOR: r.height += dy; break;
            case Cursor.SE_RESIZE_CURSOR: r.width += dx; r.height += dy; break;
            // x and width change by the same amount, which keeps the right edge fixed. For
            // example, x=100, width=800 and dx=20 give x=120, width=780.
            case Cursor.W_RESIZE_CURSOR: r.x += dx; r.width -= dx; break;
            case Cursor.N_RESIZE_CURSOR: r.y += dy; r.height -= dy; break;
            case Cursor.NW_RESIZE_CURSOR: r.x += dx; r.width -= dx; r.y += dy; r.height -= dy; break;
            case Cursor.NE_RESIZE_CURSOR: r.width += dx; r.y += dy; r.height -= dy; break;
            case Cursor.SW_RESIZE_CURSOR: r.x += dx; r.width -= dx; r.height += dy; break;
            default: return;
        }
        // A step below the minimum is dropped whole rather than clamped, so the window keeps the
        // last size that was accepted.
        if (r.width < min.width || r.height < min.height) {
            return;
        }
        frame.setBounds(r);
        frame.validate();
    }
}
