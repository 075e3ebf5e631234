/*
 * Shows the filters in a two-column table of column title and text, where only the text is
 * editable, inside an OK/Cancel dialog. On OK it writes every row back through
 * ColumnMenuItems.put, so a text cleared to blank removes that filter, and then it reloads the
 * session with its filter context.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows all column filters in a table; the texts can be changed or cleared.
 */
public class EditAction extends AbstractAction {
    private final Session session;
    private final ColumnMenuItems items;

    public EditAction(Session session, String name, ColumnMenuItems items) {
        super(name);
        this.session = session;
        this.items = items;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Map<Integer, String> filters = items.getFilters();
        // Fixes the row order, so row n maps back to the model column at index n when the texts
        // are written back.
        final ArrayList<Integer> columns = new ArrayList<Integer>(filters.keySet());
        DefaultTableModel model = new DefaultTableModel(0, 2) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }
        };
        for (Integer column : columns) {
            model.addRow(new Object[] {Session.columnMetaOf(session, column.intValue()).getTitle(), filters.get(column)});
        }
        JTable table = new JTable(model);
        table.setTableHeader(null);
        int answer = JOptionPane.showConfirmDialog(session.getJTable(), new JScrollPane(table),
                (String) getValue(NAME), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        // A cell still being edited keeps its text in the editor; stopping the edit commits that
        // text to the model before the rows are read.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        for (int row = 0; row < columns.size(); row++) {
            Object text = model.getValueAt(row, 1);
            items.put(columns.get(row).intValue(), text == null ? null : text.toString());
        }
        session.reloadWithContext(false, session.getFilterContext());
    }
}
