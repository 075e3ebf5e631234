package com.brabeza.ribbon;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * A password field whose Enter is handed to its owner.
 */
public class SecretField extends JPasswordField {

    public SecretField(ActionListener owner, String text) {
        super(text);
        // Enter in the field calls the owner's actionPerformed with this field as source.
        addActionListener(owner);
    }
}
