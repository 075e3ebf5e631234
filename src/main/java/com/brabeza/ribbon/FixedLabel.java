package com.brabeza.ribbon;

import java.awt.Dimension;

import javax.swing.JLabel;

//A label that keeps the size it is given
public class FixedLabel extends JLabel
{
  public FixedLabel(int width, int height)
  {
    // One size for preferred, minimum and maximum, so a layout that honours these can neither
    // stretch nor shrink it.
    Dimension size = new Dimension(width, height);
    setPreferredSize(size);
    setMinimumSize(size);
    setMaximumSize(size);
  }
}
