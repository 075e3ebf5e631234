/*
 * Reads the index chosen in the toolbar's level combo and applies the matching level criteria
 * through the toolbar, together with that index.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies the outline level chosen in a FilterToolBar's level combo.
 */
public class LevelComboAction extends AbstractAction {

    private final FilterToolBar bar;

    public LevelComboAction(FilterToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // While the toolbar reports that it is refreshing, combo events are ignored and no
        // criteria are applied.
        if (bar.isRefreshing()) {
            return;
        }
        int index = bar.getLevelCombo(true).getSelectedIndex();
        bar.applyCriteria(FilterField.LEVEL, bar.helper.levelCriteria(index), index);
    }
}
