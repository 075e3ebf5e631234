package com.brabeza.ribbon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

/**
 * Asks where a table export goes and opens that file.
 */
public class ExportStreams {

    /**
     * @param type 0 formatted, 1 plain text (the chooser is the same for both)
     * @return the opened file, or null when the user cancels or it cannot be opened
     */
    public static FileOutputStream openStream(int type) {
        JFileChooser chooser = new JFileChooser(AppConfig.getInstance().getLastDirectory());
        if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(MainFrame.instance)) {
            return null;
        }
        File file = chooser.getSelectedFile();
        // The folder is remembered before the file is opened, so it is kept for next time even if
        // opening fails.
        AppConfig.getInstance().setLastDirectory(file.getParent());
        try {
            // The caller owns the stream and must close it.
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            MessageBox.showError(e.getMessage());
            return null;
        }
    }
}
