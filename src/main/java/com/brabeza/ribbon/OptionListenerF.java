package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the fourth choice in the options dialog.
 */
public class OptionListenerF implements ActionListener {

    public OptionListenerF(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The label is reached through OptionsDialog statics, not through the constructor's
        // dialog.
        OptionsDialog.getModeLabel().setText(OptionsDialog.getLabelOptionD());
    }
}
