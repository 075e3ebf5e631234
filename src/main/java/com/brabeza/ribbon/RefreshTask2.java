package com.brabeza.ribbon;

import java.util.TimerTask;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Selects the given view row of a session's table and tells the listeners
 * that its current item changed (runs on the Swing thread).
 */
public class RefreshTask2 extends TimerTask implements Runnable {
    private final Session session;
    private final int row;

    public RefreshTask2(Session session, int row) {
        this.session = session;
        this.row = row;
    }

    @Override
    public void run() {
        // As a TimerTask this starts on the timer thread, so it reposts itself to the Swing
        // thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        JTable table = session.getJTable();
        // A row outside the table selects nothing, but the listeners are still notified.
        if (row >= 0 && row < table.getRowCount()) {
            // Keeps the current column; with none selected (-1) column 0 is used.
            int column = Math.max(table.getSelectedColumn(), 0);
            table.changeSelection(row, column, false, false);
        }
        MainFrame.notifyListeners(session);
    }
}
