package com.brabeza.ribbon;

import javax.swing.JToolBar;

/**
 * A view that brings its own tool bars while it is shown.
 */
public interface ToolbarProvider {

    JToolBar[] getToolBars();
}
