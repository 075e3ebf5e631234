package com.brabeza.ribbon;

import javax.swing.JComboBox;

class PrinterComboBox extends JComboBox<String> {
    final PageSetupPanel owner;

    PrinterComboBox(PageSetupPanel owner, String[] items, Object unused) {
        super(items);
        this.owner = owner;
    }
}
