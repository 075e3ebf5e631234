/*
 * Keeps at most one highlight at a time. mark removes the previous highlight before adding the new
 * one, and the painter draws an outline rectangle in the given colour around the range instead of
 * filling it.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Draws a frame in one colour around the current link of a text pane.
 */
public class LinkHighlighter extends DefaultHighlighter {

    private final LinkPainter painter;
    private Object current = null;

    public LinkHighlighter(Color color) {
        painter = new LinkPainter(color);
    }

    /**
     * Marks the text from start to end as the current link; the former mark is removed.
     */
    public void mark(int start, int end) throws BadLocationException {
        // The old tag is removed first, so only one link is framed. If addHighlight then throws,
        // current is left null.
        if (null != current) {
            removeHighlight(current);
            current = null;
        }
        current = addHighlight(start, end, painter);
    }

    private static class LinkPainter extends DefaultHighlighter.DefaultHighlightPainter {

        LinkPainter(Color color) {
            super(color);
        }

        @Override
        public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
            try {
                // Asks the view for the area covering the range; a non-Rectangle shape is reduced
                // to its bounding box.
                Shape shape = view.modelToView(offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds);
                Rectangle r = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
                g.setColor(getColor());
                // Width and height minus one keep the frame inside the area, with at least one
                // pixel each.
                g.drawRect(r.x, r.y, Math.max(r.width - 1, 1), Math.max(r.height - 1, 1));
                return r;
            } catch (BadLocationException e) {
                // Offsets that are no longer valid draw nothing, and null is returned.
                return null;
            }
        }
    }
}
