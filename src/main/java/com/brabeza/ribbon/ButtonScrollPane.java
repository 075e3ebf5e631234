package com.brabeza.ribbon;

import javax.swing.Box;
import javax.swing.JScrollPane;

/**
 * The scroll pane around the main window's column of view buttons.
 */
public class ButtonScrollPane extends JScrollPane {

    public ButtonScrollPane(MainFrame frame, Box buttons) {
        super(buttons);
        // Each arrow click or wheel notch scrolls 16 pixels. The frame is not kept.
        getVerticalScrollBar().setUnitIncrement(16);
    }
}
