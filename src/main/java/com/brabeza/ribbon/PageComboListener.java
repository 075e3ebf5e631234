/*
 * Hands the index chosen in the firing combo box, and the owning panel, to PageNavigationPanel's
 * static page selector; no selection passes -1.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PageComboListener implements ActionListener {
    final PageNavigationPanel owner;

    PageComboListener(PageNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageNavigationPanel.selectPageFrom(owner, ((JComboBox) e.getSource()).getSelectedIndex());
    }
}
