package com.brabeza.ribbon;

import com.brabeza.ParentPanel;

import javax.swing.JComponent;

/**
 * A view the main window can show in its upper pane: a document tab or one of the other views.
 */
public interface Viewable {

    /** The view's number, as {@link MainFrame#openView(int, Object)} takes it. */
    int getViewType();

    /**
     * Called each time the view is shown; ViewContext takes its report panel back here.
     */
    JComponent getComponent();

    /** The tab settings the view shows, or null. */
    ParentPanel getParentPanel();
}
