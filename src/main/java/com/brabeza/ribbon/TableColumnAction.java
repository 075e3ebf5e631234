package com.brabeza.ribbon;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Repaints the timeline rows of a session when its table is scrolled.
 */
public class TableColumnAction implements AdjustmentListener {
    private final Session session;

    public TableColumnAction(Session session) {
        this.session = session;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent event) {
        // Nothing to repaint when the session has no row header view.
        if (session.getRowHeaderView() != null) {
            session.getRowHeaderView().repaint();
        }
    }
}
