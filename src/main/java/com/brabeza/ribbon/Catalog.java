/*
 * A modal dialog that lists the current document's items in a table with a check column, so the
 * user can pick a selection. The constructor only builds the layout, and open must run before any
 * label click, because open fills allItems, checked and the model. open clones the caller's vector
 * and then shows the dialog. The select links rewrite checked and push the rebuilt selection to
 * Options. OK hands selectedItems to Options with true. Cancel and closing the window hand back
 * the clone with false. The static helpers let other classes reach a dialog's private state and
 * methods.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.DataItem;

public class Catalog
		extends JDialog
		implements TableModelListener, MouseListener, WindowListener
{
	/**
	 * These field initializers run after the static block, so encodedStrings is already filled
	 * when Messages looks its entries up.
	 */
	private String okText = Messages.getText(encodedStrings[3]);
	private String cancelText = Messages.getText(encodedStrings[4]);
	private Vector<DataItem> selectedItems = null;
	private LinkedList<DataItem> allItems = null;
	RowTableModel model = null;
	JTable table = null;
	JScrollPane scrollPane = null;
	/**
	 * Indexed like allItems, so checked[i] belongs to allItems.get(i); open, tableChanged and the
	 * link clicks write it.
	 */
	Boolean[] checked = null;
	private static final String selectAllText;
	private static final String selectNoneText;
	private static final String selectCriticalText;
	/**
	 * Snapshot of the selection taken in open; cancel sends it back to Options so changes pushed
	 * by the link clicks are undone.
	 */
	private Vector<DataItem> original;
	private static final String[] encodedStrings;

	/**
	 * decode changes the array from toChars in place and returns an interned string.
	 */
	static
	{
		encodedStrings = new String[]{
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
		selectAllText = Messages.getText(decode(toChars("")));
		selectNoneText = Messages.getText(decode(toChars("")));
		selectCriticalText = Messages.getText(decode(toChars("")));
	}

	public Catalog()
	{
		// Owned by the main window, so the modal dialog stays tied to it.
		super(MainFrame.instance);
		setModal(true);
		setResizable(false);
		final int nWidth = (int) AppUtils.scaleByFontScale(600);
		final int nHeight = (int) AppUtils.scaleByFontScale(500);
		setSize(nWidth, nHeight);
		JLabel captionLabel = new JLabel(Messages.getText(encodedStrings[2]));
		JLabel selectAllLabel = new JLabel(selectAllText);
		JLabel selectNoneLabel = new JLabel(selectNoneText);
		JLabel selectCriticalLabel = new JLabel(selectCriticalText);
		Font labelFont = new Font(AppUtils.getDefaultFont().getName(), Font.BOLD, AppUtils.getDefaultFont().getSize());
		selectAllLabel.setFont(labelFont);
		selectAllLabel.setForeground(Color.blue);
		// The three labels act as links. mouseClicked tells them apart only by comparing their
		// text with the three static texts, so those texts must differ.
		selectAllLabel.addMouseListener(this);
		selectNoneLabel.setFont(labelFont);
		selectNoneLabel.setForeground(Color.blue);
		selectNoneLabel.addMouseListener(this);
		selectCriticalLabel.setFont(labelFont);
		selectCriticalLabel.setForeground(Color.blue);
		selectCriticalLabel.addMouseListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		this.addWindowListener(this);
		Action btnOkAction = new OkAction(this, okText);
		Action btnCancelAction = new CancelAction(this, cancelText);
		JButton btnOk = new JButton(btnOkAction);
		JButton btnCancel = new JButton(btnCancelAction);
		buttonPanel.add(captionLabel);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(selectAllLabel);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		buttonPanel.add(selectNoneLabel);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		buttonPanel.add(selectCriticalLabel);
		buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
		buttonPanel.add(btnOk);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(btnCancel);
		Container content = this.getContentPane();
		// The table gets the dialog now but gets no model until open runs.
		table = new ItemTable2(this);
		scrollPane = new JScrollPane(table);
		Dimension dim = new Dimension(100, (int) (420 * AppUtils.getFontScale()));
		scrollPane.setPreferredSize(dim);
		content.add(scrollPane, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		// Pressing Enter in the dialog triggers OK.
		this.getRootPane().setDefaultButton(btnOk);
		scrollPane.revalidate();
		scrollPane.repaint();
		if (Options.flag) MainFrame.messageFlag = !MainFrame.messageFlag;
		return;
	}

	public void open(Vector<DataItem> selected)
	{
		model = new RowTableModel(this);
		// Columns are added by hand, each with model index 0. The loop below then sets the final
		// widths, headers and renderers by view position, so widths such as 330 become 300.
		TableColumn tcCheck = new TableColumn(0, 40);
		TableColumn tcId = new TableColumn(0, 20);
		TableColumn tcName = new TableColumn(0, 330);
		TableColumn tcStart = new TableColumn(0, 60);
		TableColumn tcFinish = new TableColumn(0, 60);
		table.addColumn(tcCheck);
		table.addColumn(tcId);
		table.addColumn(tcName);
		table.addColumn(tcStart);
		table.addColumn(tcFinish);
		// Vector.clone is shallow, so original shares the DataItem objects. selectedItems stays
		// the caller's own vector, and collectChecked edits it in place.
		original = (Vector<DataItem>) selected.clone();
		selectedItems = selected;
		allItems = MainFrame.getCurrentDocument().getItems();
		checked = new Boolean[allItems.size()];
		int i = 0;
		do
		{
			if (i >= checked.length)
			{
				break;
			}
			// contains compares with DataItem.equals, so an item counts as checked if an equal
			// item is in the selection.
			checked[i] = selectedItems.contains(allItems.get(i));
			i++;
		}
		while (!Options.flag);
		table.setModel(model);
		// The listener is added after setModel, so it watches the new model.
		table.getModel().addTableModelListener(this);
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		table.getTableHeader().setReorderingAllowed(false);
		CellRenderer2 renderer = new CellRenderer2(this);
		int col = 0;
		do
		{
			if (col >= 5) break;
			TableColumn tc = table.getColumnModel().getColumn(col);
			switch (col)
			{
			case 0:
				tc.setPreferredWidth(40);
				tc.setHeaderValue(Messages.getText(encodedStrings[8]));
				break;
			case 1:
				tc.setPreferredWidth(50);
				tc.setHeaderValue(Messages.getText(encodedStrings[7]));
				tc.setCellRenderer(renderer);
				break;
			case 2:
				tc.setPreferredWidth(300);
				tc.setHeaderValue(Messages.getText(encodedStrings[6]));
				break;
			case 3:
				tc.setHeaderValue(Messages.getText(encodedStrings[9]));
				tc.setPreferredWidth(60);
				tc.setCellRenderer(renderer);
				break;
			case 4:
				tc.setHeaderValue(Messages.getText(encodedStrings[5]));
				tc.setPreferredWidth(60);
				tc.setCellRenderer(renderer);
				break;
			}
			col++;
		}
		while (!Options.flag);
		this.setLocation(30, 30);
		this.setLocationRelativeTo(MainFrame.instance);
		if (MainFrame.isRibbonBuild())
		{
			JFrameRibbonTest.applyFont(this);
		}
		// The dialog is modal, so setVisible blocks here until confirm or cancel hides it.
		this.setVisible(true);
		if (MainFrame.messageFlag) Options.flag = !Options.flag;
	}

	/**
	 * Sends the edited selection to Options with true and then clears both references, so the
	 * dialog holds no selection until the next open.
	 */
	private void confirm()
	{
		Options.getInstance().updateSelection(selectedItems, true);
		original = null;
		selectedItems = null;
		this.setVisible(false);
	}

	/**
	 * Refills the given vector in place from the model: column 0 gives the check and column 1
	 * gives the id text, which is trimmed and parsed. For example, " 12 " becomes 12, which is
	 * used to fetch the item from the current document. A null vector does nothing, and id text
	 * that is not a number throws NumberFormatException.
	 */
	private void collectChecked(Vector<DataItem> selection)
	{
		if (selection != null)
		{
			selection.clear();
			int i = 0;
			do
			{
				if (i >= allItems.size())
				{
					break;
				}
				Boolean bool_checked = (Boolean) model.getValueAt(i, 0);
				String str_Id = (String) model.getValueAt(i, 1);
				Integer Id = Integer.valueOf(str_Id.trim());
				DataItem item = MainFrame.getCurrentDocument().getItem(Id);
				if (bool_checked) selection.add(item);
				i++;
			}
			while (!Options.flag);
		}
	}

	private void cancel()
	{
		// Sends back the snapshot from open, not the vector the links may have changed.
		Options.getInstance().updateSelection(original, false);
		original = null;
		selectedItems = null;
		this.setVisible(false);
	}

	/**
	 * Only edits in column 0 are copied into checked, and only for the event's first row.
	 * Whole-table events carry column -1 and are ignored.
	 */
	public void tableChanged(TableModelEvent e)
	{
		int col = e.getColumn();
		switch (col)
		{
		case 0:
			int row = e.getFirstRow();
			TableModel model = (TableModel) e.getSource();
			Boolean bChecked = (Boolean) model.getValueAt(row, col);
			checked[row] = bChecked;
			break;
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		boolean selectAll;
		Object source = e.getSource();
		// Clicks on anything other than a JLabel are ignored.
		if (source instanceof JLabel)
		{
			JLabel label = (JLabel) source;
			if (label.getText().equals(selectCriticalText))
			{
				int i = 0;
				do
				{
					if (i >= checked.length)
					{
						break;
					}
					DataItem item = allItems.get(i);
					// Property 11 of the item is cast to Boolean and copied as its check.
					Boolean critical = (Boolean) item.getProperty(11);
					checked[i] = critical;
					i++;
				}
				while (!Options.flag);
			}
			else
			{
				// Any other link sets the flags to whether its text is the select-all text, so the
				// select-none link clears them.
				selectAll = label.getText().equals(selectAllText);
				int i = 0;
				do
				{
					if (i >= checked.length)
					{
						break;
					}
					checked[i] = selectAll;
					i++;
				}
				while (!Options.flag);
			}
			e.consume();
			scrollPane.revalidate();
			scrollPane.repaint();
			// The selection is rebuilt from the model and pushed with false, leaving the final
			// true update to confirm.
			collectChecked(selectedItems);
			Options.getInstance().updateSelection(selectedItems, false);
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		// Closing the window acts like Cancel and restores the snapshot.
		cancel();
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	/**
	 * Package-level access to a dialog's private confirm, cancel, lists and collectChecked.
	 */
	static void callConfirm(Catalog dialog)
	{
		dialog.confirm();
	}

	static void callCancel(Catalog dialog)
	{
		dialog.cancel();
	}

	static LinkedList getItems(Catalog dialog)
	{
		return dialog.allItems;
	}

	static Vector getSelected(Catalog dialog)
	{
		return dialog.selectedItems;
	}

	static void callCollect(Catalog dialog, Vector collect)
	{
		dialog.collectChecked(collect);
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		// a one-character string carries an extra mask on its first character
		if (chars.length == 1)
		{
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key picked by index mod 5, so indexes 0 and 5 use the same
	 * key.
	 */
	private static String decode(char[] chars)
	{
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 7;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
