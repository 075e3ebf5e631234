package com.brabeza.ribbon;

import javax.swing.JButton;
import javax.swing.JComboBox;

/** Combo box of a ribbon group, with the arrow button that opens its list. */
@SuppressWarnings({"serial", "rawtypes"})
class ArrowComboBox extends JComboBox {

    // super() starts it empty, with the default combo box model.
    ArrowComboBox(RibbonPanel owner, JButton arrow) {
        super();
    }
}
