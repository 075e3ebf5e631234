/*
 * Renders table cells so they look like the table's header. Each call copies the header's
 * foreground, background and font onto this one reused label, sets the value's text and a border
 * looked up from the UIManager, and returns the label itself. The preferred size keeps the label's
 * natural width but always reports the height fixed at construction, so every rendered cell is the
 * same height.
 */
package com.brabeza.ribbon;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class HeaderCellRenderer extends DefaultTableCellRenderer {

    /**
     * Height in pixels returned by getPreferredSize, whatever the content.
     */
    final int rowHeight;

    HeaderCellRenderer(MainFrame owner, int rowHeight) {
        this.rowHeight = rowHeight;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object
            value, boolean isSelected, boolean hasFocus, int row, int
            column) {
        // The same component is reused for every cell, so without a table or header the colours
        // and font stay as the previous call left them.
        if (table != null) {
            JTableHeader header = table.getTableHeader();

            if (header != null) {
                setForeground(header.getForeground()
                );
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }

        // A null value renders as empty text, not as "null".
        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder(borderKey));

        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width, rowHeight);
    }
    
    private final static String borderKey = decode("");

    /**
     * Decode a string stored with a repeating five-value XOR mask.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 16;
                    break;
            }
            // Each character is XORed with a mask chosen by its index mod 5, and applying the same
            // masks again restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
