package com.brabeza.ribbon;

import java.awt.event.MouseEvent;

/**
 * Receives the mouse events TableMouseListener picks up on a record table
 */
public interface TableMouseHandler
{
    /**
     * TableMouseListener checks this first and ignores the click when it returns false.
     */
    boolean canHandleMouse(MouseEvent event);

    boolean showWaitCursor(MouseEvent event);

    boolean updateCursor(MouseEvent event);
}
