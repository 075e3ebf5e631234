/*
 * Plain Swing combo box of strings, filled from the given item array.
 */
package com.brabeza.ribbon;

import javax.swing.JComboBox;

class PaperSizeComboBox extends JComboBox<String> {

    PaperSizeComboBox(PageSetupPanel owner, String[] items, Object unused) {
        super(items);
    }
}
