/*
 * Accepts a text field only when its trimmed text parses as an int of zero or more, and only then
 * applies the owner's offsets; empty, negative or non-numeric text is rejected, and the input is
 * cast to JTextField.
 */
package com.brabeza.ribbon;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class ParameterVerifier extends InputVerifier {
    final PageSetupPanel owner;

    ParameterVerifier(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextField) input).getText().trim();
        try {
            if (Integer.parseInt(text) < 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // Offsets are applied only after the value has passed, so rejected text never reaches
        // them.
        PageSetupPanel.accessApplyOffsets(owner);
        return true;
    }
}
