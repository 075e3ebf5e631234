package com.brabeza.ribbon;

/**
 * Keeps how the page view shows its pages: the index chosen in the page navigator's mode box.
 */
public class PageStore {
    /**
     * Static, so every PageStore shares one mode, and setMode on any instance changes it.
     */
    public static int mode = 0;

    public void setMode(int mode) {
        PageStore.mode = mode;
    }
}
