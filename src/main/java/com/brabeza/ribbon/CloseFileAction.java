package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Tool bar command of the main window: ends the program.
 */
public class CloseFileAction extends AbstractAction {

    private final MainFrame frame;

    public CloseFileAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passes exit status 0 to the frame's scheduled exit instead of ending the program here.
        frame.scheduleExit(0);
    }
}
