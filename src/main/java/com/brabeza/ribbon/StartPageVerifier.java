package com.brabeza.ribbon;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class StartPageVerifier extends InputVerifier {
    final PageSetupPanel owner;

    StartPageVerifier(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextField) input).getText().trim();
        try {
            // Only whole numbers of 1 or more pass; blanks around the number are ignored.
            if (Integer.parseInt(text) < 1) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // The start page is applied only when the text passes.
        PageSetupPanel.accessApplyStartPage(owner);
        return true;
    }
}
