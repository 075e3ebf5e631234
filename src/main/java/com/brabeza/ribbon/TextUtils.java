package com.brabeza.ribbon;

/**
 * Text helpers.
 */
public class TextUtils {

    /**
     * Hands an encoded text back as it is (hidden texts stay as they are).
     */
    public static String convert(String text) {
        // The argument comes back unchanged, null included.
        return text;
    }
}
