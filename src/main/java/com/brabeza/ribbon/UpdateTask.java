package com.brabeza.ribbon;

/**
 * Brings the main window's title and commands up to date on the event thread.
 */
public class UpdateTask implements Runnable {

    private final MainFrame frame;

    public UpdateTask(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        // Touches Swing components, so queue it on the event thread, for example with
        // SwingUtilities.invokeLater.
        frame.updateTitle();
    }
}
