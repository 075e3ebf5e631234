package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the data view (view 3).
 */
public class RefreshViewAction extends AbstractAction {

    public RefreshViewAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens view 3 whatever the event; the action keeps no state of its own.
        MainFrame.openView(3, null);
    }
}
