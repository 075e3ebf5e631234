package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Moves the Activity Detail Panel to the next activity
public class PrimaryAction extends AbstractAction
{
  public PrimaryAction(String name)
  {
    super(name);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The event is not used; the reload goes through a static panel method.
    ActivityDetailPanel.onPrimaryReload();
  }
}
