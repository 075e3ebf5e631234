package com.brabeza;

/**
 * Priority of a task (field 25), from the highest down; MATERIAL is "do not level".
 */
public enum Priority {
    CRITICAL, HIGH, MEDIUM, LOW, L5, L6, L7, MATERIAL;

    /**
     * Returns the priority for a Microsoft Project priority value (0..1000).
     */
    public static Priority forValue(int value) {
        // Thresholds are checked from the top down and the first match wins. 1000 and above gives
        // MATERIAL, 800–999 CRITICAL, 700 HIGH, 500 MEDIUM, and 199 or any negative value L7.
        if (value >= 1000) {
            return MATERIAL;
        }
        if (value >= 800) {
            return CRITICAL;
        }
        if (value >= 600) {
            return HIGH;
        }
        if (value >= 500) {
            return MEDIUM;
        }
        if (value >= 400) {
            return LOW;
        }
        if (value >= 300) {
            return L5;
        }
        if (value >= 200) {
            return L6;
        }
        return L7;
    }
}
