package com.brabeza;

/**
 * The item selected in a view.
 */
public class Selection {
}
