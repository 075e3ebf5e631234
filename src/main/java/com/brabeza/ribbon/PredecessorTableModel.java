package com.brabeza.ribbon;

import com.brabeza.DataItem;
import com.brabeza.TaskLink;
import com.brabeza.TaskLinkList;

//Predecessors of the activity shown in the Activity Detail Panel: ID, name, duration; column 3 holds the key
public class PredecessorTableModel extends CriticalTableModel
{
  public PredecessorTableModel(ActivityDetailPanel panel)
  {
    super(panel);
  }

  public void loadPredecessors(DataItem item)
  {
    // Cleared first, so a null item or a null link list leaves an empty table; the change is fired
    // either way.
    rows.clear();
    if(null != item)
    {
      TaskLinkList links = (TaskLinkList)item.getValue(9);
      if(null != links)
        for(TaskLink link : links.getLinks())
          rows.add(link.getTask());
    }
    fireTableDataChanged();
  }
}
