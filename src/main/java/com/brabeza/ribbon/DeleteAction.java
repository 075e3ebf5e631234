package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the report view (view 2).
 */
public class DeleteAction extends AbstractAction {

    /**
     * The frame argument is not kept; the action opens its view through the static
     * MainFrame.openView.
     */
    public DeleteAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // View 2 opens with no item selection handed on.
        MainFrame.openView(2, null);
    }
}
