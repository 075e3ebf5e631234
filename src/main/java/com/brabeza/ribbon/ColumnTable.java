/*
 * A table over a ColumnTableModel built from the host's data model, whose columns are created by
 * hand whenever reloadColumns runs. copySelection puts one contiguous block of cells on the system
 * clipboard as tab-separated text. A mouse release clears the selection of the host's table. The
 * constructor must set host before initTable, because dataSource is read from it.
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

public class ColumnTable
		extends JTable
		implements MouseListener
{
	ColumnTableModel tableModel = null;
	DataModel dataSource = null;
	Vector<TableColumn> columns = null;
	ViewHost host = null;
	CellEditor editor = null;
	private static final String message;
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 41;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		message = new String(chars).intern();
	}

	public ColumnTable(ViewHost host)
	{
		this.host = host;
		// The cast needs the host's data model to be a DataModel.
		dataSource = (DataModel) this.host.getDataModel();
		columns = new Vector<TableColumn>();
		initTable();
	}

	public void initTable()
	{
		tableModel = new ColumnTableModel(dataSource);
		// Automatic column creation is off, so only the columns that reloadColumns adds appear,
		// and columns keeps them for removal on the next reload.
		setAutoCreateColumnsFromModel(false);
		setModel(tableModel);
		setRowHeight(19);
		setGridColor(AppUtils.lightBackground);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);
		// This single editor is shared by the columns built in reloadColumns.
		editor = new CellEditor(tableModel);
		this.addMouseListener(this);
	}

	/**
	 * Reloads the model for the given row count, removes the columns added last time by their
	 * identifiers, clears the list and then adds a width-40 column for the model's columns.
	 */
	public void reloadColumns(int rows)
	{
		tableModel.reload(rows);
		int i = 0;
		do
		{
			if (i >= columns.size())
			{
				columns.removeAllElements();
				break;
			}
			Object colId = columns.elementAt(i).getIdentifier();
			TableColumn col = getColumn(colId);
			removeColumn(col);
			i++;
		}
		while (!DataModel.flag);
		int col = 0;
		do
		{
			if (col >= tableModel.getColumnCount())
			{
				break;
			}
			ColumnInfo2 info = (ColumnInfo2) tableModel.getColumnInfo(col);
			// A null renderer leaves the table's default renderer for the column's class.
			TableColumn tableColumn = new TableColumn(info.modelIndex, 40, editor, null);
			tableColumn.setIdentifier(info.identifier);
			columns.add(tableColumn);
			addColumn(tableColumn);
			col++;
		}
		while (!DataModel.flag);
		revalidate();
		repaint();
	}

	public void copySelection()
	{
		StringBuffer sbf = new StringBuffer();
		int numcols = getSelectedColumnCount();
		int numrows = getSelectedRowCount();
		int[] rowsselected = getSelectedRows();
		int[] colsselected = getSelectedColumns();
		// Accepts only one rectangular block: the row count must equal the span from the first to
		// the last selected row plus one and also the number of selected rows, and the same holds
		// for columns. Rows 2,3,4 give 4-2 = 3-1 and pass, while rows 2 and 4 fail.
		if (rowsselected.length > 0 && colsselected.length > 0 && numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length && numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length)
		{
			int r = 0;
			do
			{
				if (r >= numrows)
				{
					break;
				}
				int c = 0;
				do
				{
					if (c >= numcols)
					{
						break;
					}
					// Maps the view position to the model index, since the view's column order can
					// differ from the model's.
					int vc = convertColumnIndexToModel(colsselected[c]);
					Object value = tableModel.getValueAt(rowsselected[r], vc);
					if (value == null)
					{
						sbf.append("");
					}
					else if (!(value instanceof Date))
					{
						// dates are left out of the copied text
						sbf.append(value);
					}
					if (c < numcols - 1)
					{
						sbf.append("\t");
					}
					c++;
				}
				while (!DataModel.flag);
				// Every copied row ends with a newline, including the last row.
				sbf.append("\n");
				r++;
			}
			while (!DataModel.flag);
			StringSelection stsel = new StringSelection(sbf.toString());
			// The StringSelection acts as both the contents and the clipboard owner.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
		}
		else
		{
			MessageBox.show(20, message);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		// Clears the selection of the host's table, which need not be this table.
		this.host.getTable().clearSelection();
	}
}
