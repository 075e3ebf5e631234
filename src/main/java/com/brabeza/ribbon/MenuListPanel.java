package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusListener;

import javax.swing.JButton;

/**
 * Secondary menu of the ribbon (shown by RibbonPanel's menu button in a popup):
 * the views menu, one entry for each command of its MenuActionListener; choosing a
 * view closes the popup and marks the view in the menu manager.
 */
@SuppressWarnings("serial")
public class MenuListPanel extends RibbonPanelBase implements MenuOwner {

    public MenuListPanel() {
        super();
        setOpaque(false);
        setLayout(new GridLayout(0, 1));
        setPreferredSize(new Dimension(200, 30));
        // one entry for each command of the listener (its key 0 is the tab text, not a command)
        MenuActionListener listener = new MenuActionListener(this);
        for (int i = 1; i < MenuActionListener.lookupStrings.length; i++) {
            JButton entry = new JButton(Messages.getText(MenuActionListener.lookupStrings[i]));
            entry.addActionListener(listener);
            add(entry);
        }
    }

    private void closePopup() {
        // The popup is closed through its focus listener, called with a null event, so that
        // listener must not read the event.
        FocusListener focus = getFocusListener();
        // Without a focus listener, nothing is closed.
        if (focus != null) {
            focus.focusLost(null);
        }
    }

    public void beforeViewChange() {
        closePopup();
    }

    public void beforeFilterView() {
        closePopup();
    }

    /**
     * Passes the view code on to the menu manager.
     */
    public void setActiveView(int view) {
        MainFrame.getMenuManager().selectView(view);
    }
}
