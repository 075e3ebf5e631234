package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayListener implements ActionListener {
    final PageSetupPanel owner;

    TrayListener(PageSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The combo items must be Strings; any other item fails the cast.
        owner.settings.setTray((String) owner.trayCombo.getSelectedItem());
    }
}
