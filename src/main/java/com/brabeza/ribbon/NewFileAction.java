package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the first document tab.
 */
public class NewFileAction extends AbstractAction {

    /**
     * frame is not kept; each press opens view 0 with no argument.
     */
    public NewFileAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainFrame.openView(0, null);
    }
}
