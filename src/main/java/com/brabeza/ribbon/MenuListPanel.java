package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusListener;

/**
 * Secondary menu of the ribbon (shown by RibbonPanel's menu button in a popup):
 * the owner of the views menu its MenuActionListener serves; choosing a view
 * closes the popup and marks the view in the menu manager.
 */
@SuppressWarnings("serial")
public class MenuListPanel extends RibbonPanelBase implements MenuOwner {

    public MenuListPanel() {
        super();
        setOpaque(false);
        setLayout(new GridLayout(0, 1));
        setPreferredSize(new Dimension(200, 30));
    }

    private void closePopup() {
        FocusListener focus = getFocusListener();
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

    public void setActiveView(int view) {
        MainFrame.getMenuManager().selectView(view);
    }
}
