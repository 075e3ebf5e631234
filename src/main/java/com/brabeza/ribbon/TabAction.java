package com.brabeza.ribbon;

import com.brabeza.ParentPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Shows the document tab it was made for.
 */
public class TabAction extends AbstractAction {

    private final ParentPanel tab;

    public TabAction(MainFrame frame, String name, ImageIcon icon, ParentPanel tab) {
        super(name, icon);
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Caption and filter are read when clicked, so later changes to the tab apply.
        MainFrame.openView(0, new ItemSelection(tab.getCaption(), tab.getFilter()));
    }
}
