package com.brabeza.ribbon;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window ends the program.
 */
public class FrameWindowListener extends WindowAdapter {

    public FrameWindowListener() {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Every close request passes status 0.
        MainFrame.instance.scheduleExit(0);
    }
}
