/*
 * Records the drawing calls for one node box and replays them in end(). All queued fills are
 * painted first, then every line, polygon outline and string, so a later fill cannot hide an
 * earlier stroke. begin must come before any drawing call; it resets both queues, the colour and
 * the font. Each call copies the colour, font and coordinates current at the moment it is made.
 * Coordinates and font sizes are multiplied by the zoom only when the scaled flag is true.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

/**
 * Draws the box of a diagram node (ShapePanel). The first argument of each call
 * says whether the coordinates and font sizes follow the diagram zoom. Fills are
 * painted under everything else in the box, in the fill colour of the paint,
 * so that the text and lines drawn before a fill stay visible.
 */
class ShapePainter {
    /**
     * Two separate queues keep the call order within the fills and within the strokes while the
     * fills still all come first.
     */
    private final ArrayList<Runnable> fills = new ArrayList<Runnable>();
    private final ArrayList<Runnable> strokes = new ArrayList<Runnable>();
    private Graphics2D graphics;
    private double zoom = 1.0;
    private Color fill = Color.WHITE;
    private Color color = Color.BLACK;
    private Font font;

    void begin(Graphics2D g, double zoom, Color fill, Font font) {
        graphics = g;
        this.zoom = zoom;
        this.fill = fill;
        // The stroke colour returns to black for each box, while the fill colour comes from the
        // caller.
        this.color = Color.BLACK;
        this.font = font;
        fills.clear();
        strokes.clear();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    void end() {
        for (Runnable r : fills) {
            r.run();
        }
        for (Runnable r : strokes) {
            r.run();
        }
        // Clearing after replay means a second end without a new begin paints nothing again.
        fills.clear();
        strokes.clear();
    }

    private int at(boolean scaled, int v) {
        // Rounds rather than truncates: 15 at zoom 1.5 is 22.5, which Math.round turns into 23.
        return scaled ? (int) Math.round(v * zoom) : v;
    }

    private int[] at(boolean scaled, int[] v, int n) {
        int[] r = new int[n];
        for (int i = 0; i < n; i++) {
            r[i] = at(scaled, v[i]);
        }
        return r;
    }

    void setColor(boolean scaled, Color c) {
        // Stores the colour for the strokes queued after this call; the scaled flag has no effect
        // on a colour.
        color = c;
    }

    void setFont(boolean scaled, Font f) {
        // Derives a font sized by the zoom, e.g. 10 pt at zoom 2 becomes 20 pt; an unscaled or
        // null font is kept as given.
        font = scaled && f != null ? f.deriveFont((float) (f.getSize2D() * zoom)) : f;
    }

    void drawString(boolean scaled, String text, int x, int y) {
        if (text == null) {
            return;
        }
        // Captured now so the string keeps the colour and font active at this call, even if they
        // change before end replays it.
        final Color c = color;
        final Font f = font;
        final int px = at(scaled, x);
        final int py = at(scaled, y);
        strokes.add(() -> {
            graphics.setColor(c);
            if (f != null) {
                graphics.setFont(f);
            }
            graphics.drawString(text, px, py);
        });
    }

    void drawLine(boolean scaled, int x1, int y1, int x2, int y2) {
        final Color c = color;
        final int px1 = at(scaled, x1), py1 = at(scaled, y1), px2 = at(scaled, x2), py2 = at(scaled, y2);
        strokes.add(() -> {
            graphics.setColor(c);
            graphics.drawLine(px1, py1, px2, py2);
        });
    }

    void drawPolygon(boolean scaled, int[] xs, int[] ys, int n) {
        final Color c = color;
        final int[] px = at(scaled, xs, n);
        final int[] py = at(scaled, ys, n);
        strokes.add(() -> {
            graphics.setColor(c);
            graphics.drawPolygon(px, py, n);
        });
    }

    void fillPolygon(boolean scaled, int[] xs, int[] ys, int n) {
        // Fills use the fill colour set in begin, not the current stroke colour.
        final Color c = fill;
        final int[] px = at(scaled, xs, n);
        final int[] py = at(scaled, ys, n);
        fills.add(() -> {
            graphics.setColor(c);
            graphics.fillPolygon(px, py, n);
        });
    }
}
