package com.brabeza.ribbon;

/**
 * Operating systems told apart by OsDetector.
 */
public enum OsType {
    /**
     * WindowsVista is a separate constant, so a test for Windows does not match it.
     */
    WindowsVista, Windows, Mac, Linux, Unix
}
