package com.brabeza.ribbon;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;
import com.brabeza.FieldCatalog;
import com.brabeza.FieldType;
import com.brabeza.Item;
import com.brabeza.Measure;
import com.brabeza.NoteItem;
import com.brabeza.Priority;
import com.brabeza.Status;
import com.brabeza.TaskLink;
import com.brabeza.TaskLinkList;
import com.brabeza.TaskType;

public class RecordTableModel extends AbstractTableModel implements TableColumnModelListener, ItemNavigator, RecordListener {

    private GanttRowModel treeState = null;
    private Vector<DataItem> rows;
    private int rowCount = 0;
    private boolean stale = false;
    private boolean[] checked;
    private Color[] rowColors;
    private int[] visibleRows;	// indices of visible rows
    private HashMap<Integer, Integer> rowIndexById; 	// index of rows by unique index
    private Vector<ColumnInfo> columns = null;
    private int selectedRow = -1;
    private int maxDepth = 0;
    // strings
    final static String trueText;
    final static String falseText;
    private static final String[] strings;

    static {
        String[] tmp = new String[21];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = xorDecode(toXorChars(""));
        }
        strings = tmp;
        trueText = Messages.getText(xorDecode(toXorChars("")));
        falseText = Messages.getText(xorDecode(toXorChars("")));
    }

    /**
     * Default class constructor
     */
    public RecordTableModel() {
        super();

        rows = new Vector<DataItem>();
        rowIndexById = new HashMap<Integer, Integer>();

        initColumns();

        ListenerRegistry.getInstance().addListener(this);
    }

    /**
     * initializes column names for this model
     */
    public void initColumns() {
        int i;
        int numColumns = FieldCatalog.FIELD_COUNT; // number of fields (i.e., columns)

        columns = new Vector<ColumnInfo>(FieldCatalog.FIELD_COUNT);  // number of fields

        for (i = 0; i < numColumns; i++) {
            boolean isRight = true; // Most of the fields are right aligned
            int columnWidth = 60; // width for most fields

            switch(i) {
                case 0:
                    columnWidth = 25;  // if field 0 (id) then use a very small column
                    break;
                case 1:
                    isRight = false;
                    columnWidth = 280;
                    break;
                case 6:
                    isRight = false;
                    columnWidth = 210;
                    break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:
                    isRight = false;
                    columnWidth = 150;
                    break;
            }

            if (AppUtils.getSystemFlag() == 1) {
                columnWidth = (int) AppUtils.scaleByFontScale((float) columnWidth);
            }

            columns.add(
                    new ColumnInfo(i, isRight ? Alignment.RIGHT
                            : Alignment.LEFT, columnWidth));
        }
    }

    /**
     * Gets the rows from the item list that are visible (set as checked)
     */
    public void refreshVisible() {
        if (treeState == null) {
            return; // nothing loaded yet
        }
        checked = treeState.getExpandedFlags();
        rowColors = treeState.getRowColors();

        // iterate and add rows to visible list that are checked
        int[] tmp = new int[checked.length];
        int cntr = 0;
        for (int rowIdx = 0; rowIdx < checked.length; rowIdx++) {
            if (checked[rowIdx]) {
                tmp[cntr++] = rowIdx;
            }
        }

        rowCount = cntr;
        visibleRows = new int[rowCount];
        System.arraycopy(tmp, 0, visibleRows, 0, rowCount);

        stale = false;
    }

    /**
     * @return row count of visible rows
     */
    @Override
    public int getRowCount() {
        if (stale) {
            refreshVisible();
        }
        return rowCount;
    }

    /**
     * @return number of columns in table model
     */
    @Override
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Gets field name for the given index
     *
     * @param columnIndex
     * @return
     */
    @Override
    public String getColumnName(int columnIndex) {
        return getColumn(columnIndex).getName();
    }

    /**
     * gets table column at given index
     *
     * @param columnIndex
     * @return column info at given index
     */
    public ColumnInfo getColumn(int columnIndex) {
        return columns.elementAt(columnIndex);
    }

    /**
     * Check whether a given cell can be edited
     *
     * @param modelRowIdx
     * @param columnIndex
     * @return true if editable
     */
    @Override
    public boolean isCellEditable(int modelRowIdx, int columnIndex) {
        return false;
    }

    /**
     * Gets table value at a cell
     *
     * @param rowIndex
     * @param columnIndex
     * @return Object
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object obj = null;
        try {
            if (stale) {
                refreshVisible();
            }
            if ((rowIndex >= 0) && (rowIndex < visibleRows.length)
                    && (columnIndex >= 0) && (columnIndex < columns.size())) {
                obj = getCellValue(visibleRows[rowIndex],
                        getColumn(columnIndex).getFieldId());
            } else {
                obj = "";
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

        return obj;
    }

    /**
     * Gets table value at a cell
     *
     * @param modelRowIndex
     * @param modelIndex
     * @return Object
     */
    public Object getCellValue(int modelRowIndex, int modelIndex) {
        if ((modelRowIndex >= 0) && (modelRowIndex < rows.size())) {
            if (rows.elementAt(modelRowIndex).isDivider()) {
                if ((modelIndex == 0) || (modelIndex == 181)) {
                    return formatValue(modelIndex, rows.elementAt(modelRowIndex));
                } else {
                    return null;
                }
            } else {
                return formatValue(modelIndex, rows.elementAt(modelRowIndex));
            }
        } else {
            return "";
        }
    }

    /**
     * Formats column data for visual purposes prior to being rendered in a table
     *
     * @param fieldId
     * @param di
     * @return Object object to represent column value
     */
    private Object formatValue(int fieldId, DataItem di) {
        if (fieldId >= FieldCatalog.FIELD_COUNT) {
            MessageBox.showError(Messages.getText(strings[12]));
            return "";
        }

        String str;
        
        if (FieldCatalog.get(fieldId).getType() == FieldType.DURATION) {
            str = di.getDurationText();
            if ((null == str) || (str == "")) {
                return new Quantity((Measure) di.getField(fieldId));
            } else {
                return str;
            }
        }

        switch (fieldId) {
            case 2: // % complete
                str = di.getPercentCompleteText();
                if ((null == str) || (str == "")) {
                    return di.getField(fieldId);
                } else {
                    return str;
                }
            case 3: // effort
                str = di.getEffortText();
                if ((null == str) || (str == "")) {
                    return di.getField(fieldId);
                } else {
                    return str;
                }
            case 1:
            case 6: // notes
                str = (String) di.getField(fieldId);
                if ((null == str) || (str == "")) {
                    str = "";
                }
                return str;
            case 7: // completed
            case 11: // overload
            case 60: // baseline
            case 61: // baseline
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 139: // megaproject
            case 189: // cost sched error
            case 191: // rate sched error
                boolean val = (Boolean) di.getField(fieldId);
                if (val == true) {
                    return trueText;
                } else {
                    return falseText;
                }


            case 9: // predecessors

                TaskLinkList previousTaskLinks = (TaskLinkList) di.getField(fieldId);
                str = "";
                if (null != previousTaskLinks) {
                    for (TaskLink tl : previousTaskLinks.getLinks()) {
                        DataItem ti = tl.getTask();
                        str += ti.getField(0) + "";
                    }
                }

                if (str.length() > 1) {
                    str = str.substring(0, str.length() - "".length());
                }
                return str;
            case 25: // priority
                Priority pri = (Priority) di.getField(fieldId);
                if (null == pri) {
                    return "";
                }

                switch (pri) {
                    case CRITICAL:
                        return Messages.getText(strings[14]);
                    case HIGH:
                        return Messages.getText(strings[17]);
                    case LOW:
                        return Messages.getText(strings[4]);
                    case MEDIUM:
                        return Messages.getText(strings[13]);
                    case L5:
                        return Messages.getText(strings[8]);
                    case L6:
                        return Messages.getText(strings[15]);
                    case L7:
                        return Messages.getText(strings[18]);
                    case MATERIAL:
                        return Messages.getText(strings[5]);
                    default:
                        return "";  
                }
            case 180: // status
                Status stat = (Status) di.getField(fieldId);

                switch (stat) {
                    case ACTIVE:
                        return Messages.getText(strings[11]);
                    case INACTIVE:
                        return Messages.getText(strings[7]);
                    default:
                        return Messages.getText(strings[10]);
                }
            case 182: // role
                String role = (String) di.getField(fieldId);
                if (null == role) {
                    role = (String) di.getField(10); // team field
                }
                return role;
            case 185:
                str = (String) di.getField(fieldId);
                if (null != str && str.length() > 0) {
                    if (str.equals(strings[6])) {
                        return null;
                    } else {
                        StringBuffer sb = new StringBuffer(str);
                        int ind = sb.indexOf(strings[6]);
                        if (ind == 0) {
                            sb.delete(ind, strings[6].length());
                        }
                        if (str.endsWith("")) {
                            sb.setLength(sb.length() - "".length());
                        }
                        str = sb.toString();
                    }
                }
                return str;

            case 186: // ref task
                str = (String) di.getField(fieldId);
                if (null != str && str.length() >= 1 && !str.equals(strings[6])) {
                    return str;
                } else {
                    str = (String) getFieldValue(di, 185);
                    if (null != str && str.length() >= 1 && !str.equals(strings[6])) {
                        return str;
                    }
                    return null;
                }
            case 188: // assign to
                // get value from object and use to populate column
                LinkedList<Integer> assigns = (LinkedList<Integer>) di.getAssignments();
                if ((null == assigns) || (assigns.size() == 0)) {
                    return "";
                }

                str = "";
                for (Integer key : assigns) {
                    DataItem assignment = MainFrame.getDocument().getItem(key);
                    if (null != assignment) {
                        str += assignment.getField(0) + "";
                    }
                }

                if (str.length() > 1) {
                    str = str.substring(0, str.length() - "".length());
                }
                return str;
            case 190: // not rendered
                return null;
            case 226: // type
                TaskType type = (TaskType) di.getField(fieldId);
                switch (type) {
                    case F_WORK:
                        return Messages.getText(strings[9]);
                    default:
                        return Messages.getText(strings[16]);
                }
            default:
                return di.getField(fieldId);
        }
    }

    /**
     * Determine whether the text of the given row and column is an affirmative value
     *
     * @param rowIndex
     * @param columnIndex
     * @return true if the text indicates a true value (e.g., Affirmative, On, True)
     */
    public boolean hasText(int rowIndex, int columnIndex) {
        String val = null;
        Object obj = null;
        try {
            obj = getCellValue(rowIndex, columnIndex);
            if (obj != null) {
                val = (String) obj;
            }
        } catch (ClassCastException ex) {
            MessageBox.showError(strings[0] + obj);
        }
        if (null != val) {
            return Messages.isAffirmative(val);
        }

        return false;
    }

    /**
     * creates table model based on item list
     *
     * @param items
     */
    public void setData(Item items) throws OutOfMemoryError, Exception {
        loadData(items, false, null);
    }

    public void loadData(Item items, boolean visibleOnly, ProgressListener listener) throws OutOfMemoryError, Exception {
        maxDepth = 0;

        try {
            LinkedList<DataItem> itemList = items.getItems();

            if (0 == itemList.size()) {
                return;
            }

            rows = new Vector<DataItem>(itemList.size());

            // add all nodes except the one with id 0 to rows list
            Iterator<DataItem> itemIter = itemList.iterator();
            while (itemIter.hasNext()) {
                DataItem row = itemIter.next();
                int rowId = (Integer) row.getField(0);
                if (rowId == 0) {
                    continue;
                }

                rows.add(row);
            }

            DataItem ti;

            treeState = new GanttRowModel();
            checked = new boolean[rows.size()];
            visibleRows = new int[rows.size()];
            rowColors = new Color[rows.size()];
            rowCount = 0;
            int maxId = 0;
            boolean isDivider;
            itemIter = rows.iterator();

            while (itemIter.hasNext()) {
                ti = itemIter.next();
                isDivider = ti.isDivider();

                if (!isDivider) {
                    treeState.insertRow(ti, ti.isSummary().booleanValue());

                    maxId = Math.max(maxId,
                            (Integer) ti.getField(0));

                    maxDepth = Math.max(maxDepth,
                            (Integer) ti.getField(8));
                } else {
                    treeState.addRow(ti);
                }

                checked[rowCount] = true;
                visibleRows[rowCount] = rowCount;
                rowColors[rowCount] = null;
                rowCount++;
            }

            stale = false;

            rebuildIndex();
        } catch (Exception ex) {
            MessageBox.showError(strings[3] + ex.getMessage());
            ex.printStackTrace();
            return;
        }

        if (!visibleOnly && listener != null) {
            listener.setCount(maxDepth);
        }
    }

    /**
     * For speed, maintain index by unique row id of index in table
     */
    private void rebuildIndex() {
        int rowIndex = 0;
        rowIndexById.clear();
        for (DataItem ti : rows) {
            rowIndexById.put(ti.getUniqueId(), rowIndex++);
        }
    }

    /**
     * Sets the checked status for the given node
     *
     * @param taskId
     * @param checked
     */
    public void setFlags(Integer taskId, boolean checked, boolean isLeaf) {
        treeState.setExpanded(taskId, checked, isLeaf);
        markStale();
    }

    /**
     * Sets the color of the given row
     *
     * @param row
     * @param color
     */
    public void setColor(Integer row, Color color) {
        treeState.setRowColor(row, color);
        markStale();
    }

    /**
     * Checks if the given node is checked
     *
     * @param taskId
     * @return true if checked
     */
    public boolean isSelected(Integer taskId) {
        int idx = indexOfKey(taskId);
        if ((idx > -1) && (idx < checked.length)) {
            return checked[idx];
        }

        return false;
    }

    /**
     * Gets the row with the given name
     *
     * @param name
     * @return row with the given name
     */
    public DataItem findByName(String name) {
        for (DataItem trm : rows) {
            if (trm.isDivider()) {
                continue;
            }

            if (name.equals(trm.getName())) {
                return trm;
            }
        }

        return null;
    }

    /**
     * Gets the row index for the given row id (unique index)
     *
     * @param key
     * @return row index
     */
    public int indexOfKey(Integer key) {
        Integer index = rowIndexById.get(key);
        return index == null ? -1 : index.intValue();
    }

    /**
     * Maps a row index from the view to the filtered model
     *
     * @param viewRowIndex
     * @return actual row index in model
     */
    public int toModelRow(int viewRowIndex) {
        if (viewRowIndex < 0) {
            viewRowIndex = 0;
        }

        if (viewRowIndex >= visibleRows.length) {
            stale = true;
        }

        if (stale) {
            refreshVisible();
        }

        try {
            return visibleRows[viewRowIndex];
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Get the color for the given row
     *
     * @param row
     * @return color
     */
    public Color colorAt(int row) {
        try {
            return rowColors[row];
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Get data item at given row number
     *
     * @param row  row mapped to model
     * @return DataItem
     */
    public DataItem rowAt(int row) {
        try {
            DataItem ti = rows.elementAt(row);
            if (ti != null) {
                return ti;
            }
        } catch (IndexOutOfBoundsException ex) {
            MessageBox.showError(strings[2]
                    + row + strings[1] + rows.size());
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * gets row for given view index
     *
     * @param row
     * @return
     */
    public DataItem rowForViewIndex(int row) {
        int modelRowIndex = toModelRow(row);

        if (rows.size() > modelRowIndex) {
            return rows.elementAt(modelRowIndex);
        } else {
            return null;
        }
    }

    /**
     * Signal that the list is now stale
     */
    private void markStale() {
        stale = true;
    }

    //========================================================================
    // table visual mode state
    //========================================================================
    /**
     * Select all rows
     */
    public void selectAll() {
        if (treeState != null) {
            treeState.expandAll();
            markStale();
        }
    }

    /**
     * Clear the selection
     */
    public void clearSelection() {
        if (treeState != null) {
            treeState.collapseAll();
            markStale();
        }
    }

    /**
     * Toggles the selection status for the given row
     *
     * @param row
     */
    public void select(Integer row) {
        if (row != null) {
            treeState.toggleVisible(row);
        }

        markStale();
    }

    public void setSelected(Integer row, boolean visible) {
        if (row != null) {
            treeState.setVisible(row, visible);
        }

        markStale();
        refreshVisible();
    }

    /**
     * Check whether the given row is enabled
     *
     * @param row
     * @return true if row is enabled
     */
    public boolean isEnabled(int row) {
        DataItem trm = rowAt(row);
        if (trm == null) {
            return false;
        } else {
            return !treeState.isVisible(trm.getUniqueId());
        }
    }

    /**
     * Check whether the given item is enabled
     *
     * @param di
     * @return true if item is enabled
     */
    public boolean isEnabled(DataItem di) {
        return isEnabled(indexOfKey(di.getUniqueId()));
    }

    /**
     * Gets the expanded state of the given row
     *
     * @param row
     * @return expanded state
     */
    public boolean isRowExpanded(int row) {
        DataItem trm = rowAt(row);
        return treeState.hasChildren(trm.getUniqueId());
    }

    /**
     * @param di
     * @return true if the given item is one of the rows
     */
    public boolean contains(DataItem di) {
        return rows.contains(di);
    }

    /**
     * @return total number of rows in the list
     */
    public int getRowTotal() {
        return rows.size();
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    /**
     * getChildren
     *
     * @param modelRow
     * @return link list of predecessor links
     */
    public TaskLinkList getChildren(int modelRow) {
        DataItem ti = rows.elementAt(modelRow);
        if (null != ti) {
            return (TaskLinkList) ti.getField(9);
        }
        return null;
    }

    /**
     * makeSelection
     *
     * @param item
     */
    @Override
    public void makeSelection(Object item) {
        if (item instanceof DataItem) {
            DataItem ti = (DataItem) item;
            int idx = rows.indexOf(ti);
            if (idx > -1) {
                selectedRow = idx;
            } else {
                MessageBox.showWarning(strings[20]);
            }
        }
    }

    /**
     * setSelectedRow
     *
     * @param rowNum
     */
    @Override
    public void setSelectedRow(int rowNum) {
        if (rowNum > -1) {
            selectedRow = rowNum;
        }
    }

    /**
     * getSelectedRow
     *
     * @return selected row
     */
    @Override
    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * getSelection
     *
     * @return currently selected item
     */
    @Override
    public DataItem getSelection() {
        if (selectedRow > -1) {
            return rows.elementAt(selectedRow);
        } else {
            return null;
        }
    }

    /**
     * @return next item for navigating table
     */
    @Override
    public DataItem getNextItem() {
        int rowNum = indexOfRow(selectedRow);
        if (rowNum != -1) {
            if (++rowNum < visibleRows.length) {
                setSelectedRow(toModelRow(rowNum));
            } else {
                rowNum--;
            }

            return rows.elementAt(visibleRows[rowNum]);
        } else {
            setSelectedRow(Math.min(++selectedRow, rows.size() - 1));
            return rows.elementAt(selectedRow);
        }
    }

    /**
     * @return previous item for navigating table
     */
    @Override
    public DataItem getPreviousItem() {
        int rowNum = indexOfRow(selectedRow);
        if (rowNum != -1) {
            if (--rowNum > -1) {
                setSelectedRow(toModelRow(rowNum));
            } else {
                rowNum++;
            }

            return rows.elementAt(visibleRows[rowNum]);
        } else {
            setSelectedRow(Math.max(--selectedRow, 0));
            return rows.elementAt(selectedRow);
        }
    }

    /**
     * allowSelect
     *
     * @return true if selection is allowed
     */
    @Override
    public boolean allowSelect() {
        return true;
    }

    /**
     * @param key
     * @return the index for the given row id
     */
    public int indexOfRow(int key) {
        for (int rowIdx = 0; rowIdx < visibleRows.length; rowIdx++) {
            if (key == visibleRows[rowIdx]) {
                return rowIdx;
            }
        }

        return -1;
    }

    /**
     * indexOfSelected
     *
     * @return index of selected row
     */
    public int indexOfSelected() {
        for (int rowIdx = 0; rowIdx < visibleRows.length; rowIdx++) {
            if (selectedRow == visibleRows[rowIdx]) {
                return rowIdx;
            }
        }

        return -1;
    }

    /**
     * Gets the value of the given field
     *
     * @param ti
     * @param field
     * @return value of the given field as an Object
     */
    public Object getFieldValue(DataItem ti, int field) {
        return ti.getField(field);
    }

    /**
     * Check if the given row has any children
     *
     * @param row
     * @return true if row has children
     */
    public boolean isExpandable(int row) {
        DataItem trm = rowAt(row);
        if (trm != null) {
            return trm.isSummary() || (trm.getChildren() != null);
        }
        return false;
    }

    /**
     * Clones this instance of RecordTableModel
     *
     * @return a clone of this class
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Object obj = super.clone();

        RecordTableModel clone;

        if (obj instanceof RecordTableModel) {
            clone = (RecordTableModel) obj;
        } else {
            clone = null;
        }
        return clone;
    }

    // Not used
    @Override
    public void onBegin() {
    }

    // Not used
    @Override
    public void onEnd() {
    }

    /**
     * Adds the given row and its descendants to the tree state
     *
     * @param row
     */
    private void visitRow(DataItem row) {
        // need to insert all new rows into index
        treeState.addRow(row);
        
        // if divider, then no children
        if (row.isDivider()) {
            return;
        }

        maxDepth = Math.max(maxDepth,
                (Integer) row.getField(8));

        // add children
        if (row.getChildren() != null) {
            for (DataItem child : row.getChildren()) {
                visitRow(child);
            }
        }
    }

    /**
     * Adds the given parent node and children to the table model
     *
     * @param row
     * @param children
     */
    @Override
    public void onEventsChanged(DataItem row, List<DataItem> children) {
        // Add as new row to table model if not already there (may happen for a new root task)
        if (treeState != null) {
            visitRow(row);
            if (!rows.contains(row)) {
                rows.add(row);
            }

            // now add children to rows arraylist where applicable
            if (null != children && children.size() > 0) {
                // check that at least first item is not present - note that this indicates that all of the items are missing
                DataItem first = children.get(0);
                if (first != null) {
                    if (!rows.contains(first)) {
                        // add all children
                        rows.addAll(rows.indexOf(row) + 1, children);
                    }
                }
            }

            rebuildIndex();
            refreshVisible();
        }
    }

    @Override
    public void onRecordsChanged(List<NoteItem> items) {
        // ignore        
    }

    /**
     * @return maximum task depth
     */
    public int getMaxDepth() {
        return maxDepth;
    }

    /**
     * @return state of table model encoded as a string
     */
    public String getStateString() {
        return treeState.toString();
    }

    /**
     * @return the row state model
     */
    public GanttRowModel getState() {
        return treeState;
    }

    /**
     * @return the date range of the shown rows (collected while rows are shown), or null before loading
     */
    public GanttRowModel getDateContext() {
        return treeState;
    }

    /**
     * Sorts the rows by the given field, ascending or descending; the children
     * of each row stay right under it. The outline state is kept.
     *
     * @param fieldId
     * @param ascending
     */
    public void sortRows(int fieldId, final boolean ascending) {
        if (treeState == null) {
            return;
        }
        final int field = fieldId;
        HashMap<DataItem, Vector<DataItem>> childrenOf = new HashMap<DataItem, Vector<DataItem>>();
        Vector<DataItem> roots = new Vector<DataItem>();
        HashMap<Integer, Boolean> shown = new HashMap<Integer, Boolean>();
        for (DataItem ti : rows) {
            DataItem parent = ti.getParent();
            if (parent != null && rows.contains(parent)) {
                if (!childrenOf.containsKey(parent)) {
                    childrenOf.put(parent, new Vector<DataItem>());
                }
                childrenOf.get(parent).add(ti);
            } else {
                roots.add(ti);
            }
            if (!ti.isDivider()) {
                shown.put(ti.getId(), Boolean.valueOf(treeState.isVisible(ti.getId())));
            }
        }
        java.util.Comparator<DataItem> order = new java.util.Comparator<DataItem>() {
            public int compare(DataItem a, DataItem b) {
                Object va = a.isDivider() ? null : formatValue(field, a);
                Object vb = b.isDivider() ? null : formatValue(field, b);
                int result;
                if (va == null || vb == null) {
                    result = (va == null ? 1 : 0) - (vb == null ? 1 : 0);
                    return result;
                } else if (va instanceof Comparable && va.getClass() == vb.getClass() && !(va instanceof String)) {
                    result = ((Comparable) va).compareTo(vb);
                } else {
                    result = ColumnMenuItems.cellText(va).compareToIgnoreCase(ColumnMenuItems.cellText(vb));
                }
                return ascending ? result : -result;
            }
        };
        Vector<DataItem> sorted = new Vector<DataItem>(rows.size());
        appendSorted(roots, childrenOf, order, sorted);
        rows = sorted;

        treeState = new GanttRowModel();
        for (DataItem ti : rows) {
            if (ti.isDivider()) {
                treeState.addRow(ti);
            } else {
                if (treeState.insertRow(ti, ti.isSummary().booleanValue())) {
                    treeState.setVisible(ti.getId(), shown.get(ti.getId()).booleanValue());
                }
            }
        }
        rebuildIndex();
        refreshVisible();
    }

    private void appendSorted(Vector<DataItem> siblings, HashMap<DataItem, Vector<DataItem>> childrenOf,
            java.util.Comparator<DataItem> order, Vector<DataItem> sorted) {
        java.util.Collections.sort(siblings, order);
        for (DataItem ti : siblings) {
            sorted.add(ti);
            if (childrenOf.containsKey(ti)) {
                appendSorted(childrenOf.get(ti), childrenOf, order, sorted);
            }
        }
    }

    /**
     * @return metadata for this model (i.e., columns)
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[19]);
        sb.append(getStateString());
        return sb.toString();
    }


    private static char[] toXorChars(String val) {
        char[] chArr = val.toCharArray();

        // single characters carry an extra mask
        if (chArr.length == 1) {
            chArr[0] ^= 0x3f;
        }

        return chArr;
    }

    private static String xorDecode(char[] val) {
        int len = val.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 63;
                    break;
            }
            val[i] ^= key;
        }

        return new String(val).intern();
    }
}
