package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Menu entry of the relation menu: opens the file of the related system
public class MenuAction extends AbstractAction
{
  private final String systemId;

  public MenuAction(String name, String systemId, String shortName)
  {
    super(name);
    this.systemId = systemId;
    putValue(SHORT_DESCRIPTION, shortName);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The system id becomes the main window's file name before the load starts.
    MainFrame.setFileName(systemId);
    // This needs MainFrame.instance to be set.
    MainFrame.instance.loadFile();
  }
}
