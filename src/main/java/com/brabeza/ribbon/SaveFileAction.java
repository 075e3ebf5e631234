package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the diagram (view 10).
 */
public class SaveFileAction extends AbstractAction {

    public SaveFileAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens view 10 whatever the event; the action keeps no state of its own.
        MainFrame.openView(10, null);
    }
}
