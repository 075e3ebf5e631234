package com.brabeza.ribbon;

import java.util.TimerTask;

/**
 * Tells in the status line which large file is being loaded.
 */
public class LargeFileTask extends TimerTask {

    public LargeFileTask(MainFrame frame) {
    }

    @Override
    public void run() {
        // Before the status line exists, the task does nothing.
        if (MainFrame.statusLabel != null) {
            MainFrame.statusLabel.setText(MainFrame.getFileName());
        }
    }
}
