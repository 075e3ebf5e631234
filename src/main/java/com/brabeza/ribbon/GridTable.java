package com.brabeza.ribbon;

import com.brabeza.ColumnMeta;
import com.brabeza.DataItem;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * The task grid of a tab: a JTable over a RecordTableModel that shows only the
 * columns of the tab's layout, each drawn by a RowCellRenderer.
 */
public class GridTable extends JTable {
    private final RowCellRenderer cellRenderer;

    public GridTable() {
        super(new RecordTableModel());
        // This is switched off before the columns are removed. Otherwise a model change would
        // bring back every model column; columns come only from addColumnMeta.
        setAutoCreateColumnsFromModel(false);
        removeAllColumns();
        // Columns keep the widths from the layout instead of sharing the table width.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        cellRenderer = new RowCellRenderer(getRecordModel());
        setDefaultRenderer(Object.class, cellRenderer);
    }

    public RecordTableModel getRecordModel() {
        return (RecordTableModel) getModel();
    }

    public void removeAllColumns() {
        while (getColumnModel().getColumnCount() > 0) {
            // Index 0 is removed each time because the remaining columns shift down.
            removeColumn(getColumnModel().getColumn(0));
        }
    }

    /**
     * Adds a column showing the model column of the given layout column.
     */
    public void addColumnMeta(ColumnMeta column) {
        // The column ID is the model index, so the layout chooses which model column shows.
        TableColumn tableColumn = new TableColumn(column.getColumnId(), column.getColumnWidth(), cellRenderer, null);
        tableColumn.setHeaderValue(column.getTitle());
        // Without a main frame, the default header renderer stays.
        if (MainFrame.instance != null) {
            tableColumn.setHeaderRenderer(MainFrame.instance.createSortRenderer());
        }
        addColumn(tableColumn);
    }

    /**
     * Shows the rows that pass the filter of the given toolbar and the column
     * filters, hides the others. With added set, rows already hidden by a filter stay hidden
     * (not the rows that are only out of sight under a closed summary).
     */
    public void reload(boolean added, FilterToolBar filterContext) {
        RecordTableModel model = getRecordModel();
        // Without a state nothing is shown or hidden.
        if (model.getState() == null) {
            return;
        }
        ColumnMenuItems columnFilters = ColumnMenuRules.getMenuItems();
        for (int row = 0; row < model.getRowTotal(); row++) {
            DataItem item = model.rowAt(row);
            if (item.isDivider()) {
                // Divider rows keep their flags.
                continue;
            }
            // A null toolbar means only the column filters apply.
            boolean show = (filterContext == null || filterContext.matches(item))
                    && columnFilters.matches(model, row);
            if (added && show) {
                // With added, a passing row shows only if the state reports its ID expanded.
                show = model.getState().isExpanded(item.getId());
            }
            // Both flags get the same value.
            model.setFlags(item.getId(), show, show);
        }
        // The visible rows are rebuilt once, after all flags are set.
        model.refreshVisible();
    }
}
