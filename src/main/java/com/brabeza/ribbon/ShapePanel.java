package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Node box of the diagram view (DrawStyle): shows one task. The subclasses give the
 * shape; the selected (or highlighted) node is painted with its frame.
 */
@SuppressWarnings("serial")
public abstract class ShapePanel extends JPanel {
    /**
     * One selected node shared by every ShapePanel; selecting a node replaces it.
     */
    public static ShapePanel selected = null;
    public boolean highlighted = false;

    protected final AppModel task;
    protected final DrawStyle drawStyle;
    protected final ShapePainter painter = new ShapePainter();
    boolean altFlow = false;

    protected int left, right, top, bottom;
    protected Font mainFont = new Font(Font.SANS_SERIF, Font.BOLD, 12);
    protected Font smallFont = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    protected int[] xPoints, yPoints;
    protected int[] frameXPoints, frameYPoints;
    protected Color selectedColor = new Color(255, 255, 204);
    protected Color selectedBorderColor = new Color(204, 0, 0);
    protected Color normalColor = Color.WHITE;
    protected Color normalBorderColor = new Color(50, 112, 154);

    public ShapePanel(AppModel model, DrawStyle drawStyle) {
        // No layout manager: the subclasses paint the shape themselves.
        super(null);
        this.task = model;
        this.drawStyle = drawStyle;
        // Not opaque, so the diagram shows around the shape.
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Clicks on the panel outside the shape itself are ignored.
                if (isInside(e.getX(), e.getY())) {
                    select();
                }
            }
        });
    }

    public abstract int getShapeWidth();

    public abstract int getShapeHeight();

    /** paints the node with its frame */
    public abstract void paintShape(Graphics g);

    public abstract void paintWith(Graphics g, Color fillColor, Color borderColor);

    public abstract boolean isInside(int x, int y);

    /** paints the node without its frame */
    public void paintPlain(Graphics g) {
        paintWith(g, normalColor, normalBorderColor);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Highlighted and selected nodes both get the framed painting and the selection fill.
        boolean marked = highlighted || selected == this;
        // The painter queues draws between begin and end; end paints fills first, then the rest.
        painter.begin((Graphics2D) g, zoom(), marked ? selectedColor : normalColor, scaled(mainFont));
        if (marked) {
            paintShape(g);
        } else {
            paintPlain(g);
        }
        painter.end();
    }

    /** makes this node the selected one */
    void select() {
        ShapePanel previous = selected;
        if (previous != null && previous != this) {
            // The previous node loses its highlight, so it is no longer marked.
            previous.highlighted = false;
            previous.repaint();
        }
        selected = this;
        highlighted = true;
        repaint();
    }

    private double zoom() {
        // Zoom 1.0 when there is no draw style.
        return drawStyle != null ? drawStyle.getCanvas().zoom : 1.0;
    }

    private Font scaled(Font f) {
        return f.deriveFont((float) (f.getSize2D() * zoom()));
    }

    /**
     * Rounded, e.g. 10 at zoom 1.25 gives 13 (12.5 rounds up).
     */
    public int scale(int value) {
        return (int) Math.round(value * zoom());
    }

    /** the longest start of the text that fits the width */
    public String fitText(FontMetrics fm, Graphics g, String text, int maxWidth) {
        int end = text.length();
        // Drops one character at a time; returns an empty string when even the first character is
        // too wide.
        while (end > 0 && fm.stringWidth(text.substring(0, end)) > maxWidth) {
            end--;
        }
        return text.substring(0, end);
    }

    /** the line under the title row, in the given colour */
    public void paintBackground(int x1, int y1, int x2, Color color) {
        painter.setColor(true, color);
        // 22 units below y1 in diagram coordinates, scaled with the zoom.
        painter.drawLine(true, x1, y1 + 22, x2, y1 + 22);
        // Back to black, so later lines don't take the given colour.
        painter.setColor(true, Color.BLACK);
    }

    /** back to the default colour and font after a paint */
    public void finishPaint() {
        painter.setColor(true, Color.BLACK);
        painter.setFont(true, mainFont);
    }
}
