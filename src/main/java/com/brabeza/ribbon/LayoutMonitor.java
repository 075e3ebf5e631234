package com.brabeza.ribbon;

/**
 * Keeps the main window's layout settings up to date while the window is in
 * use (not while it starts or loads a file).
 */
public class LayoutMonitor {

    /**
     * handleResize and handleMove use MainFrame.instance without a null check, so call them only
     * while this is true.
     */
    public boolean isActive() {
        return MainFrame.instance != null && MainFrame.started && !MainFrame.isInitializing();
    }

    public void handleResize() {
        MainFrame.instance.saveLayout();
    }

    public void handleMove() {
        MainFrame.instance.saveLocation();
    }
}
