package com.brabeza.ribbon;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;
import com.brabeza.TaskLink;
import com.brabeza.TaskLinkList;

//Successors of the activity shown in the Activity Detail Panel (the activities that name it as predecessor):
//ID, name, duration; column 3 holds the key
public class SuccessorTableModel extends AbstractTableModel
{
  private static final int[] fields = {0, 1, 4};
  private final Vector<DataItem> rows = new Vector<DataItem>();

  public SuccessorTableModel(ActivityDetailPanel panel)
  {
    addTableModelListener(panel);
  }

  public void loadSuccessors(DataItem item)
  {
    rows.clear();
    if(null != item && null != MainFrame.getDocument())
    {
      for(DataItem other : MainFrame.getDocument().getItems())
      {
        TaskLinkList links = (TaskLinkList)other.getValue(9);
        if(null != links)
          for(Object link : links.getLinks())
            if(((TaskLink)link).getTask() == item)
            {
              rows.add(other);
              break;
            }
      }
    }
    fireTableDataChanged();
  }

  @Override
  public int getRowCount()
  {
    return rows.size();
  }

  @Override
  public int getColumnCount()
  {
    return fields.length;
  }

  @Override
  public String getColumnName(int column)
  {
    return ColumnInfo.forIndex(fields[column]).getName();
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    DataItem item = rows.get(row);
    return column < fields.length ? item.getValue(fields[column]) : item.getKey();
  }
}
