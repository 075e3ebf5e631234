package com.brabeza.ribbon;

import java.util.Vector;

import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;
import com.brabeza.Item;
import com.brabeza.Measure;

/**
 * The rows of the open project for the data view's tree grid (ColumnTable):
 * ID, name, start, finish, duration, % complete, predecessors and resources.
 * Value column 8 tells whether a row is a summary (drawn bold).
 */
public class DataModel {
    public static boolean flag = false;
    public static boolean branchFlag = false;

    /**
     * Column i shows field FIELDS[i]. Eight fields give columns 0 to 7.
     */
    private static final int[] FIELDS = {0, 1, 2, 3, 4, 5, 9, 188};

    private final Vector<DataItem> rows = new Vector<DataItem>();
    private final Vector<ColumnInfo2> columns = new Vector<ColumnInfo2>();
    private final RecordTableModel formatter = new RecordTableModel();

    public DataModel() {
        for (int i = 0; i < FIELDS.length; i++) {
            // Name and alignment come from the record model's column for that field.
            ColumnInfo info = formatter.getColumn(FIELDS[i]);
            columns.add(new ColumnInfo2(i, info.getName(), info.getAlignment().getJLableAlign(), FIELDS[i]));
        }
    }

    /**
     * Takes the rows of the given document (all but the project row, ID 0).
     */
    public void load(Item item) {
        rows.clear();
        for (DataItem row : item.getItems()) {
            // ID 0 is the project row and is left out. A row with a null ID fails this comparison
            // and is kept.
            if (!Integer.valueOf(0).equals(row.getField(0))) {
                rows.add(row);
            }
        }
        try {
            // The record model loads the same document to format cell values. A failure is shown
            // in a message box, and the rows taken above stay.
            formatter.loadData(item, true, null);
        } catch (Exception e) {
            MessageBox.showError(e.getMessage());
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public ColumnInfo2 getColumnInfo(int column) {
        return columns.elementAt(column);
    }

    public Object getValueAt(int row, int column) {
        DataItem item = rows.elementAt(row);
        // Column 8 lies past the eight field columns and holds the summary flag. A null flag
        // counts as false.
        if (column == 8) {
            return Boolean.valueOf(item.isSummary() != null && item.isSummary().booleanValue());
        }
        if (item.isDivider()) {
            // Divider rows show only their ID in column 0, and nothing elsewhere.
            return column == 0 ? item.getField(0) : null;
        }
        int fieldId = columns.elementAt(column).fieldId;
        Object value = formatter.getCellValue(row, fieldId);
        if (value == null && item.getField(fieldId) instanceof Measure) {
            // A duration the record model leaves empty is wrapped in a Quantity so it still shows.
            value = new Quantity((Measure) item.getField(fieldId));
        }
        return value;
    }

    /**
     * @return 0 for a task, 1 for a summary, 2 for a divider row
     */
    public int getRowType(int row) {
        DataItem item = rows.elementAt(row);
        if (item.isDivider()) {
            return 2;
        }
        return item.isSummary() != null && item.isSummary().booleanValue() ? 1 : 0;
    }

    /**
     * @return the outline depth of the row, 0 for the top
     */
    public int getLevel(int row) {
        Object level = rows.elementAt(row).getField(8);
        // Field 8 is a level counted from 1, so level 1 gives depth 0. A missing or non-Integer
        // level, or one below 1, also gives 0.
        return level instanceof Integer ? Math.max(0, ((Integer) level).intValue() - 1) : 0;
    }
}
