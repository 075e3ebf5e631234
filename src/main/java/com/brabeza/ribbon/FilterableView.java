package com.brabeza.ribbon;

/**
 * Marks a view whose commands the main window enables while it is shown.
 */
public interface FilterableView extends Viewable {
}
