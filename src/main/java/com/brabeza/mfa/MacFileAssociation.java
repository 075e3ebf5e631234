/*
 * Receives the files the operating system asks the program to open. The constructor registers a
 * handler only when the desktop supports open-file requests. The handler keeps the first file's
 * absolute path for getFileName, which stays null until a request arrives, and then passes the
 * event on.
 */
package com.brabeza.mfa;

import java.awt.Desktop;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.util.List;

/**
 * The file the system hands over when a project file is opened with the program (Mac).
 */
public class MacFileAssociation {

    private String fileName = null;
    private OpenFilesHandler listener = null;

    public MacFileAssociation() {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE)) {
            Desktop.getDesktop().setOpenFileHandler(this::openFiles);
        }
    }

    private void openFiles(OpenFilesEvent event) {
        List<File> files = event.getFiles();
        if (files != null && !files.isEmpty()) {
            fileName = files.get(0).getAbsolutePath();
        }
        if (listener != null) {
            listener.openFiles(event);
        }
    }

    /**
     * Replaces any earlier listener, so only one is kept.
     */
    public void addFileOpenListener(OpenFilesHandler listener) {
        this.listener = listener;
    }

    public String getFileName() {
        return fileName;
    }
}
