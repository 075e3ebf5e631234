package com.brabeza.ribbon;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field whose Enter is handed to its owner.
 */
public class InputField extends JTextField {

    public InputField(ActionListener owner, String text) {
        super(text);
        // Pressing Enter in a JTextField fires an action event, which goes to the owner.
        addActionListener(owner);
    }
}
