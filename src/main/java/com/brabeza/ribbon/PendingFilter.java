package com.brabeza.ribbon;

/**
 * A filter waiting to be applied to a FilterToolBar.
 */
public class PendingFilter {
}
