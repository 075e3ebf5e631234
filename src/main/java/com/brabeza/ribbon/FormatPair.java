/*
 * Holds two strings and an id; lookup returns the primary string for the first key, the secondary
 * string for the second key, and for any other key the fallback text that the static block
 * assembles once.
 */
package com.brabeza.ribbon;

public class FormatPair {
    private String primary = "";
    private String secondary = "";
    private static final String fallback;
    private int id = 0;
    private static final String[] keys;

    static {
        keys = new String[] {""
									.intern(), ""
									.intern()};
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(TextUtils.convert(""));
        builder.append("");
        builder.append(TextUtils.convert(""));
        builder.append("");
        fallback = builder.toString();
    }

    FormatPair(String primary, String secondary, int id) {
        this.primary = primary;
        this.secondary = secondary;
        this.id = id;
    }

    int getId() {
        return id;
    }

    String lookup(String s) {
        // Keys are compared with equals, so a null argument throws NullPointerException.
        if(s.equals(keys[0]))
            return primary;
        if(s.equals(keys[1]))
            return secondary;

        return fallback;
    }
}
