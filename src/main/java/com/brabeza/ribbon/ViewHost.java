package com.brabeza.ribbon;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.brabeza.Item;

/**
 * The data view (view 3): the open project's rows as a tree grid (ColumnTable over a DataModel).
 */
public class ViewHost extends JPanel implements Viewable, ViewListener {

    private DataModel dataModel = null;
    private ColumnTable table = null;

    public ViewHost() {
        super(new BorderLayout());
    }

    /**
     * Must run before loadItem or reset; until then dataModel and table are null.
     */
    public void init() {
        dataModel = new DataModel();
        table = new ColumnTable(this);
        // Inside a JScrollPane the table's header is shown above the rows.
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public Object getDataModel() {
        return dataModel;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Shows all rows of the model again, with fresh columns and no selection.
     */
    public void reset() {
        // Clearing first leaves no selection on rows the reload replaces.
        table.clearSelection();
        table.reloadColumns(dataModel.getRowCount());
    }

    @Override
    public void loadItem(Item item) {
        dataModel.load(item);
        // Reset after loading so the columns match the new row count.
        reset();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public com.brabeza.ParentPanel getParentPanel() {
        return null;
    }
}
