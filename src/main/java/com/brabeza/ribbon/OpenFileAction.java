package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileAction extends AbstractAction {
    final AppFrame owner;
    private static final String commandKey = "".intern();

    OpenFileAction(AppFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals(commandKey)) {
            MainFrame.selectedPath = ((JFileChooser)e.getSource()).getSelectedFile().getAbsolutePath();
            MainFrame.selectedPath = owner.mainFrame.resolveFileName(MainFrame.selectedPath);
            if(MainFrame.selectedPath == null) {
                MainFrame.timer.schedule(new RefreshTask(owner.mainFrame), 100L);
            }
            if(Messages.mode == 0) {
                return;
            }
        }
        MainFrame.selectedPath = "";
    }
}
