/*
 * Runs the popup teardown once. It runs when focus leaves for a component outside the window, or
 * when focusLost is called with null. It hides and disposes the window, takes the shown panel out
 * of it, clears the shared PopupButton fields and lays out the button's parent again.
 */
package com.brabeza.ribbon;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Closes a popup window when it loses the focus (or when called with a null event):
 * hides and disposes the window and gives the shown panel back to the ribbon.
 */
class PopupListener implements FocusListener {
    final PopupButton owner;
    final JWindow window;
    private boolean closed = false;

    PopupListener(PopupButton owner, JWindow window) {
        this.owner = owner;
        this.window = window;
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        if (e != null) {
            Component other = e.getOppositeComponent();
            // Focus moving to a component inside the popup keeps it open.
            if (other != null && SwingUtilities.isDescendingFrom(other, window)) {
                return;
            }
        }
        // The flag makes any later call do nothing.
        if (closed) {
            return;
        }
        closed = true;
        window.setVisible(false);
        window.dispose();
        RibbonPanelBase panel = owner.createPopupContent();
        if (panel != null) {
            // Clearing inPopup lets RibbonLayout add the panel back to the ribbon when its group
            // is not collapsed.
            panel.setInPopup(false);
            Container parent = panel.getParent();
            if (parent != null && SwingUtilities.isDescendingFrom(parent, window)) {
                parent.remove(panel);
            }
        }
        // Cleared only while they still point at this window, so a newer popup stays recorded.
        if (PopupButton.popupWindow == window) {
            PopupButton.popupWindow = null;
            PopupButton.popupOwner = null;
        }
        Container host = owner.getParent();
        if (host != null) {
            host.revalidate();
            host.repaint();
        }
    }
}
