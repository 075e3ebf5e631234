/*
 * Each key event is passed on to MainFrame.currentView's view when that view implements
 * KeyListener. Otherwise the event is dropped.
 */
package com.brabeza.ribbon;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Hands the keys typed in the main window to the view shown, if it takes keys.
 */
public class FrameKeyListener implements KeyListener {

    public FrameKeyListener(MainFrame frame) {
    }

    /**
     * The view is looked up on every call, so after a view switch keys go to the new view at once.
     * A null currentView yields null.
     */
    private static KeyListener target() {
        if (null != MainFrame.currentView && MainFrame.currentView.getView() instanceof KeyListener) {
            return (KeyListener) MainFrame.currentView.getView();
        }
        return null;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (null != target()) {
            target().keyPressed(e);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (null != target()) {
            target().keyReleased(e);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (null != target()) {
            target().keyTyped(e);
        }
    }
}
