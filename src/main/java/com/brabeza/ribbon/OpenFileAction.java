/*
 * When a file chooser fires the matching command, stores the chosen file's absolute path in
 * MainFrame.fileName and lets the owner's application state resolve it. A null result schedules a
 * RefreshTask 100 ms later. The resolved name is kept only when Messages.flag is 0; any other flag
 * value or command resets fileName to an empty string.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileAction extends AbstractAction {
    final FileDialogHost owner;
    private static final String commandKey = "".intern();

    OpenFileAction(FileDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals(commandKey)) {
            // The event source must be a JFileChooser with a selected file, otherwise the cast or
            // getAbsolutePath fails.
            MainFrame.fileName = ((JFileChooser)e.getSource()).getSelectedFile().getAbsolutePath();
            MainFrame.fileName = owner.appState.resolveFileName(MainFrame.fileName);
            if(MainFrame.fileName == null) {
                MainFrame.timer.schedule(new RefreshTask(owner.appState), 100L);
            }
            if(Messages.flag == 0) {
                return;
            }
        }
        MainFrame.fileName = "";
    }
}
