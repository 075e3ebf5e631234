/*
 * Shows the document's items through a model that exposes at most PAGE_SIZE rows starting at
 * firstRow, so one item is shown at a time. initialize must be called first to install the model.
 * showItem starts again at the first item, and back and next move firstRow, then fire a data
 * change so the table reads the rows again. Column headings come from PageBrowser.labels, and
 * getValueAt maps columns 0 to 10 to item fields and any other column to the unique ID.
 */
package com.brabeza.ribbon;

import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.brabeza.DataItem;
import com.brabeza.Item;
import com.brabeza.Measure;

/**
 * The item browser's table: the items of the document, one item at a time.
 */
public class ItemTable extends JTable {
    static final int PAGE_SIZE = 1;

    private Item document = null;
    private int firstRow = 0;
    private final ItemPageModel pageModel = new ItemPageModel();

    public void initialize() {
        setModel(pageModel);
        setAutoCreateRowSorter(false);
        setFillsViewportHeight(true);
    }

    public void showItem(Item item) {
        document = item;
        firstRow = 0;
        refresh();
    }

    public void refresh() {
        pageModel.fireTableDataChanged();
    }

    /** Shows the item before this one. */
    public void back() {
        if (firstRow > 0) {
            // Math.max keeps firstRow at 0 or above.
            firstRow = Math.max(0, firstRow - PAGE_SIZE);
            refresh();
        }
    }

    /** Shows the item after this one. */
    public void next() {
        // With 3 items and firstRow 2, 2 + 1 < 3 is false, so next stays on the last item.
        if (firstRow + PAGE_SIZE < items().size()) {
            firstRow += PAGE_SIZE;
            refresh();
        }
    }

    private LinkedList<DataItem> items() {
        LinkedList<DataItem> items = document == null ? null : document.getItems();
        // A missing document or item list reads as an empty list, which gives a row count of 0.
        return items == null ? new LinkedList<DataItem>() : items;
    }

    private class ItemPageModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            // The rows left after firstRow, capped at PAGE_SIZE and never negative. With 3 items
            // and firstRow 2 this gives min(1, 1) = 1; a list shorter than firstRow gives 0.
            return Math.max(0, Math.min(PAGE_SIZE, items().size() - firstRow));
        }

        @Override
        public int getColumnCount() {
            return PageBrowser.labels.length;
        }

        @Override
        public String getColumnName(int column) {
            return PageBrowser.labels[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            DataItem item = items().get(firstRow + row);
            switch (column) {
                case 0: return item.getId();
                case 1: return item.getWbs();
                case 2: return item.getName();
                case 3: return item.getStart();
                case 4: return item.getFinish();
                case 5: return text(item.getDurationText(), new Quantity((Measure) item.getField(4)));
                case 6: return text(item.getPercentCompleteText(), item.getField(5));
                case 7: return text(item.getEffortText(), new Quantity((Measure) item.getField(183)));
                case 8: return item.isSummary();
                case 9: return item.getAlertText();
                case 10: return item.getFilePath();
                default: return item.getUniqueID();
            }
        }

        /** The display override, or the field when there is none (as RecordTableModel shows it). */
        private Object text(String str, Object field) {
            // A null or empty override falls back to the raw field value.
            return null == str || str.isEmpty() ? field : str;
        }
    }
}
