package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date option chosen in a FilterToolBar's date combo.
 */
public class DateComboListener implements ActionListener {

    private final FilterToolBar bar;
    // caption of the "any date" entry, the combo's first entry
    private final String anyLabel;

    public DateComboListener(FilterToolBar bar, String anyLabel) {
        this.bar = bar;
        this.anyLabel = anyLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bar.isRefreshing()) {
            return;
        }
        Object selected = bar.getDateCombo(true).getSelectedItem();
        bar.applyDateSelection(selected == null ? anyLabel : selected.toString(), null);
    }
}
