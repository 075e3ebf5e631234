package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date option chosen in a FilterToolBar's date combo. The status
 * and type combo listeners extend it, applying their own combo's choice.
 */
public class DateComboListener implements ActionListener {

    protected final FilterToolBar bar;
    // caption of the "any" entry, the combo's first entry
    private final String anyLabel;

    public DateComboListener(FilterToolBar bar, String anyLabel) {
        this.bar = bar;
        this.anyLabel = anyLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Changes the bar makes itself while refreshing are ignored, so filling the combo applies
        // no filter.
        if (bar.isRefreshing()) {
            return;
        }
        apply();
    }

    protected void apply() {
        Object selected = bar.getDateCombo(true).getSelectedItem();
        // No selection is treated as the "any" entry.
        bar.applyDateSelection(selected == null ? anyLabel : selected.toString(), null);
    }
}
