/*
 * Shows the project's data in a grid whose columns are built by hand from the GridModel instead of
 * being created automatically, so each view mode gets its own column set. The constructor sets up
 * the model, renderer and mouse listener through initTable, rebuildColumns swaps the columns for a
 * mode, and copySelection puts a rectangular cell selection on the system clipboard as
 * tab-separated text. Releasing the mouse in the table clears the selection of the table that the
 * owning view returns.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends JTable implements MouseListener {
    GridModel tableModel = null;
    CellRenderer cellRenderer = null;
    ProjectData dataSource = null;
    /**
     * Columns this class added, kept so the next rebuild can remove exactly those by identifier.
     */
    Vector<TableColumn>
            columns = null;

    private ViewContext owner = null;

    private static final String errorKey = "".intern();

    public DataTable(ViewContext owner) {
        this.owner = owner;
        this.dataSource = (ProjectData)owner.getProjectData();
        initTable();
        // Created after initTable, so rebuildColumns must not run before the constructor returns.
        columns = new Vector<TableColumn>();
    }

    public void initTable() {
        tableModel = new GridModel(dataSource);
        // Turned off before setModel, otherwise setting the model would generate default columns
        // that this class does not track in columns.
        setAutoCreateColumnsFromModel(false);
        setModel(tableModel);
        setRowHeight(19);
        setGridColor(AppUtils.lightBackground);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(AUTO_RESIZE_OFF);
        // With row and column selection both allowed as well, the user can select a block of
        // cells, which is the shape copySelection accepts.
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        cellRenderer = new CellRenderer(tableModel);
        addMouseListener(this);
    }

    public void rebuildColumns(int viewMode) {
        boolean debug = ProjectData.debug;
        tableModel.setMode(viewMode);
        removeOld:
        {
            for(int i = 0; i < columns.size(); i++) {
                removeColumn(getColumn((columns.elementAt(i)).getIdentifier()));
                if(debug) {
                    break removeOld;
                }
            }
            columns.removeAllElements();
        }
        int i = 0;
        for(; i < tableModel.getColumnCount(); i++) {
            ColumnInfo2 col = (ColumnInfo2)tableModel.getColumnInfo(i);
            // Preferred width 40, the shared renderer, and a null editor so JTable falls back to
            // its default editor for the column class.
            TableColumn nextColumn = new TableColumn(col.modelIndex, 40, cellRenderer, null);
            nextColumn.setIdentifier(col.identifier);
            columns.add(nextColumn);
            addColumn(nextColumn);
            if(debug) {
                return;
            }
            if(debug) {
                break;
            }
        }

        revalidate();
        repaint();
    }

    public void copySelection() {
        boolean debug = ProjectData.debug;
        StringBuffer cbText = new StringBuffer();
        int numColumns = getSelectedColumnCount();
        int numRows = getSelectedRowCount();
        int[] rowsSelected = getSelectedRows();
        int[] colsSelected = getSelectedColumns();
        // Only a contiguous block is copied: for rows 2,3,4 the count 3 matches both the array
        // length and the span 4-2+1, while rows 2 and 4 give a count of 2 but a span of 3 and are
        // rejected; columns are checked the same way.
        if(rowsSelected.length > 0 && colsSelected.length > 0 && (numRows - 1 == rowsSelected[rowsSelected.length - 1] - rowsSelected[0] && numRows == rowsSelected.length) && ((numColumns - 1 == colsSelected[colsSelected.length - 1] - colsSelected[0] && numColumns == colsSelected.length))) {
            int i = 0;
            rows:
            while(i < numRows) {
                for(int j = 0; j < numColumns; j++) {
                    // Selected columns are view indexes, so each is mapped to its model index
                    // before the value is read, which keeps the copy correct after the user
                    // reorders columns.
                    int modelIndex = convertColumnIndexToModel(colsSelected[j]);
                    Object cellObj = tableModel.getValueAt(rowsSelected[i], modelIndex);
                    if(debug) {
                        break rows;
                    }
                    // empty cells and dates contribute no text
                    cell:
                    {
                        if(cellObj == null) {
                            cbText.append("");
                            if(!debug) {
                                break cell;
                            }
                        }
                        if(!(cellObj instanceof Date)) {
                            cbText.append(cellObj);
                        }
                    }
                    // Tabs go only between cells, and every row, the last included, ends with a
                    // newline.
                    if(j < numColumns - 1) {
                        cbText.append("\t");
                    }
                }

                cbText.append("\n");
                i++;
            }
            StringSelection strSel = new StringSelection(cbText.toString());
            // The selection object is also passed as its own clipboard owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(strSel, strSel);
        } else {
            MessageBox.showError(20, errorKey);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.getTable().clearSelection();
    }
}
