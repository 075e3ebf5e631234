package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

/**
 * Menu border of the Windows-style look: the button border with even insets.
 */
public class WinMenuBorder extends WinButtonBorder {

    public WinMenuBorder(int gap, Color top, Color left, Color bottom, Color right) {
        super(gap, top, left, bottom, right);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Example: gap 1 gives 3 pixels on every side, against 7 left and right for buttons.
        return new Insets(gap + 2, gap + 2, gap + 2, gap + 2);
    }
}
