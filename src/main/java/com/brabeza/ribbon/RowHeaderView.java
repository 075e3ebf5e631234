/*
 * Draws one horizontal bar per visible row of a GridTable, each at that row's own y position so
 * the bars line up with the table row for row. The public table field must be set before painting.
 * Until it is set, or while the session has no row-height model or time scale, only the background
 * is filled. markDirty and refresh decide whether a size change needs a revalidate. selectRow
 * highlights the row whose item key matches.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.JComponent;

import com.brabeza.DataItem;

/**
 * The timeline side of a split tab: one bar per visible table row, from the
 * row's start (field 2) to its finish (field 3) on the session's time scale.
 */
public class RowHeaderView extends JComponent {
    /**
     * Read on every size and paint call; while it is null the view has zero height and paints only
     * its background.
     */
    public GridTable table = null;

    private final Session session;
    /**
     * Holds an item key rather than a row index, since each painted row's item key is compared
     * against it, so the highlight stays on the same item wherever its row appears.
     */
    private Integer selectedKey = null;
    /**
     * True when the preferred size may have changed; refresh revalidates only then but repaints
     * every time.
     */
    private boolean dirty = true;
    private Color barColor = new Color(88, 128, 200);
    private Color summaryColor = Color.DARK_GRAY;
    private Color selectedColor = new Color(220, 220, 255);
    private Color gridColor = new Color(230, 230, 230);

    public RowHeaderView(Session session) {
        this.session = session;
    }

    public void initialize() {
        setOpaque(true);
        setBackground(Color.white);
        dirty = true;
    }

    public void markDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void refresh() {
        if (dirty) {
            revalidate();
            dirty = false;
        }
        repaint();
    }

    public void selectRow(Integer key) {
        selectedKey = key;
        repaint();
    }

    /**
     * Width is the time scale position of the range end, or 0 without a scale or end. Height
     * matches the table exactly, e.g. 40 rows of 19 px give 760, so the bars line up with the
     * table rows.
     */
    @Override
    public Dimension getPreferredSize() {
        int width = 0;
        TimeScale scale = session.getRowHeights() == null ? null : session.getRowHeights().getTimeScale();
        Date end = session.getRowHeights() == null ? null : session.getRowHeights().getEnd();
        if (scale != null && end != null) {
            width = (int) scale.positionOf(end);
        }
        int height = table == null ? 0 : table.getRowCount() * table.getRowHeight();
        return new Dimension(width, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        }
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        if (table == null || session.getRowHeights() == null) {
            return;
        }
        TimeScale scale = session.getRowHeights().getTimeScale();
        if (scale == null) {
            return;
        }
        RecordTableModel model = table.getRecordModel();
        int rowHeight = table.getRowHeight();
        // Only rows that overlap the clip are painted: with rowHeight 20 and a clip from y=45 to
        // y=105, rows 2 through 5 are drawn, and last is capped at the final table row.
        int first = Math.max(0, clip.y / rowHeight);
        int last = Math.min(table.getRowCount() - 1, (clip.y + clip.height) / rowHeight);
        for (int row = first; row <= last; row++) {
            int y = row * rowHeight;
            DataItem item = model.rowForViewIndex(row);
            if (item == null) {
                continue;
            }
            // The selection fill goes down before the grid line so the line stays visible on a
            // selected row.
            if (selectedKey != null && selectedKey.equals(item.getKey())) {
                g.setColor(selectedColor);
                g.fillRect(clip.x, y, clip.width, rowHeight);
            }
            g.setColor(gridColor);
            g.drawLine(clip.x, y + rowHeight - 1, clip.x + clip.width, y + rowHeight - 1);
            // Divider rows get their grid line but never a bar.
            if (item.isDivider()) {
                continue;
            }
            Object start = item.getValue(2);
            Object finish = item.getValue(3);
            // A row gets no bar unless both field 2 and field 3 hold Date values.
            if (!(start instanceof Date) || !(finish instanceof Date)) {
                continue;
            }
            int x1 = (int) scale.positionOf((Date) start);
            // Keeps every bar at least 2 px wide, so a zero-length or reversed range still shows.
            int x2 = Math.max(x1 + 2, (int) scale.positionOf((Date) finish));
            // The view row is converted to a model row first because isExpandable is asked in
            // model terms. Expandable rows get the dark, thinner bar.
            boolean summary = model.isExpandable(model.toModelRow(row));
            g.setColor(summary ? summaryColor : barColor);
            // The bar is centred vertically: rowHeight 20 gives a 10 px bar starting 5 px down, or
            // a 5 px summary bar starting 7 px down.
            int barHeight = summary ? rowHeight / 4 : rowHeight / 2;
            g.fillRect(x1, y + (rowHeight - barHeight) / 2, x2 - x1, barHeight);
        }
    }
}
