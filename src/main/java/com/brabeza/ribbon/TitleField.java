package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JLabel;

/** Label of the vertical title strip of a RibbonPanel2: its text runs bottom to top. */
@SuppressWarnings("serial")
class TitleField extends JLabel {

    TitleField(RibbonPanel2 owner) {
        super();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Width and height are swapped because the text is drawn turned a quarter turn.
        return new Dimension(d.height, d.width);
    }

    @Override
    protected void paintComponent(Graphics g) {
        String text = getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        // Drawing on a copy keeps the rotation and hints off the caller's Graphics; it is disposed
        // below.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(getFont());
        g2.setColor(getForeground());
        FontMetrics fm = g2.getFontMetrics();
        int textWidth = fm.stringWidth(text);
        // x centres the line height across the width, plus the ascent to reach the baseline; y is
        // half the text width below the middle.
        int x = (getWidth() - fm.getHeight()) / 2 + fm.getAscent();
        int y = (getHeight() + textWidth) / 2;
        // Rotating -90 degrees about (x, y) makes the text run upward from that point.
        AffineTransform at = AffineTransform.getRotateInstance(-Math.PI / 2, x, y);
        g2.transform(at);
        g2.drawString(text, x, y);
        g2.dispose();
    }
}
