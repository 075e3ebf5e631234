package com.brabeza.ribbon;

/**
 * Commands of a record view: zoom, select, copy, export and scroll.
 */
public interface Refreshable {
    int getTotalRowHeight();

    void setRowHeight(int height);

    void navigate(boolean expand);

    void selectAll();

    void copySelection();

    /**
     * The export type is a plain int; no valid range is set by this interface.
     */
    void exportTo(int type);

    void scrollToRow(Integer rowKey, boolean animated);
}
