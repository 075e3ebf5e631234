package com.brabeza.ribbon;

/**
 * Reports of problems found while reading files.
 */
public class Diagnostics {
    /** Guard flag of branches that never run; stays 0. */
    public static int mode = 0;

    public static void report(String message) {
        // Goes to standard error only; nothing is shown to the user.
        System.err.println(message);
    }
}
