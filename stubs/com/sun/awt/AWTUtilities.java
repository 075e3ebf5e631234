/*
 * Stand-in for com.sun.awt.AWTUtilities, which left the JDK with Java 9.
 * Only the member this program calls; it hands on to Window.setOpacity.
 */
package com.sun.awt;

import java.awt.Window;

public final class AWTUtilities {

    private AWTUtilities() {
    }

    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }
}
