package com.brabeza.ribbon;

/**
 * Is told of events the main window broadcasts to its views.
 */
public interface ViewEventListener {

    /**
     * Called for each event MainFrame.fireEvent sends while the view is registered.
     */
    void onEvent(ViewEvent event);
}
