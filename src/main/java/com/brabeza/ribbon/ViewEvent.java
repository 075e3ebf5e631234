package com.brabeza.ribbon;

/**
 * An event the main window sends to the views listening ({@link MainFrame#fireEvent(ViewEvent)}).
 */
public class ViewEvent {
}
