package com.brabeza.ribbon;

import java.util.TimerTask;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Selects the given view row of a session's table once the scroll has been
 * done (runs on the Swing thread).
 */
public class ScrollTask extends TimerTask implements Runnable {
    private final Session session;
    private final int row;

    public ScrollTask(Session session, int row) {
        this.session = session;
        this.row = row;
    }

    @Override
    public void run() {
        // Called from a timer thread, the task posts itself to the Swing thread and does nothing
        // here.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        JTable table = session.getJTable();
        // A row out of range, such as -1, is ignored.
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }
}
