package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Runs the current view's job behind a "please wait" message.
 */
public class ToolAction extends AbstractAction {

    private final MainFrame frame;

    public ToolAction(MainFrame frame, String name, ImageIcon icon) {
        super(name, icon);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The frame runs the job; the action itself only holds the name and icon.
        frame.runViewTask();
    }
}
