package com.brabeza.ribbon;

import com.brabeza.DataItem;
import com.brabeza.TaskLink;
import com.brabeza.TaskLinkList;

//Successors of the activity shown in the Activity Detail Panel (the activities that name it as predecessor):
//ID, name, duration; column 3 holds the key
public class SuccessorTableModel extends CriticalTableModel
{
  public SuccessorTableModel(ActivityDetailPanel panel)
  {
    super(panel);
  }

  public void loadSuccessors(DataItem item)
  {
    rows.clear();
    if(null != item && null != MainFrame.getDocument())
    {
      for(DataItem other : MainFrame.getDocument().getItems())
      {
        // Field 9 is read as the item's list of links.
        TaskLinkList links = (TaskLinkList)other.getValue(9);
        if(null != links)
          for(TaskLink link : links.getLinks())
            if(link.getTask() == item)
            {
              rows.add(other);
              // An item that links to the shown activity more than once is listed once.
              break;
            }
      }
    }
    // A null item or no document leaves the table empty.
    fireTableDataChanged();
  }
}
