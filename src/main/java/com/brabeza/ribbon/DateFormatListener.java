package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the sample dates of the options dialog when the date order changes.
 */
public class DateFormatListener implements ActionListener {

    /**
     * The dialog is not kept, since reloadDates is static.
     */
    public DateFormatListener(OptionsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsDialog.reloadDates();
    }
}
