/*
 * reload clears the canvas and keeps the document's non-divider tasks with a nonzero ID. It then
 * shifts link targets right of their sources and places one box per task down its column, with
 * coordinates multiplied by zoom. Milestones get a GaugePanel, other tasks a PreviewPanel.
 * clearItems also resets the static ShapePanel selection.
 */
package com.brabeza.ribbon;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JPanel;

import com.brabeza.DataItem;
import com.brabeza.TaskLink;

/**
 * Drawing area of the diagram view (DrawStyle): one node box per task of the open
 * document, in columns by the chain of predecessors, left to right.
 */
@SuppressWarnings("serial")
public class DiagramCanvas extends JPanel {
    private static final int GAP_X = 40;
    private static final int GAP_Y = 20;

    /**
     * Filled by reload and emptied by clearItems; each key is the task that its box shows.
     */
    public Map<DataItem, ShapePanel> shapes = new HashMap<DataItem, ShapePanel>();
    final DrawStyle owner;
    double zoom = 1.0;

    DiagramCanvas(DrawStyle owner) {
        // Null layout manager: reload places every box itself with setBounds.
        super(null);
        this.owner = owner;
        setOpaque(true);
        setBackground(java.awt.Color.WHITE);
    }

    /**
     * Rounds to the nearest pixel: at zoom 1.5, a value of 25 becomes 38 (37.5 rounded up).
     */
    public int scale(int value) {
        return (int) Math.round(value * zoom);
    }

    public void clearItems() {
        removeAll();
        shapes.clear();
        ShapePanel.selected = null;
        setPreferredSize(new Dimension(0, 0));
        revalidate();
        repaint();
    }

    /** builds the node boxes from the open document */
    public void reload() {
        clearItems();
        com.brabeza.Item document = MainFrame.getCurrentDocument();
        if (document == null || document.getItems() == null) {
            return;
        }
        LinkedList<DataItem> items = new LinkedList<DataItem>();
        for (DataItem item : document.getItems()) {
            if (item != null && !item.isDivider() && item.getId() != null && item.getId().intValue() != 0) {
                items.add(item);
            }
        }
        Map<DataItem, Integer> column = new HashMap<DataItem, Integer>();
        for (DataItem item : items) {
            column.put(item, 0);
        }
        // a successor stands right of its predecessors; at most one pass per item (cycles stop there)
        for (int pass = 0; pass < items.size(); pass++) {
            boolean moved = false;
            for (DataItem item : items) {
                for (TaskLink link : item.getLinks()) {
                    DataItem next = link.getTarget();
                    // Moves a target only when it is not already further right; a target outside
                    // the gathered items is ignored. Example: with A→B→C all starting at 0, one
                    // pass gives columns 0, 1 and 2, and the next pass ends the loop.
                    if (next != null && column.containsKey(next) && column.get(next) <= column.get(item)) {
                        column.put(next, column.get(item) + 1);
                        moved = true;
                    }
                }
            }
            if (!moved) {
                break;
            }
        }
        Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
        int width = 0;
        int height = 0;
        for (DataItem item : items) {
            ShapePanel shape = isMilestone(item)
                    ? new GaugePanel(new AppModel(item), owner)
                    : new PreviewPanel(new AppModel(item), owner);
            int col = column.get(item);
            // Rows are counted per column in document order, so each column fills from the top
            // down, starting at row 0.
            int row = rows.containsKey(col) ? rows.get(col) : 0;
            rows.put(col, row + 1);
            // Column 2 starts at 2*(PreviewPanel.width+40)+20 before zoom, since half a gap serves
            // as the margin.
            int x = scale(col * (PreviewPanel.width + GAP_X) + GAP_X / 2);
            int y = scale(row * (PreviewPanel.height + GAP_Y) + GAP_Y / 2);
            int w = scale(shape.getShapeWidth());
            int h = scale(shape.getShapeHeight());
            shape.setBounds(x, y, w, h);
            add(shape);
            shapes.put(item, shape);
            width = Math.max(width, x + w);
            height = Math.max(height, y + h);
        }
        // Adds one extra gap past the farthest box edge on each axis, so scrolling shows a margin.
        setPreferredSize(new Dimension(width + scale(GAP_X), height + scale(GAP_Y)));
        revalidate();
        repaint();
    }

    private static boolean isMilestone(DataItem item) {
        Object duration = item.getValue(4);
        return duration instanceof com.brabeza.Measure && ((com.brabeza.Measure) duration).getAmount() == 0
                && !Boolean.TRUE.equals(item.isSummary());
    }

    public void setActive(boolean active) {
        for (ShapePanel shape : shapes.values()) {
            shape.setEnabled(active);
        }
    }
}
