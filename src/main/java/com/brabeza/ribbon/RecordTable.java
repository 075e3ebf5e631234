package com.brabeza.ribbon;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;

/**
 * A table of records on its own RecordTableModel, with the columns appended to it
 * and the rows its filter bar lets through
 */
public class RecordTable extends JTable
{
    public RecordTable(int rowHeight)
    {
        super(new RecordTableModel());
        // Columns come only from appendColumn; auto-creation would rebuild them from the model on
        // every structure change.
        setAutoCreateColumnsFromModel(false);
        setRowHeight(rowHeight);
    }

    public RecordTableModel getRecordModel()
    {
        return (RecordTableModel)getModel();
    }

    public void appendColumn(ColumnInfo info)
    {
        // The field id is the column's model index, so it must be a valid column of the model.
        TableColumn column = new TableColumn(info.getFieldId());
        column.setHeaderValue(info.getName());
        addColumn(column);
    }

    /**
     * Shows the rows that match the criteria of the filter bar (with their summaries) and
     * hides the others; the summaries are open, as this table has no outline toggle
     */
    public void applyRowFilter(boolean show, FilterToolBar bar)
    {
        RecordTableModel model = getRecordModel();
        model.selectAll();
        // Runs over getRowTotal, every model row, not only the rows now visible.
        for (int i = 0; i < model.getRowTotal(); i++) {
            DataItem item = model.rowAt(i);
            boolean match = bar.matches(item);
            // Both flags get the match result, so a matching row is shown with its summary open.
            model.setFlags(item.getUniqueId(), match, match);
        }
        // Visibility is recomputed once, after every flag is set.
        model.refreshVisible();
    }
}
