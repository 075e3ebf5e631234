package com.brabeza.ribbon;

/**
 * Loads the document named by the main window's file name in the background. Only one
 * loads at a time (the frame's load semaphore).
 */
public class LoaderThread extends Thread {

    private final MainFrame frame;

    public LoaderThread(MainFrame frame) {
        this.frame = frame;
    }

    /** Whether a document is being loaded now. */
    public boolean isRunning() {
        return isAlive();
    }

    @Override
    public void run() {
        try {
            frame.loadSemaphore.acquire();
        } catch (InterruptedException e) {
            return;
        }
        try {
            MainFrame.setInitializing(true);
            frame.openDocument();
        } finally {
            MainFrame.setInitializing(false);
            frame.loadSemaphore.release();
        }
    }
}
