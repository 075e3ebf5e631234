package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Sorts the rows of the task grid by a column, ascending (children stay under
 * their parents).
 */
public class SortAction extends AbstractAction {
    private final Session session;
    private final int viewColumn;

    public SortAction(Session session, String name, int viewColumn) {
        super(name);
        this.session = session;
        this.viewColumn = viewColumn;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Once columns are moved the view column differs from the model column, so it is
        // converted.
        int column = session.getJTable().convertColumnIndexToModel(viewColumn);
        session.getTableModel().sortRows(column, true);
        // The reload keeps the current filter.
        session.reloadWithContext(false, session.getFilterContext());
    }
}
