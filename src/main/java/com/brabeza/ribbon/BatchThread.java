package com.brabeza.ribbon;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Opens the file named by the last line of the batch file, if there is one.
 */
public class BatchThread extends Thread {

    private final MainFrame frame;
    private final BufferedReader reader;
    private final String line;

    public BatchThread(MainFrame frame, BufferedReader reader, String line) {
        this.frame = frame;
        this.reader = reader;
        this.line = line;
    }

    @Override
    public void run() {
        // Closes the reader first, even without a line; close errors are ignored.
        if (null != reader) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        if (null == line) {
            return;
        }
        MainFrame.setFileName(frame.resolveFileName(line));
        // Loads only when the resolved name stored in MainFrame is non-null.
        if (null != MainFrame.getFileName()) {
            frame.loadFile();
        }
    }
}
