package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

//  A label with a given text, size and font
public class TextLabel extends JLabel {
    public TextLabel(String text, Dimension size, Font font) {
        super(text);
        // Setting preferred, minimum and maximum to one size keeps layouts from stretching or
        // shrinking the label.
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        setFont(font);
    }
}
