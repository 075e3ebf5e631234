package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the third choice in the options dialog.
 */
public class OptionListenerE implements ActionListener {

    public OptionListenerE(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The label is reached through OptionsDialog statics, not through the constructor's
        // dialog.
        OptionsDialog.getModeLabel().setText(OptionsDialog.getLabelOptionC());
    }
}
