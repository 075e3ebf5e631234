package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: shows the page view (view 11).
 */
public class OpenAction extends AbstractAction {

    /**
     * frame is not kept; each press opens view 11 with no argument.
     */
    public OpenAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainFrame.openView(11, null);
    }
}
