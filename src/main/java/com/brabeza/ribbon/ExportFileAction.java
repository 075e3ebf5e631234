package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the schedule view (view 1).
 */
public class ExportFileAction extends AbstractAction {

    public ExportFileAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // View 1 opens with no item selection handed on.
        MainFrame.openView(1, null);
    }
}
