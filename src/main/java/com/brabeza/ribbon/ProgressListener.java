package com.brabeza.ribbon;

/**
 * Told the count found while the records are loaded (the deepest outline level).
 */
public interface ProgressListener {

    /**
     * The value is the outline depth found, not a total of rows.
     */
    void setCount(int count);
}
