package com.brabeza.ribbon;

import java.awt.event.FocusListener;

import javax.swing.JPanel;

/**
 * Base of the ribbon groups and of the panels shown in a popup: a panel can be
 * tied to a PopupButton, which shows the panel in a popup window when clicked.
 */
@SuppressWarnings("serial")
public class RibbonPanelBase extends JPanel {
    public static boolean flag = false;
    public static boolean debugMode = false;
    boolean altFlow = false;

    /** the button that shows this panel in a popup */
    public RibbonPanelBase popup;
    /** on a PopupButton: the panel it shows */
    RibbonPanelBase content;
    /**
     * Set while this panel is in a popup window; RibbonLayout then does not add it back.
     */
    boolean inPopup = false;
    private PopupListener popupListener;

    public RibbonPanelBase() {
        super();
    }

    public void setPopupButton(PopupButton button) {
        // After this call the panel's popup and the button's content point at each other.
        popup = button;
        attachPanels(button);
    }

    /** records this panel as the content the given button shows */
    public void attachPanels(RibbonPanelBase button) {
        // Sets only the button's side; the panel's popup field is set by setPopupButton.
        button.content = this;
    }

    RibbonPanelBase createPopupContent() {
        return content;
    }

    void setInPopup(boolean shown) {
        inPopup = shown;
    }

    void addPopupListener(PopupListener listener) {
        // Holds one listener; a second call replaces the first.
        popupListener = listener;
    }

    FocusListener getFocusListener() {
        // Returns the stored PopupListener as the focus listener, or null if none was added.
        return popupListener;
    }

    void setActive(boolean active) {
        // Active here means enabled and nothing more.
        setEnabled(active);
    }
}
