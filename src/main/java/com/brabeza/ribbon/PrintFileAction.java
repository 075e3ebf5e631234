package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the page browser (view 4).
 */
public class PrintFileAction extends AbstractAction {

    public PrintFileAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens view 4 whatever the event; the action keeps no state of its own.
        MainFrame.openView(4, null);
    }
}
