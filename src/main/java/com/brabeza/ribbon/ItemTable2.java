package com.brabeza.ribbon;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** Table of the item selection dialog; its columns come from the model. */
@SuppressWarnings("serial")
class ItemTable2 extends JTable {

    ItemTable2(Catalog owner) {
        super();
        // The columns are rebuilt from the model whenever its structure changes.
        setAutoCreateColumnsFromModel(true);
        // At most one row can be selected at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFillsViewportHeight(true);
    }
}
