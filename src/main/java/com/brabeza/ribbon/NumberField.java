package com.brabeza.ribbon;

import javax.swing.JTextField;

/**
 * A text field for a number; FormPanel.addNumberField gives it a range verifier.
 */
public class NumberField extends JTextField {

    /**
     * Text and column count pass straight to JTextField; nothing is parsed here.
     */
    public NumberField(String text, int columns) {
        super(text, columns);
    }
}
