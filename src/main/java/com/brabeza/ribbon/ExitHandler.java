package com.brabeza.ribbon;

/**
 * Closes the program's parts before it ends: keeps the window's place and size,
 * stops the timer and closes the window.
 */
public class ExitHandler {

    public static void exit() {
        MainFrame frame = MainFrame.instance;
        // The timer is cancelled even when there is no window; instance may be null here.
        MainFrame.timer.cancel();
        if (null != frame) {
            frame.saveLocation();
            frame.saveLayout();
            frame.dispose();
        }
    }
}
