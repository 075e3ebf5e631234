package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the first choice: no label text in the options dialog.
 */
public class OptionListenerC implements ActionListener {

    public OptionListenerC(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clears the mode label, reached through OptionsDialog statics rather than the
        // constructor's dialog.
        OptionsDialog.getModeLabel().setText("");
    }
}
