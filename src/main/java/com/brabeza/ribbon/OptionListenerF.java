package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the fourth choice in the options dialog.
 */
public class OptionListenerF implements ActionListener {

    private final OptionsDialog dialog;

    public OptionListenerF(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getModeLabel().setText(OptionsDialog.getLabelOptionD());
    }
}
