package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Button border of the Windows-style look: a one-pixel frame with its own colour on each side (top, left, bottom, right),
 * the given gap added to its insets.
 */
public class WinButtonBorder implements Border {

    /**
     * Package visible so WinMenuBorder can build its own insets from it.
     */
    final int gap;
    private final Color top;
    private final Color left;
    private final Color bottom;
    private final Color right;

    public WinButtonBorder(int gap, Color top, Color left, Color bottom, Color right) {
        this.gap = gap;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The caller's colour is put back afterwards, leaving the Graphics as it was.
        Color old = g.getColor();
        g.setColor(top);
        // Lines end at width - 1 and height - 1 because drawLine includes both end points.
        g.drawLine(x, y, x + width - 1, y);
        g.setColor(left);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(bottom);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.setColor(right);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.setColor(old);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Example: gap 1 gives 3 pixels top and bottom, 7 left and right.
        return new Insets(gap + 2, gap + 6, gap + 2, gap + 6);
    }

    @Override
    public boolean isBorderOpaque() {
        // Only one-pixel lines are drawn, so the rest of the inset area is not filled.
        return false;
    }
}
