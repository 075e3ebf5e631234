/*
 * Draws a six-sided task shape: a hexagon whose left and right tips sit at mid-height, with the
 * task name on one or two centred lines, two small info lines, a horizontal band and diagonal
 * lines that show completion. paintShape sets the drawn flag and calls paintWith, which then also
 * fills a frame polygon one pixel lower and stores it as the hit area; paintWith called alone
 * stores the plain hexagon. isInside tests a point against a scaled copy of whatever hitArea the
 * latest paint stored, so it answers false until the panel has been painted once.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class GaugePanel extends ShapePanel {
    /**
     * Vertical shifts for a two-line title: the first line moves up by titleOffset and the second
     * down by subtitleOffset from the single-line baseline.
     */
    private int titleOffset = 10;
    private int subtitleOffset = 5;
    /**
     * Subtracted from the 180-pixel body width when centring text, which gives an x of left + 80.
     */
    private int textWidth = 20;
    /**
     * True only while paintShape runs, so paintWith knows to add the offset frame polygon and use
     * it as the hit area.
     */
    private boolean drawn = false;

    // Dimensions
    private static int baseWidth = 87;
    /**
     * Total width 267: the 180-pixel body plus room for the 37-pixel side tips, since the left tip
     * is at 0 and the right tip at 254.
     */
    public static int width = 180 + baseWidth;
    /**
     * The 74-pixel body height plus 2; the frame polygon reaches one pixel below the body.
     */
    public static int height = 74 + 2;

    /**
     * Outline that isInside tests against; null until the first paint.
     */
    private Polygon hitArea = null;
    public DrawStyle style = null;

    @Override
    public int getShapeWidth() {
        return width;
    }

    @Override
    public int getShapeHeight() {
        return height;
    }

    public GaugePanel(AppModel model, DrawStyle drawStyle) {
        super(model, drawStyle);
        setPreferredSize(new Dimension(width, height));

        // left = 37 puts the left tip (left - 37) at x 0, and right = 217 puts the right tip at
        // 254. bottom is 74 below top, so the tips at top + 37 are at mid-height.
        left = 37;
        right = left + 180;
        bottom = top + 74;
    }

    public void drawLabels(Graphics g)  {
        boolean flag = altFlow;
        String firstLine = "";
        int offset = 85;
        int y1 = 10;
        int y2 = 15;
        int y3 = 35;
        String source = task.getName();
        FontMetrics fm = getFontMetrics(mainFont);

        if (source != null) {
            // fitText gets a 135-pixel limit (220 - 85). Its result is used as a prefix of the
            // name, because its length is where the rest gets cut off below.
            firstLine = fitText(fm, g, source, 220 - offset);
            if (flag) {
                source = "";
            }
        } else {
            source = "";
        }

        // Whatever follows the fitted prefix becomes the second line.
        String secondLine = source.substring(firstLine.length(), source.length());
        // A long remainder loses its first character and is capped below the first line's length.
        // For example, a 10-character first line and a 25-character remainder give remainder
        // characters 1 to 9, nine in all.
        if(secondLine.length() > firstLine.length()) {
            secondLine = secondLine.substring(1, firstLine.length());
        }

        // A single line is drawn at top + 27 (30 + 7 - 10).
        if(secondLine.length() == 0) {
            painter.drawString(true, firstLine, left+(180-textWidth)/2, top+30+7-y1);
        }
        // Two lines are drawn 10 above and 5 below that baseline, at top + 17 and top + 32. With
        // altFlow set, this branch runs even when the second line is empty.
        if(secondLine.length() != 0 || flag) {
            painter.drawString(true, firstLine, left+(180-textWidth)/2, top+30+7-y1-titleOffset);
            painter.drawString(true, secondLine, left+(180-textWidth)/2, top+30+7-y1+subtitleOffset);
        }

        // The info lines use the small font at left + 90, at top + 52 and top + 72, each after a
        // decoded label. Colour and font are then reset to black and mainFont for the drawing that
        // follows.
        painter.setFont(true, smallFont);
        painter.drawString(true, labels[1] + task.getTopRightInfo(), left+90, top+30+7+y2);
        painter.drawString(true, labels[0] + task.getMiddleRightInfo(), left+90, top+30+7+y3);
        painter.setColor(true, Color.BLACK);
        painter.setFont(true, mainFont);
    }

    @Override
    public void paintShape(Graphics g) {
        drawn = true;
        // The frame is the same hexagon moved down by one pixel.
        frameXPoints = new int[]{left, right, right + 30 + 7, right, left, left - 30 - 7};
        frameYPoints = new int[]{top + 1, top + 1, top + 30 + 7 + 1, bottom + 1, bottom + 1, top + 30 + 7 + 1};

        // drawn is cleared afterwards, so a later direct paintWith call draws without the frame.
        paintWith(g, selectedColor, selectedBorderColor);
        drawn = false;
    }

    @Override
    public void paintWith(Graphics g, Color backgroundColor, Color lineColor) {
        boolean flag = altFlow;

        // Hexagon vertices run clockwise from the top-left corner: the top edge, the right tip at
        // mid-height, the bottom edge, then the left tip.
        xPoints = new int[]{left, right, right + 30 + 7, right, left, left - 30 - 7};
        yPoints = new int[]{top, top, top + 30 + 7, bottom, bottom, top + 30 + 7};

        // The labels are issued before the fill and outline calls.
        drawLabels(g);

        // Fill background
        painter.fillPolygon(true, xPoints, yPoints, 6);
        // The hit area is replaced on every paint; when drawn is set it ends up as the frame
        // polygon.
        hitArea = new Polygon(xPoints, yPoints, 6);

        if (drawn) {
            painter.fillPolygon(true, frameXPoints, frameYPoints, 6);
            hitArea = new Polygon(frameXPoints, frameYPoints, 6);
        }

        painter.drawLine(true, left, top + 30 + 7, right, top + 30 + 7);
        painter.drawLine(true, left, top + 30 + 7 + 20, right, top + 30 + 7 + 20);

        // Draw gauge
        drawGauge();

        // Draw polygon outline
        painter.setColor(true, lineColor);
        painter.drawPolygon(true, xPoints, yPoints, 6);

        finishPaint();

        // Each paint with altFlow set flips the shared MainFrame.messageFlag.
        if (flag) {
            MainFrame.messageFlag = !MainFrame.messageFlag;
        }
    }

    @Override
    public boolean isInside(int x, int y) {
        boolean flag = altFlow;

        if (hitArea == null) {
            return false;
        } else {
            // The stored vertices are scaled in a separate Polygon before the test, since x and y
            // are compared in scaled coordinates.
            Polygon polygon = new Polygon(hitArea.xpoints, hitArea.ypoints, 6);

            for (int i = 0; i < polygon.xpoints.length; i++) {
                polygon.xpoints[i] = scale(polygon.xpoints[i]);

                if (flag) {
                    break;
                }

                polygon.ypoints[i] = scale(polygon.ypoints[i]);

                if (flag) {
                    break;
                }
            }

            return polygon.contains(x, y);
        }
    }

    // Draw gauge: a full cross when complete, a single diagonal while in progress
    private void drawGauge() {
        if (task.getPercentComplete() == 100) {
            painter.drawLine(true, left, top, right, bottom);
            painter.drawLine(true, left, bottom, right, top);
        }

        // A percentage of 0 or less, or above 100, draws no gauge line.
        if (task.getPercentComplete() > 0 && task.getPercentComplete() < 100) {
            painter.drawLine(true, left, top, right, bottom);
        }
    }

    /**
     * Decoded once at class load; drawLabels uses entries 0 and 1 as prefixes for the info lines.
     */
    private static final String[] labels = decode(new String[]{"", ""});

    // Strings are stored XOR-masked with a five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // Each character is XORed with the key value picked by its position modulo 5, so the
            // sixth character reuses the first value. Running the same pass twice restores the
            // input, and each result is interned.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
}
