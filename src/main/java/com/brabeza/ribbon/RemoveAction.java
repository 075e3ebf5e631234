/*
 * A menu action bound to one column index. Each use drops that column's entry from the shared
 * ColumnMenuItems, then reloads the session with false and its current filter context.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the filter of one column and shows the rows again.
 */
public class RemoveAction extends AbstractAction {
    private final Session session;
    private final ColumnMenuItems items;
    private final int column;

    public RemoveAction(Session session, String name, ColumnMenuItems items, int column) {
        super(name);
        this.session = session;
        this.items = items;
        this.column = column;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        items.remove(column);
        session.reloadWithContext(false, session.getFilterContext());
    }
}
