package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Brings rows with equal values of a column together, by sorting on that
 * column in descending order (children stay under their parents).
 */
public class GroupAction extends AbstractAction {
    private final Session session;
    private final int column;

    public GroupAction(Session session, String name, int column) {
        super(name);
        this.session = session;
        this.column = column;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        session.getTableModel().sortRows(column, false);
        // Reloading with added false works out every row's visibility again from the current
        // filter, in the new order.
        session.reloadWithContext(false, session.getFilterContext());
    }
}
