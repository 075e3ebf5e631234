package com.brabeza.ribbon;

/**
 * Shuts the program down and ends it with an exit code.
 */
public class ExitTask implements Runnable {

    private final MainFrame frame;
    private final int exitCode;

    public ExitTask(MainFrame frame, int exitCode) {
        this.frame = frame;
        this.exitCode = exitCode;
    }

    @Override
    public void run() {
        // Shutdown has to come first, since System.exit does not return.
        frame.shutdown();
        System.exit(exitCode);
    }
}
