package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the status chosen in a FilterToolBar's status combo.
 */
public class StatusComboListener implements ActionListener {

    private final FilterToolBar bar;
    // caption of the "any status" entry, the combo's first entry
    private final String anyLabel;

    public StatusComboListener(FilterToolBar bar, String anyLabel) {
        this.bar = bar;
        this.anyLabel = anyLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bar.isRefreshing()) {
            return;
        }
        int index = bar.getStatusCombo(true).getSelectedIndex();
        bar.applyCriteria(FilterField.STATUS, bar.helper.statusCriteria(index), index);
    }
}
