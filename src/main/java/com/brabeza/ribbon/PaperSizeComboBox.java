package com.brabeza.ribbon;

import javax.swing.JComboBox;

class PaperSizeComboBox extends JComboBox<String> {
    final PageSetupPanel owner;

    PaperSizeComboBox(PageSetupPanel owner, String[] items, Object unused) {
        super(items);
        this.owner = owner;
    }
}
