/*
 * Table model over the items that Catalog.getItems returns for its owner, shown in five columns.
 * Column 0 is the checkbox state from owner.checked; column 1 is value 181 followed by a suffix
 * string; column 2 is the name indented by nesting level; columns 3 and 4 are formatted dates.
 * Only column 0 is editable. Editing it writes owner.checked and passes the new selection to
 * Catalog.callCollect and then to Options.
 */
package com.brabeza.ribbon;

import com.brabeza.DataItem;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class RowTableModel extends AbstractTableModel {
    final Catalog owner;

    private static final String strings;

    static {
        // Each character is XORed with a five-value key cycle by its index. The one resulting
        // string serves as both the column 1 suffix and the indent unit.
        char[] text = "".toCharArray();
        int textSize = text.length;
        for (int i = 0, to = textSize; ; i = i + 1) {
            if (i < to) {
                char currentChar = text[i];
                final int ix = i;
                char letter;
                switch (ix % 5) {
                    case 0:
                        letter = 17;
                        break;
                    case 1:
                        letter = 80;
                        break;
                    case 2:
                        letter = 74;
                        break;
                    case 3:
                        letter = 77;
                        break;
                    default:
                        letter = 20;
                }
                text[i] = (char) (currentChar ^ letter);
            } else {
                strings = new String(text).intern();
                break;
            }
        }
    }

    public RowTableModel(Catalog owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        return Catalog.getItems(owner).size();
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each case fetches the row's item from Catalog.getItems again.
        switch (columnIndex) {
            case 0:
                return owner.checked[rowIndex];
            case 1:
                return ((DataItem) Catalog.getItems(owner).get(rowIndex)).getValue(181) + strings;
            case 2:
                DataItem item = (DataItem) Catalog.getItems(owner).get(rowIndex);

                // Value 8 is unboxed as an Integer, so it must be non-null.
                int level = (Integer) item.getValue(8);
                StringBuffer nameBuf = new StringBuffer();

                // indent by nesting level
                for (int i = 0; i < level; i++) {
                    // Two copies are added per level; level 3 puts six copies before the name.
                    nameBuf.append(strings).append(strings);
                }
                nameBuf.append(item.getValue(1).toString());
                // Returns a StringBuffer rather than a String.
                return nameBuf;
            case 3:
                return DateFormatter.formatWithLocalePattern((Date) ((DataItem) Catalog.getItems(owner).get(rowIndex)).getValue(2));
            case 4:
                return DateFormatter.formatWithLocalePattern((Date) ((DataItem) Catalog.getItems(owner).get(rowIndex)).getValue(3));
        }
        // Any column index outside 0 to 4 yields an empty string.
        return "";
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        // Other columns are ignored, matching isCellEditable.
        if (columnIndex == 0) {
            owner.checked[rowIndex] = (Boolean) aValue;

            // The changed cell is announced first, then the recomputed selection goes to
            // Catalog.callCollect and to Options with a false flag.
            fireTableCellUpdated(rowIndex, columnIndex);
            Catalog.callCollect(owner, Catalog.getSelected(owner));
            Options.getInstance().updateSelection(Catalog.getSelected(owner), false);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Returning Boolean.class lets JTable show column 0 as a checkbox. Other columns use the
        // AbstractTableModel default.
        if (columnIndex == 0)
            return Boolean.class;

        return super.getColumnClass(columnIndex);
    }
}
