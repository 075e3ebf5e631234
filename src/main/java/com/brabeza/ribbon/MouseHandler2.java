/*
 * Turns mouse events on a session's grid table into item actions: a double click opens the row's
 * item, a single click toggles or selects it, and popup triggers show the session's menu. A header
 * press and release bracket a column drag, and the column layout is saved only when that drag
 * changed it.
 */
package com.brabeza.ribbon;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import com.brabeza.DataItem;

/**
 * Mouse on a session's table and its header: popup menu, selection, outline
 * toggle, open on double click; a column moved or resized saves the layout.
 */
public class MouseHandler2 implements MouseListener, MouseMotionListener {
    private final Session session;
    /**
     * Passed along when a double click opens an item; null until setSearchText is called.
     */
    private String searchText = null;
    /**
     * Set on a header press and cleared on the matching release; null means no press is pending.
     */
    private ArrayList<Integer> pressedLayout = null;

    public MouseHandler2(Session session) {
        this.session = session;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!(e.getSource() instanceof GridTable) || e.isPopupTrigger()) {
            return;
        }
        GridTable table = (GridTable) e.getSource();
        RecordTableModel model = table.getRecordModel();
        int viewRow = table.rowAtPoint(e.getPoint());
        int viewCol = table.columnAtPoint(e.getPoint());
        if (viewRow < 0 || viewCol < 0) {
            return;
        }
        int modelRow = model.toModelRow(viewRow);
        DataItem item = model.rowAt(modelRow);
        if (item == null) {
            return;
        }
        // AWT reports the first click of a double click with a count of 1, so the row has already
        // been selected or toggled when the open runs.
        if (e.getClickCount() == 2) {
            ItemSelectionRules.openItem(model, modelRow, table.convertColumnIndexToModel(viewCol), session, searchText);
            return;
        }
        // A toggle only tells the session that the model changed; the selection stays as it was.
        if (ItemSelectionRules.canToggle(model, table, viewRow, viewCol)) {
            Session.notifyModelChanged(session);
            return;
        }
        model.makeSelection(item);
        MainFrame.notifyListeners(session);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Checked on both press and release because platforms raise the popup trigger on one or
        // the other.
        if (e.isPopupTrigger()) {
            session.showPopupMenu(e);
            return;
        }
        if (e.getSource() instanceof JTableHeader) {
            pressedLayout = currentLayout();
        }
        session.onMousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            session.showPopupMenu(e);
            return;
        }
        if (e.getSource() instanceof JTableHeader && pressedLayout != null) {
            // Equal lists mean the drag changed neither order nor width, so nothing is saved;
            // swapping two columns swaps their pairs, and the lists differ.
            if (!pressedLayout.equals(currentLayout())) {
                session.saveColumnLayout(true);
            }
            pressedLayout = null;
        }
        session.onMouseReleased(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!(e.getSource() instanceof GridTable)) {
            return;
        }
        JTable table = (JTable) e.getSource();
        int viewCol = table.columnAtPoint(e.getPoint());
        int modelCol = viewCol < 0 ? -1 : table.convertColumnIndexToModel(viewCol);
        // Model columns 185 to 187 get the hand cursor; a point outside every column gives -1 and
        // so the default cursor.
        boolean link = modelCol >= 185 && modelCol <= 187;
        table.setCursor(Cursor.getPredefinedCursor(link ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    // model index and width of every view column, in view order
    private ArrayList<Integer> currentLayout() {
        // Reads the session's table, not the event source; e.g. model column 3 (75 wide) followed
        // by model column 0 (120 wide) gives [3, 75, 0, 120].
        JTable table = session.getJTable();
        TableColumnModel columnModel = table.getColumnModel();
        ArrayList<Integer> layout = new ArrayList<Integer>();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            layout.add(Integer.valueOf(columnModel.getColumn(i).getModelIndex()));
            layout.add(Integer.valueOf(columnModel.getColumn(i).getWidth()));
        }
        return layout;
    }
}
