package com.brabeza.ribbon;

import javax.swing.JFileChooser;

/**
 * Shows the main window's file chooser for opening a project file;
 * OpenFileAction2 handles the file chosen.
 */
class FileDialogHost {
    final MainFrame appState;

    FileDialogHost(MainFrame appState) {
        this.appState = appState;
    }

    void showOpenDialog() {
        // Created only once, so the listener is added only once.
        if (MainFrame.fileChooser == null) {
            MainFrame.fileChooser = new JFileChooser();
            MainFrame.fileChooser.addActionListener(new OpenFileAction2(this));
        }
        MainFrame.fileChooser.showOpenDialog(appState);
    }
}
