package com.brabeza.ribbon;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** Table of the item selection dialog; its columns come from the model. */
@SuppressWarnings("serial")
class ItemTable2 extends JTable {
    final Catalog owner;

    ItemTable2(Catalog owner) {
        super();
        this.owner = owner;
        setAutoCreateColumnsFromModel(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFillsViewportHeight(true);
    }
}
