package com.brabeza;

import javax.swing.SwingConstants;

/**
 * Horizontal alignment of a column.
 */
public enum Alignment {
    LEFT(SwingConstants.LEFT), RIGHT(SwingConstants.RIGHT);

    /**
     * Set once per constant; getJLableAlign hands it to JLabel alignment unchanged.
     */
    private final int swingAlignment;

    Alignment(int swingAlignment) {
        this.swingAlignment = swingAlignment;
    }

    /**
     * Returns the matching SwingConstants value for a JLabel.
     */
    public int getJLableAlign() {
        return swingAlignment;
    }
}
