package com.brabeza.ribbon;

import javax.swing.JFileChooser;

/**
 * Asks on the event thread for the primary file of a merged project. The loader thread
 * waits for {@link MainFrame#pendingFile}: the chosen path, or "" when cancelled.
 */
public class PrimaryFileTask implements Runnable {

    private final MainFrame frame;

    public PrimaryFileTask(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        JFileChooser chooser = new JFileChooser();
        String last = AppConfig.getInstance().getLastDirectory();
        // An unset or empty last directory leaves the chooser at its default directory.
        if (last != null && last.length() > 0) {
            chooser.setCurrentDirectory(new java.io.File(last));
        }
        // Cancel, closing the dialog and errors all store "", never null, so the waiting loader
        // always gets a value.
        if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(frame)) {
            MainFrame.pendingFile = chooser.getSelectedFile().getAbsolutePath();
        } else {
            MainFrame.pendingFile = "";
        }
    }
}
