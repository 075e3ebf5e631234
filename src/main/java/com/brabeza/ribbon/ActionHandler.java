package com.brabeza.ribbon;

import java.awt.event.MouseEvent;

/**
 * Receives the mouse events that MouseHandler2 picks up on a table.
 */
public interface ActionHandler {
    boolean showPopupMenu(MouseEvent mouseEvent);

    boolean onMousePressed(MouseEvent event);

    boolean onMouseReleased(MouseEvent event);
}
