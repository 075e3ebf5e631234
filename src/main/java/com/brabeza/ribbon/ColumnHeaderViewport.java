package com.brabeza.ribbon;

import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * Column header viewport of a session's table; in split mode it is as high
 * as the timeline scale beside it, so the rows of both sides line up.
 */
public class ColumnHeaderViewport extends JViewport {
    private final Session session;

    public ColumnHeaderViewport(Session session) {
        this.session = session;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Without a row header the viewport keeps its own height. With one, it takes the taller of
        // the two heights, so it never shrinks.
        if (session.getRowHeader() != null) {
            size.height = Math.max(size.height, session.getRowHeader().getPreferredSize().height);
        }
        return size;
    }
}
