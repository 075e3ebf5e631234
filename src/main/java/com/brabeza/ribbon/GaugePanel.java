package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class GaugePanel extends ShapePanel {
    private int titleOffset = 10;
    private int subtitleOffset = 5;
    private int textWidth = 20;
    private boolean drawn = false;

    // Dimensions
    private static int baseWidth = 87;
    public static int width = 180 + baseWidth;
    public static int height = 74 + 2;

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
        String source = ProgressSource.getTitle();
        FontMetrics fm = getFontMetrics(mainFont);

        if (source != null) {
            firstLine = fitText(fm, g, source, 220 - offset);
            if (flag) {
                source = "";
            }
        } else {
            source = "";
        }

        String secondLine = source.substring(firstLine.length(), source.length());
        if(secondLine.length() > firstLine.length()) {
            secondLine = secondLine.substring(1, firstLine.length());
        }

        if(secondLine.length() == 0) {
            MouseHandler.drawString(true, firstLine, left+(180-textWidth)/2, top+30+7-y1);
        }
        if(secondLine.length() != 0 || flag) {
            MouseHandler.drawString(true, firstLine, left+(180-textWidth)/2, top+30+7-y1-titleOffset);
            MouseHandler.drawString(true, secondLine, left+(180-textWidth)/2, top+30+7-y1+subtitleOffset);
        }

        MouseHandler.setFont(true, smallFont);
        MouseHandler.drawString(true, labels[1] + ProgressSource.getUpperDetail(), left+90, top+30+7+y2);
        MouseHandler.drawString(true, labels[0] + ProgressSource.getLowerDetail(), left+90, top+30+7+y3);
        MouseHandler.setColor(true, Color.BLACK);
        MouseHandler.setFont(true, mainFont);
    }

    @Override
    public void paintFrame(Graphics g) {
        drawn = true;
        frameXPoints = new int[]{left, right, right + 30 + 7, right, left, left - 30 - 7};
        frameYPoints = new int[]{top + 1, top + 1, top + 30 + 7 + 1, bottom + 1, bottom + 1, top + 30 + 7 + 1};

        drawShape(g, fillColor, borderColor);
    }

    @Override
    public void drawShape(Graphics g, Color backgroundColor, Color lineColor) {
        boolean flag = altFlow;

        xPoints = new int[]{left, right, right + 30 + 7, right, left, left - 30 - 7};
        yPoints = new int[]{top, top, top + 30 + 7, bottom, bottom, top + 30 + 7};

        drawLabels(g);

        // Fill background
        MouseHandler.fillPolygon(true, xPoints, yPoints, 6);
        hitArea = new Polygon(xPoints, yPoints, 6);

        if (drawn) {
            MouseHandler.fillPolygon(true, frameXPoints, frameYPoints, 6);
            hitArea = new Polygon(frameXPoints, frameYPoints, 6);
        }

        MouseHandler.drawLine(true, left, top + 30 + 7, right, top + 30 + 7);
        MouseHandler.drawLine(true, left, top + 30 + 7 + 20, right, top + 30 + 7 + 20);

        // Draw gauge
        drawGauge();

        // Draw polygon outline
        MouseHandler.setColor(true, lineColor);
        MouseHandler.drawPolygon(true, xPoints, yPoints, 6);

        drawDecorations();

        if (flag) {
            MainFrame.messageFlag = !MainFrame.messageFlag;
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        boolean flag = altFlow;

        if (hitArea == null) {
            return false;
        } else {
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
        if (ProgressSource.getPercentComplete() == 100) {
            MouseHandler.drawLine(true, left, top, right, bottom);
            MouseHandler.drawLine(true, left, bottom, right, top);
        }

        if (ProgressSource.getPercentComplete() > 0 && ProgressSource.getPercentComplete() < 100) {
            MouseHandler.drawLine(true, left, top, right, bottom);
        }
    }

    private static final String[] labels = decode(new String[]{"", ""});

    // Strings are stored XOR-masked with a five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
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
