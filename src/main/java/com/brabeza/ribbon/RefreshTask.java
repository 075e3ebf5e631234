package com.brabeza.ribbon;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Waits for a file: offers the main window's file chooser to open a project file.
 */
public class RefreshTask extends TimerTask {

    private final MainFrame frame;

    public RefreshTask(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer thread; the dialog has to be built on the Swing thread.
        SwingUtilities.invokeLater(() -> new FileDialogHost(frame).showOpenDialog());
    }
}
