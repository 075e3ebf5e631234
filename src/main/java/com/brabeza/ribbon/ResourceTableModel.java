package com.brabeza.ribbon;

import java.util.List;

import com.brabeza.DataItem;

//Resources assigned to the activity shown in the Activity Detail Panel: ID, name, work; column 3 holds the ID the report view lists
public class ResourceTableModel extends CriticalTableModel
{
  public ResourceTableModel(ActivityDetailPanel panel)
  {
    super(panel, new int[] {0, 1, 183});
  }

  public void clear()
  {
    // Callers clear first; loadResources itself only appends.
    rows.clear();
    fireTableDataChanged();
  }

  public void loadResources(DataItem item)
  {
    // Rows are not cleared here; a null item or assignment list adds nothing but still fires a
    // change.
    List<Integer> keys = (null == item) ? null : item.getAssignments();
    if(null != keys)
      for(Integer key : keys)
      {
        DataItem resource = MainFrame.getDocument().getItem(key);
        // Keys the document cannot resolve are skipped.
        if(null != resource)
          rows.add(resource);
      }
    fireTableDataChanged();
  }

  //Column 3 holds the ID, the value of column 0
  @Override
  public Object getValueAt(int row, int column)
  {
    // Any column at or past getColumnCount maps to column 0, so column 3 repeats the ID.
    return super.getValueAt(row, column < getColumnCount() ? column : 0);
  }
}
