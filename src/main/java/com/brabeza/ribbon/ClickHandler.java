package com.brabeza.ribbon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//Opens the relation menu of the Activity Detail Panel on a popup click
public class ClickHandler extends MouseAdapter
{
  @Override
  public void mousePressed(MouseEvent e)
  {
    // Both press and release are checked, because platforms differ in which of them is the popup
    // trigger.
    if(e.isPopupTrigger())
      ActivityDetailPanel.onContextMenu(e);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    if(e.isPopupTrigger())
      ActivityDetailPanel.onContextMenu(e);
  }
}
