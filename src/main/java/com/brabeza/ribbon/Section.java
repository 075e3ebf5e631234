package com.brabeza.ribbon;

import com.brabeza.DataItem;
import com.brabeza.ParentPanel;

//A part of the window that belongs to a tab and follows changes of its items
public interface Section
{
  ParentPanel getParentPanel();

  /**
   * Called with the item that changed, so the section can follow it.
   */
  void itemChanged(DataItem item);

  void setItemListener(ItemListener listener);
}
