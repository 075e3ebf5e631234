package com.brabeza.ribbon;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;

/**
 * Opens the project file the system hands over (Mac), once the main window has started;
 * before that, the window takes the file itself when it starts.
 */
public class FileOpenHandler implements OpenFilesHandler {

    public FileOpenHandler() {
    }

    @Override
    public void openFiles(OpenFilesEvent event) {
        // Before the start the window takes the file itself, so nothing is done here.
        if (event.getFiles() == null || event.getFiles().isEmpty() || !MainFrame.started) {
            return;
        }
        MainFrame frame = MainFrame.instance;
        // Only the first file is opened; any others are ignored.
        MainFrame.setFileName(frame.resolveFileName(event.getFiles().get(0).getAbsolutePath()));
        // resolveFileName may give null, and then nothing is loaded.
        if (null != MainFrame.getFileName()) {
            frame.loadFile();
        }
    }
}
