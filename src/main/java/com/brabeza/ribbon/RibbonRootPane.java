package com.brabeza.ribbon;

import javax.swing.JRootPane;

/**
 * The root pane of the ribbon window. It takes over the hidden menu bar (and with it the
 * menu accelerators) that the main window had installed.
 */
public class RibbonRootPane extends JRootPane {

    public RibbonRootPane(JFrameRibbonTest frame) {
        // The frame's menu bar must exist first; a null bar leaves this pane without one.
        setJMenuBar(frame.getJMenuBar());
    }
}
