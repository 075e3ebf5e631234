package com.brabeza.ribbon;

import javax.swing.JPanel;

/**
 * The row of the item browser that holds its Back and Next buttons.
 */
class ButtonRowPanel extends JPanel {

    /**
     * The owner is not kept and no buttons are added here.
     */
    ButtonRowPanel(PageBrowser owner) {
    }
}
