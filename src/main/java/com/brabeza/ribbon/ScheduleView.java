/*
 * Lists the activities of a loaded item in a plain JTable. loadItem drops divider and hidden rows
 * and hands the rest to a private table model, which maps the five fixed fields to columns. The
 * table and its scroll pane are only built in init, but the model exists from construction, so
 * loading before init still fills it.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;
import com.brabeza.Item;

/**
 * The schedule view (view 1): every activity of the open project with its dates and duration.
 */
public class ScheduleView extends JPanel implements Viewable, ViewListener {

    /** Fields shown: ID, name, start, finish, duration. */
    private static final int[] FIELDS = { 0, 1, 2, 3, 4 };

    private final ScheduleModel model = new ScheduleModel();
    private JTable table = null;

    public ScheduleView() {
        super(new BorderLayout());
    }

    public void init() {
        table = new JTable(model);
        table.setRowHeight(19);
        table.setGridColor(AppUtils.lightBackground);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public void loadItem(Item item) {
        LinkedList<DataItem> rows = new LinkedList<DataItem>();
        // A null item, or an item without rows, leaves the table empty instead of failing.
        if (null != item && null != item.getItems()) {
            for (DataItem dataItem : item.getItems()) {
                if (!dataItem.isDivider() && !dataItem.isHidden()) {
                    rows.add(dataItem);
                }
            }
        }
        model.setRows(rows);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public com.brabeza.ParentPanel getParentPanel() {
        return null;
    }

    private static class ScheduleModel extends AbstractTableModel {

        private LinkedList<DataItem> rows = new LinkedList<DataItem>();

        /**
         * Fires a structure change rather than a data change, so the JTable rebuilds its columns,
         * names and classes from FIELDS.
         */
        void setRows(LinkedList<DataItem> rows) {
            this.rows = rows;
            fireTableStructureChanged();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return FIELDS.length;
        }

        @Override
        public String getColumnName(int column) {
            return ColumnInfo.forIndex(FIELDS[column]).getName();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Integer and Date classes let JTable use its default number and date renderers; every
            // other field is shown through its toString.
            switch (FIELDS[column]) {
                case 0:
                    return Integer.class;
                case 2:
                case 3:
                    return Date.class;
                default:
                    return Object.class;
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            // The column index goes through FIELDS, so column 2 reads field 2 (the start) of the
            // row's item.
            return rows.get(row).getValue(FIELDS[column]);
        }
    }
}
