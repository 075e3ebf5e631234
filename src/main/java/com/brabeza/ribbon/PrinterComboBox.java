/*
 * Plain Swing combo box of strings, filled from the given item array.
 */
package com.brabeza.ribbon;

import javax.swing.JComboBox;

class PrinterComboBox extends JComboBox<String> {

    PrinterComboBox(PageSetupPanel owner, String[] items, Object unused) {
        super(items);
    }
}
