package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the settings view (view 9).
 */
public class ReloadAction extends AbstractAction {

    public ReloadAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens view 9 whatever the event; the action keeps no state of its own.
        MainFrame.openView(9, null);
    }
}
