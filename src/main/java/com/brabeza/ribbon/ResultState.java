package com.brabeza.ribbon;

import java.util.Vector;

import com.brabeza.ResultRow;

/**
 * One state of the search result view: the result rows, the view mode (0 notes, 1 names,
 * 2 note texts, 3 a custom text column, 4 a date column), the column shown and the page.
 */
public class ResultState implements SourceData {

    private Vector<ResultRow> rows;
    private int viewMode;
    private int groupColumn;
    private int pageNumber;

    public ResultState(Vector rows, int viewMode, int groupColumn) {
        // Without a page number the state starts on page 1.
        this(rows, viewMode, groupColumn, 1);
    }

    public ResultState(Vector rows, int viewMode, int groupColumn, int pageNumber) {
        // The vector is kept as given, not copied; later changes to it show in this state.
        this.rows = rows;
        this.viewMode = viewMode;
        this.groupColumn = groupColumn;
        this.pageNumber = pageNumber;
    }

    public Vector<ResultRow> getRows() {
        return rows;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getGroupColumn() {
        return groupColumn;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
