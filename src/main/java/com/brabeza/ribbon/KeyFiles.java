package com.brabeza.ribbon;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The licence key file: finds it and reads it for real.
 * No key format is known to this program, and none may be made: so it ACCEPTS NO KEY.
 * {@link #isValid(String, int)} is false for every content (also for ""), and a key that
 * cannot be read counts as expired and locked.
 */
public class KeyFiles {

    public static boolean hasFile(String path) {
        // A null path gives false rather than an exception, and a directory does not count as a
        // file.
        return path != null && new File(path).isFile();
    }

    public static String readKey(String path) throws IOException {
        // Reads the whole file as UTF-8 and trims surrounding whitespace. A missing or unreadable
        // file throws IOException.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    /** No key format is known: no content is a valid key of any type. */
    public static boolean isValid(String content, int keyType) {
        return false;
    }

    /** No key format is known: no expiry can be read, so every key counts as expired. */
    public static boolean isExpired(String content) {
        return true;
    }

    /** No key format is known: no lock can be read, so every key counts as locked. */
    public static boolean isLocked(String content) {
        return true;
    }
}
