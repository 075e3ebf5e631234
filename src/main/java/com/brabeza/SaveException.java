package com.brabeza;

/**
 * A project file could not be read or written.
 */
public class SaveException extends Exception {

    public SaveException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
