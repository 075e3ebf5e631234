/*
 * Draws a task as a slanted four-sided shape, 220 by 74 with 20 px slants, showing the task name
 * and five labelled info lines. paintShape and paintPlain each reset the layout with initLayout
 * before delegating to paintWith. paintWith paints the background, shifts the text origin and
 * calls paintInfo. The polygon it fills last is kept for isInside hit tests.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class PreviewPanel extends ShapePanel {
    /**
     * 220 + 20 + 20 + 7 = 267 px wide; the height is 74 + 2 = 76 px.
     */
    public static int width = 220 + 20 + 20 + 7;
    private static int gap = 2;
    public static int height = 74 + gap;
    /**
     * Null until the first paintWith, so isInside reports false before anything is painted.
     */
    private Polygon hitArea = null;
    private boolean visible = true;

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] text = encoded[index].toCharArray();
            int textSize = text.length;
            for (int i = 0, to = textSize; ; i = i + 1) {
                if (i < to) {
                    char currentChar = text[i];
                    final int ix = i;
                    char letter;
                    switch (ix % 5) {
                        case 0:
                            letter = 40;
                            break;
                        case 1:
                            letter = 4;
                            break;
                        case 2:
                            letter = 58;
                            break;
                        case 3:
                            letter = 28;
                            break;
                        default:
                            letter = 31;
                    }
                    text[i] = (char) (currentChar ^ letter);
                } else {
                    strings[index] = new String(text).intern();
                    break;
                }
            }
        }
    }

    @Override
    public int getShapeWidth() {
        return width;
    }

    @Override
    public int getShapeHeight() {
        return height;
    }

    public PreviewPanel(AppModel appModel, DrawStyle drawStyle) {
        super(appModel, drawStyle);
        setPreferredSize(new Dimension(width, height));
    }

    /**
     * Truncates the title with fitText to 135 px (220 - 85). Info rows are drawn at bottom, bottom
     * + 18 and bottom + 36, with the second column 90 px right of left. After paintWith's shift,
     * left is 45 and top is 18, giving rows at y 36, 54 and 72 and a second column at x 135. The
     * right and bottom fields are overwritten here.
     */
    public void paintInfo(Graphics g) {
        FontMetrics fm = getFontMetrics(mainFont);
        String title = task.getName();
        if (title != null)
            title = fitText(fm, g, title, 220 - 85);
        painter.drawString(true, title, left, top);
        painter.setFont(true, smallFont);

        right = left + 90;
        bottom = top + 18;
        painter.drawString(true, strings[5] + task.getTopLeftInfo(), left, bottom);
        painter.drawString(true, strings[4] + task.getTopRightInfo(), right, bottom);
        painter.drawString(true, strings[1] + task.getMiddleLeftInfo(), left, bottom + 18);
        painter.drawString(true, strings[3] + task.getMiddleRightInfo(), right, bottom + 18);
        painter.drawString(true, strings[2] + task.getPercentComplete() + strings[0], left, bottom + 36);

        painter.setColor(true, Color.BLACK);
        painter.setFont(true, mainFont);

    }

    @Override
    public void paintShape(Graphics g) {
        initLayout();
        // From initLayout's values this gives x {40, 260, 220, 0} and y {1, 1, 75, 75}: the same
        // outline as the plain shape, one pixel lower.
        frameXPoints = new int[]{left + 20, right + 20, right - 20, left - 20};
        frameYPoints = new int[]{top + 1, top + 1, bottom + 1, bottom + 1};
        paintWith(g, selectedColor, selectedBorderColor);
    }

    @Override
    public void paintPlain(Graphics g) {
        initLayout();
        paintWith(g, normalColor, normalBorderColor);
    }

    @Override
    public void paintWith(Graphics g, Color fillColor, Color borderColor) {
        // finished tasks get a cross, partly done ones a single diagonal
        if (task.getPercentComplete() == 100) {
            // With left 20 and top 0, the lines run from (40, 0) to (220, 74) and from (40, 74) to
            // (220, 0).
            painter.drawLine(true, left + 20, top, left + 220 - 20, bottom);
            painter.drawLine(true, left + 20, top + 74, right - 20, top);
        }

        // Only strictly between 0 and 100: 0 % gets no line, and 100 % was handled above.
        if (task.getPercentComplete() > 0 && task.getPercentComplete() < 100)
            painter.drawLine(true, left + 20, top, left + 220 - 20, bottom);

        paintBackground(left, top, right, borderColor);

        // The shift happens after the background is painted, so only the text is inset.
        left += 25;
        top += 18;

        paintInfo(g);

        painter.fillPolygon(true, xPoints, yPoints, 4);
        // hitArea follows the last polygon filled; a highlighted task replaces it with the frame
        // outline.
        hitArea = new Polygon(xPoints, yPoints, 4);

        if (task.isHighlighted()) {
            painter.fillPolygon(true, frameXPoints, frameYPoints, 4);
            hitArea = new Polygon(frameXPoints, frameYPoints, 4);
        }


        painter.setColor(true, borderColor);
        painter.drawPolygon(true, xPoints, yPoints, 4);

        finishPaint();
    }

    private void initLayout() {
        left = 20;
        top = 0;
        right = left + 220;
        bottom = top + 74;

        // With left 20 and top 0: x {40, 260, 220, 0}, y {0, 0, 74, 74}.
        xPoints = new int[]{left + 20, right + 20, right - 20, left - 20};
        yPoints = new int[]{top, top, bottom, bottom};
    }

    @Override
    public boolean isInside(int x, int y) {
        if (hitArea == null)
            return false;

        // Hit testing uses a separate polygon, so scaling its points leaves hitArea in unscaled
        // coordinates for later calls.
        Polygon tmpPoly = new Polygon(hitArea.xpoints, hitArea.ypoints, 4);

        for (int i = 0; i < tmpPoly.xpoints.length; i++) {
            // Each corner is passed through scale, so (x, y) is compared against the shape as
            // scaled on screen.
            tmpPoly.xpoints[i] = scale(tmpPoly.xpoints[i]);
            tmpPoly.ypoints[i] = scale(tmpPoly.ypoints[i]);
        }

        return tmpPoly.inside(x, y);
    }
}
