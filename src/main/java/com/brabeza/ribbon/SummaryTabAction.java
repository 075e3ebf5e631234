package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Shows the summary tab.
 */
public class SummaryTabAction extends AbstractAction {

    private final String tabName;

    public SummaryTabAction(MainFrame frame, String name, ImageIcon icon, String tabName) {
        super(name, icon);
        this.tabName = tabName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The summary tab's filter is read when clicked, not when the action is made.
        MainFrame.openView(0, new ItemSelection(tabName, MainFrame.summaryTab.getParentPanel().getFilter()));
    }
}
