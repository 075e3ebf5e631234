package com.brabeza.ribbon;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Messages to the user (dialogs) and to the log. Levels: 10 information, 20 warning, 30 error.
 * Without a display, dialogs go to the log.
 */
public class MessageBox {

    private static final Logger LOG = Logger.getLogger(MessageBox.class.getName());

    private static int messageType(int level) {
        // 30 and above is an error and 20 to 29 a warning; anything lower, including negative
        // levels, is information. For example, 25 gives a warning.
        if (level >= 30) {
            return JOptionPane.ERROR_MESSAGE;
        }
        if (level >= 20) {
            return JOptionPane.WARNING_MESSAGE;
        }
        return JOptionPane.INFORMATION_MESSAGE;
    }

    private static Level logLevel(int level) {
        if (level >= 30) {
            return Level.SEVERE;
        }
        if (level >= 20) {
            return Level.WARNING;
        }
        return Level.INFO;
    }

    /**
     * Shows a message dialog of the given level.
     */
    public static void show(int level, String message) {
        // JOptionPane throws HeadlessException without a display, so the message goes to the log
        // instead.
        if (GraphicsEnvironment.isHeadless()) {
            log(message, logLevel(level));
            return;
        }
        // A null parent centres the dialog on the screen. The call blocks until the user closes
        // it, and the title is empty.
        JOptionPane.showMessageDialog(null, message, "", messageType(level));
    }

    /**
     * Logs a message (command-line and settings notes).
     */
    public static void show(String message) {
        // Unlike show(int, String), this never opens a dialog.
        log(message, Level.INFO);
    }

    public static void log(String message, Level level) {
        LOG.log(level, message);
    }

    public static void logInfo(String message) {
        log(message, Level.INFO);
    }

    /**
     * Logged at INFO, just like logInfo.
     */
    public static void logSuccess(String message) {
        log(message, Level.INFO);
    }

    public static void logError(String message) {
        log(message, Level.SEVERE);
    }

    /**
     * Logs an error without a dialog.
     */
    public static void reportError(String message) {
        // This is the same as logError.
        log(message, Level.SEVERE);
    }

    public static void showError(String message) {
        show(30, message);
    }

    public static void showError(int level, String message) {
        show(level, message);
    }

    public static void error(String message) {
        show(30, message);
    }

    public static void showErrorMessage(int level, String message) {
        show(level, message);
    }

    public static void showWarning(String message) {
        show(20, message);
    }

    public static void showMessage(String message) {
        show(10, message);
    }

    public static void showMessage(int level, String message) {
        show(level, message);
    }

    public static void info(String message) {
        show(10, message);
    }

    public static void showNotice(int level, String message) {
        show(level, message);
    }

    public static void showAlert(int level, String message) {
        show(level, message);
    }

    /**
     * Logs a message with the time passed since start (milliseconds).
     */
    public static void logTime(long start, String message) {
        // Appends the milliseconds elapsed: a start of 1000 and a current time of 1250 give
        // "message 250". FINE is below the default INFO level of java.util.logging, so the entry
        // stays hidden unless logging is configured lower.
        log(message + " " + (System.currentTimeMillis() - start), Level.FINE);
    }

    /**
     * Shows a short status note in the main window's status line, and logs it.
     */
    public static void showStatus(String message) {
        // Logs on the calling thread; the label text is set later on the event thread, so
        // background threads may call this.
        log(message, Level.INFO);
        if (MainFrame.statusLabel != null) {
            javax.swing.SwingUtilities.invokeLater(() -> MainFrame.statusLabel.setText(message));
        }
    }
}
