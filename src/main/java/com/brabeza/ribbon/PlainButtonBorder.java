package com.brabeza.ribbon;

import java.awt.Color;

/**
 * Button border of the plain look: drawn as the Windows-style one.
 */
public class PlainButtonBorder extends WinButtonBorder {

    public PlainButtonBorder(int gap, Color top, Color left, Color bottom, Color right) {
        // Gap and edge colours pass through unchanged; all drawing is done by WinButtonBorder.
        super(gap, top, left, bottom, right);
    }
}
