package com.brabeza.ribbon;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;

//Resources assigned to the activity shown in the Activity Detail Panel: ID, name, work; column 3 holds the ID the report view lists
public class ResourceTableModel extends AbstractTableModel
{
  private static final int[] fields = {0, 1, 183};
  private final Vector<DataItem> rows = new Vector<DataItem>();

  public ResourceTableModel(ActivityDetailPanel panel)
  {
    addTableModelListener(panel);
  }

  public void clear()
  {
    rows.clear();
    fireTableDataChanged();
  }

  public void loadResources(DataItem item)
  {
    List<Integer> keys = (null == item) ? null : item.getAssignments();
    if(null != keys)
      for(Integer key : keys)
      {
        DataItem resource = MainFrame.getDocument().getItem(key);
        if(null != resource)
          rows.add(resource);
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
    return column < fields.length ? item.getValue(fields[column]) : item.getValue(0);
  }
}
