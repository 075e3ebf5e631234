/*
 * Reads the selected index of the bar's resource combo and applies the helper's criteria for that
 * index to the RESOURCE field, also passing the index itself.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies the resource or resource group chosen in a FilterToolBar's resource combo.
 */
public class ResourceComboAction extends AbstractAction {

    private final FilterToolBar bar;

    public ResourceComboAction(FilterToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Selection changes that happen while the bar refreshes apply nothing.
        if (bar.isRefreshing()) {
            return;
        }
        int index = bar.getResourceCombo(true).getSelectedIndex();
        bar.applyCriteria(FilterField.RESOURCE, bar.helper.resourceCriteria(index), index);
    }
}
