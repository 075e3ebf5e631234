/*
 * Each click opens view 0 with a fresh ItemSelection of the stored tab name and the filter that
 * the detail tab's parent panel holds at that moment.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Shows the detail tab.
 */
public class DetailTabAction extends AbstractAction {

    private final String tabName;

    public DetailTabAction(MainFrame frame, String name, ImageIcon icon, String tabName) {
        super(name, icon);
        this.tabName = tabName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainFrame.openView(0, new ItemSelection(tabName, MainFrame.detailTab.getParentPanel().getFilter()));
    }
}
