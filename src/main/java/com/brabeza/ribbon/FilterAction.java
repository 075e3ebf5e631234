/*
 * Shows an input dialog titled by the action name and labelled by the column's title. The answer
 * is stored as the column's entry in ColumnMenuItems, and the session is reloaded with its own
 * filter toolbar.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Asks for the text a column must contain and sets it as that column's filter.
 */
public class FilterAction extends AbstractAction {
    private final Session session;
    private final int column;
    private final ColumnMenuItems items;

    public FilterAction(Session session, String name, int column, ColumnMenuItems items) {
        super(name);
        this.session = session;
        this.column = column;
        this.items = items;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The column's present entry, if there is one, becomes the dialog's initial value.
        Object current = items.findFor(column);
        Object text = JOptionPane.showInputDialog(session.getJTable(),
                Session.columnMetaOf(session, column).getTitle(), (String) getValue(NAME),
                JOptionPane.QUESTION_MESSAGE, null, null, current);
        // Cancel yields null and leaves the entry unchanged; an empty answer is still stored.
        if (text == null) {
            return;
        }
        items.put(column, text.toString());
        // Passes false for added.
        session.reloadWithContext(false, session.getFilterContext());
    }
}
