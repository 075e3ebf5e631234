package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row of the options dialog with its check box.
 */
public class PasswordToggleListener implements ActionListener {

    public PasswordToggleListener(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The row is refreshed through an OptionsDialog static; the constructor's dialog is not
        // kept.
        OptionsDialog.refreshPasswordRow();
    }
}
