package com.brabeza.ribbon;

/**
 * Applies the status chosen in a FilterToolBar's status combo.
 */
public class StatusComboListener extends DateComboListener {

    public StatusComboListener(FilterToolBar bar, String anyLabel) {
        super(bar, anyLabel);
    }

    @Override
    protected void apply() {
        // The selected index picks the criteria and is passed on with them.
        int index = bar.getStatusCombo(true).getSelectedIndex();
        bar.applyCriteria(FilterField.STATUS, bar.helper.statusCriteria(index), index);
    }
}
