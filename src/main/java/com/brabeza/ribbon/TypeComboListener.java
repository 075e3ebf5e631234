package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the type chosen in a FilterToolBar's type combo.
 */
public class TypeComboListener implements ActionListener {

    private final FilterToolBar bar;
    // caption of the "any type" entry, the combo's first entry
    private final String anyLabel;

    public TypeComboListener(FilterToolBar bar, String anyLabel) {
        this.bar = bar;
        this.anyLabel = anyLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (bar.isRefreshing()) {
            return;
        }
        int index = bar.getTypeCombo(true).getSelectedIndex();
        bar.applyCriteria(FilterField.TYPE, bar.helper.typeCriteria(index), index);
    }
}
