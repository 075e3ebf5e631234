package com.brabeza;

import java.util.LinkedList;

/**
 * One tab of a document: its caption, whether it shows the timeline split,
 * and the columns of its table layout.
 */
public class ParentPanel {
    private String caption;
    private boolean shown;
    private boolean splitEnabled;
    private LinkedList<ColumnMeta> columns = new LinkedList<ColumnMeta>();
    /**
     * "" means no filter.
     */
    private String filter = "";
    /**
     * An empty list means the tab lists all tasks.
     */
    private LinkedList<Integer> taskRefs = new LinkedList<Integer>();

    public ParentPanel(String caption, boolean shown, boolean splitEnabled) {
        this.caption = caption;
        this.shown = shown;
        this.splitEnabled = splitEnabled;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isSplitEnabled() {
        return splitEnabled;
    }

    /** The split mode of the tab: 1 with the timeline split, 0 without. */
    public int getSplitMode() {
        // Any other value has no meaning for callers: the mode is only ever 1 or 0.
        return splitEnabled ? 1 : 0;
    }

    /** The tab's filter (encoded criteria; "" = none). */
    public String getFilter() {
        return filter;
    }

    /** The ids of the tasks the tab lists, in order (empty = all). */
    public LinkedList<Integer> getTaskRefs() {
        return taskRefs;
    }

    /**
     * @return the column layout of this tab (the tab holds its own columns)
     */
    public ParentPanel getColumnLayout() {
        // Returns this tab, so changes to the layout change the tab itself.
        return this;
    }

    public LinkedList<ColumnMeta> getColumns() {
        return columns;
    }

    /**
     * @return the layout column showing the given model column, or null
     */
    public ColumnMeta findColumn(int modelIdx) {
        // Returns the first matching column; returns null when no column matches or the list is
        // empty.
        for (ColumnMeta column : columns) {
            if (column.getColumnId() == modelIdx) {
                return column;
            }
        }
        return null;
    }
}
