package com.brabeza.ribbon;

import java.awt.Insets;

import javax.swing.JButton;

/** Flat ribbon button: no painted border, content area or focus ring. */
@SuppressWarnings("serial")
public class FlatButton extends JButton {
    public FlatButton() {
        super();
        // With no border, fill or focus ring, and a zero margin, only the icon and text are drawn.
        setFocusPainted(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setMargin(new Insets(0, 0, 0, 0));
    }
}
