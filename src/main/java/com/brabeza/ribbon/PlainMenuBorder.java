package com.brabeza.ribbon;

import java.awt.Color;

/**
 * Menu border of the plain look: drawn as the Windows-style one.
 */
public class PlainMenuBorder extends WinMenuBorder {

    public PlainMenuBorder(int gap, Color top, Color left, Color bottom, Color right) {
        // Gap and edge colours pass through unchanged; all drawing is done by WinMenuBorder.
        super(gap, top, left, bottom, right);
    }
}
