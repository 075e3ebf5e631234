package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Moves the Activity Detail Panel to the previous activity
public class SecondaryAction extends AbstractAction
{
  public SecondaryAction(String name)
  {
    super(name);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Static call: it acts on the shared detail panel, whatever component holds this action.
    ActivityDetailPanel.onSecondaryReload();
  }
}
