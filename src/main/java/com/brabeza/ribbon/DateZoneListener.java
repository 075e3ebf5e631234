/*
 * Stores a newly selected date separator in the configuration and reloads the options dialog's
 * sample dates, skipping a choice equal to the last one applied.
 */
package com.brabeza.ribbon;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the date separator chosen in the options dialog to the sample dates.
 */
public class DateZoneListener implements ItemListener {

    private String separator;

    public DateZoneListener(OptionsDialog dialog, String currentSeparator) {
        this.separator = currentSeparator;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Combos also send DESELECTED events; only SELECTED ones act, so one change applies once.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        String chosen = (String) OptionsDialog.getSeparatorCombo().getSelectedItem();
        if (chosen != null && !chosen.equals(separator)) {
            separator = chosen;
            AppConfig.dateSeparatorSetting().setString(chosen);
            OptionsDialog.reloadDates();
        }
    }
}
