package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class PreviewPanel extends ShapePanel {
    public static int width = 220 + 20 + 20 + 7;
    private static int gap = 2;
    public static int height = 74 + gap;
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
        setPreferredSize(new Dimension(width, width));
    }

    public void paintInfo(Graphics g) {
        FontMetrics fm = getFontMetrics(titleFont);
        String title = task.getName();
        if (title != null)
            title = fitText(fm, g, title, 220 - 85);
        painter.drawString(true, title, x1, y1);
        painter.setFont(true, detailFont);

        x2 = x1 + 90;
        y2 = y1 + 18;
        painter.drawString(true, strings[5] + task.getTopLeftInfo(), x1, y2);
        painter.drawString(true, strings[4] + task.getTopRightInfo(), x2, y2);
        painter.drawString(true, strings[1] + task.getMiddleLeftInfo(), x1, y2 + 18);
        painter.drawString(true, strings[3] + task.getMiddleRightInfo(), x2, y2 + 18);
        painter.drawString(true, strings[2] + task.getPercentComplete() + strings[0], x1, y2 + 36);

        painter.setColor(true, Color.BLACK);
        painter.setFont(true, titleFont);

    }

    @Override
    public void paintShape(Graphics g) {
        initLayout();
        highlightX = new int[]{x1 + 20, x2 + 20, x2 - 20, x1 - 20};
        highlightY = new int[]{y1 + 1, y1 + 1, y2 + 1, y2 + 1};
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
            painter.drawLine(true, x1 + 20, y1, x1 + 220 - 20, y2);
            painter.drawLine(true, x1 + 20, y1 + 74, x2 - 20, y1);
        }

        if (task.getPercentComplete() > 0 && task.getPercentComplete() < 100)
            painter.drawLine(true, x1 + 20, y1, x1 + 220 - 20, y2);

        paintBackground(x1, y1, x2, borderColor);

        x1 += 25;
        y1 += 18;

        paintInfo(g);

        painter.fillPolygon(true, outlineX, outlineY, 4);
        hitArea = new Polygon(outlineX, outlineY, 4);

        if (task.isHighlighted()) {
            painter.fillPolygon(true, highlightX, highlightY, 4);
            hitArea = new Polygon(highlightX, highlightY, 4);
        }


        painter.setColor(true, borderColor);
        painter.drawPolygon(true, outlineX, outlineY, 4);
        hitArea = new Polygon(outlineX, outlineY, 4);

        finishPaint();
    }

    private void initLayout() {
        x1 = 20;
        y1 = 0;
        x2 = x1 + 220;
        y2 = y1 + 74;

        outlineX = new int[]{x1 + 20, x2 + 20, x2 - 20, x1 - 20};
        outlineY = new int[]{y1, y1, y2, y2};
    }

    @Override
    public boolean isInside(int x, int y) {
        if (hitArea == null)
            return false;

        Polygon tmpPoly = new Polygon(hitArea.xpoints, hitArea.ypoints, 4);

        for (int i = 0; i < tmpPoly.xpoints.length; i++) {
            tmpPoly.xpoints[i] = scale(tmpPoly.xpoints[i]);
            tmpPoly.ypoints[i] = scale(tmpPoly.ypoints[i]);
        }

        return tmpPoly.inside(x, y);
    }
}
