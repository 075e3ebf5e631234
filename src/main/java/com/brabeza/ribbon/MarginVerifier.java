/*
 * Checks a margin text field: its trimmed text must parse as a number of zero or more.
 */
package com.brabeza.ribbon;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class MarginVerifier extends InputVerifier {
    final PageSetupPanel owner;

    MarginVerifier(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextField) input).getText().trim();
        try {
            if (Double.parseDouble(text) < 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // Margins are applied only once the text passes; a false result leaves them as they were.
        PageSetupPanel.accessApplyMargins(owner);
        return true;
    }
}
