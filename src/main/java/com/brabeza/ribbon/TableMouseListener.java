package com.brabeza.ribbon;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import com.brabeza.DataItem;

/**
 * Mouse listener of a record table: a click on a row shows its details,
 * moving updates the cursor and leaving resets it
 */
public class TableMouseListener extends MouseInputAdapter
{
    private final TableMouseHandler handler;

    public TableMouseListener(TableMouseHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
        // Only a RecordTableView can turn the click into a row, so other handlers get cursor
        // updates only.
        if (!handler.canHandleMouse(event) || !(handler instanceof RecordTableView)) {
            return;
        }
        RecordTableView view = (RecordTableView)handler;
        int row = view.getTable().rowAtPoint(event.getPoint());
        // rowAtPoint gives -1 when the point is below the last row or outside the table.
        if (row < 0) {
            return;
        }
        // A null item means there is no record for that row, so nothing is filtered.
        DataItem item = view.getTableModel().rowForViewIndex(row);
        if (null != item) {
            view.applyFilter(item);
        }
    }

    @Override
    public void mouseMoved(MouseEvent event)
    {
        handler.updateCursor(event);
    }

    @Override
    public void mouseExited(MouseEvent event)
    {
        handler.showWaitCursor(event);
    }
}
