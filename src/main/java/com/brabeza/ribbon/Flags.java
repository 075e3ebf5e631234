package com.brabeza.ribbon;

import java.util.HashMap;
import java.util.Map;

/**
 * A labelled option with a code and a row of flag values; labels map to codes.
 */
public class Flags {
    /** Guard flags of branches that never run; they stay false. */
    public static boolean allowClose = false;
    public static boolean singleStep = false;

    private static final Map<String, Integer> codes = new HashMap<String, Integer>();

    private final int[] flags = new int[8];

    public Flags(String label, int selected, int disabled, int code) {
        // Only slots 0 and 1 are set here; slots 2 to 7 stay 0 until setFlag.
        flags[0] = selected;
        flags[1] = disabled;
        // The map is static and shared by all instances, so a repeated label keeps only the code
        // of the last one built.
        codes.put(label, Integer.valueOf(code));
    }

    /**
     * Sets the flag value at the given index.
     */
    public void setFlag(int index, int value) {
        // The index must be 0 to 7, or the array access throws.
        flags[index] = value;
    }

    /**
     * The code of the option with the given label, or -1.
     */
    public static int getCode(String label) {
        Integer code = codes.get(label);
        // An unknown label gives -1, not an exception.
        return code == null ? -1 : code.intValue();
    }
}
