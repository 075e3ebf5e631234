package com.brabeza.ribbon;

/**
 * Marks a view whose commands the main window enables while it is shown.
 */
public interface ZoomableView extends Viewable {

    /** Zooms one step in (step > 0) or out (step < 0). */
    void zoom(int step);
}
