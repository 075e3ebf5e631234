package com.brabeza.ribbon;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;
import com.brabeza.Priority;
import com.brabeza.TaskLink;
import com.brabeza.TaskLinkList;

//Critical predecessors of the activity shown in the Activity Detail Panel: ID, name, duration; column 3 holds the key.
//The predecessor, successor and resource tables of the panel extend it with their own rows (and fields)
public class CriticalTableModel extends AbstractTableModel
{
  private final int[] fields;
  protected final Vector<DataItem> rows = new Vector<DataItem>();

  public CriticalTableModel(ActivityDetailPanel panel)
  {
    // Default fields 0, 1 and 4.
    this(panel, new int[] {0, 1, 4});
  }

  protected CriticalTableModel(ActivityDetailPanel panel, int[] fields)
  {
    this.fields = fields;
    // The panel hears every data change of this model.
    addTableModelListener(panel);
  }

  public void loadCriticalPredecessors(DataItem item)
  {
    rows.clear();
    if(null != item)
    {
      // Field 9 holds the predecessor links. An item without links gives an empty table.
      TaskLinkList links = (TaskLinkList)item.getValue(9);
      if(null != links)
        for(TaskLink link : links.getLinks())
        {
          DataItem predecessor = link.getTask();
          // Only predecessors whose field 25 is Priority.CRITICAL are kept.
          if(Priority.CRITICAL == predecessor.getValue(25))
            rows.add(predecessor);
        }
    }
    // Fired even when nothing changed, so the table always refreshes after a load.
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
    // Any column at or past the field count returns the row's key. With the default three fields
    // that is column 3, which getColumnCount does not report.
    return column < fields.length ? item.getValue(fields[column]) : item.getKey();
  }
}
