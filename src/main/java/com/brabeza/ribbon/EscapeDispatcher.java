/*
 * Intercepts key events: an Escape press while the given frame is the active window and MainFrame
 * has a bottom view hides that view.
 */
package com.brabeza.ribbon;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;

/**
 * Escape in the main window closes its lower pane.
 */
public class EscapeDispatcher implements KeyEventDispatcher {

    private final MainFrame frame;
    private final KeyboardFocusManager focusManager;

    public EscapeDispatcher(MainFrame frame, KeyboardFocusManager focusManager) {
        this.frame = frame;
        this.focusManager = focusManager;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        Window window = focusManager.getActiveWindow();
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE
                && window == frame && MainFrame.hasBottomView()) {
            MainFrame.hideBottomView();
            // Returning true ends dispatch, so no component also handles this Escape; false lets
            // every other key go on as usual.
            return true;
        }
        return false;
    }
}
