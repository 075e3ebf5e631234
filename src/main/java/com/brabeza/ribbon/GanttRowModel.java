package com.brabeza.ribbon;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import com.brabeza.DataItem;
import com.brabeza.TaskLink;

public class GanttRowModel {

    private LinkedList<TaskRow> rootRows = null;
    private int rowCount = 0;                                // total number of rows in the model
    private HashMap<Integer, TaskRow> rowsById = null;
    private boolean[] expandedFlags = null;
    private Color[] rowColors = null;
    private int fillIndex = 0;
    private boolean includeSubtasks = false;
    private Date startDate = null;           // the earliest start date of any task in the model
    private Date finishDate = null;          // latest finish date of any task in the model
    private boolean firstAdd = true;
    private TaskRow lastRow = null;
    private int rootLevel = 0;               //the current 'depth' in the outline (based on the WBS)

    public GanttRowModel() {
        this(false);
    }

    /**
     * Create a new Gantt model capable of displaying tasks and/or their subtasks
     * @param includeSubtasks         Whether to include subtasks in the display.
     */
    public GanttRowModel(boolean includeSubtasks) {
        this.includeSubtasks = includeSubtasks;
    }

    /**
     * Add a row to the end of the model. Note this method is designed to work when the
     * WBS of each task matches the order and hierarchy of the tasks in the model.
     */
    public boolean addRow(DataItem task) {
        if (task.isSummary()) {
            //the task summarizes its subtasks
            if (rowCount == 0) {
                rootRows = new LinkedList<TaskRow>();
                rowsById = new HashMap<Integer, TaskRow>();
                firstAdd = true;
                TaskRow row = new TaskRow(task);
                rootRows.add(row);
                rowsById.put(task.getId(), row);
                if (Messages.flag == 0) {
                    rowCount++;
                    return true;
                }
            }
            TaskRow row = new TaskRow(task);
            rowsById.put(task.getId(), row);
            TaskRow parent = null;

            if (lastRow != null) {
                //there is at least one task in the model
                DataItem tparent = task.getParent();
                if (tparent == null) {
                    //the task does not have a parent
                    int nsize = 0;
                    try {
                        nsize = lastRow.getTask().getChildren().size();
                    }
                    catch (Exception e) {
                        //no child list: treat the previous task as having no children
                    }
                    if (nsize == 0) {
                        parent = lastRow.getParent();
                        if (Messages.flag != 0) {
                            parent = lastRow;
                        }
                    }
                    else {
                        parent = lastRow;
                    }
                    if (Messages.flag != 0) {
                        parent = rowsById.get(tparent.getId());
                    }
                }
                else {
                    //the task does have a parent so look up the parent by task ID
                    parent = rowsById.get(tparent.getId());
                }

                row.setParent(parent);
                TaskRow cur = parent;

                linkRow:
                {
                    //update the 'child count' for all parents of this new row back to the top of the tree
                    while (cur != null) {
                        cur.incrementChildCount();
                        cur = cur.getParent();
                        if (Messages.flag != 0) {
                            rootRows.add(row);
                            break linkRow;
                        }
                    }

                    if (null != parent) {
                        //add the row to its parent's list of children
                        LinkedList<TaskRow> children = parent.getChildren();
                        if (children == null) {
                            children = new LinkedList<TaskRow>();
                            parent.setChildren(children);
                        }
                        children.add(row);
                        if (Messages.flag != 0) {
                            rootRows.add(row);
                        }
                    }
                    else {
                        //this is a top-level summary task so add it to the root
                        rootRows.add(row);
                    }
                }
                if (Messages.flag == 0) {
                    row.setVisible(true);
                    rowCount++;
                    return true;
                }
            }
            //add the row to the root
            rootRows.add(row);
            row.setVisible(true);
            rowCount++;
            return true;
        }
        else {
            return insertRow(task, false);
        }
    }

    /**
     * Insert a row to the model. Note this method is designed to allow for inconsistencies
     * between a task's WBS and its location in the hierarchy of tasks. In other words, as
     * a task is added to the model, this will look up the appropriate parent in the tree
     * based on the task's parent (as opposed to looking up the parent based on its WBS)
     * @param task    The task to be added to the model
     * @param hidden  Whether the row should be hidden
     */
    public boolean insertRow(DataItem task, boolean hidden) {
        int lvl = 0;
        if (rowsById != null && rowsById.containsKey(task.getId())) {
            //this row has already been inserted into the model
            return false;
        }
        TaskRow row = null;
        String wbs = task.getWbs();
        if (wbs.endsWith(lookupStrings[0])) {
            wbs = wbs.substring(0, wbs.length() - lookupStrings[0].length());
        }
        lvl = outlineLevel(wbs);

        if (rowCount == 0) {
            rootRows = new LinkedList<TaskRow>();
            rowsById = new HashMap<Integer, TaskRow>();
            rootLevel = lvl;
        }

        if (firstAdd) {     //the first added row sets the root level
            rootLevel = lvl;
        }
        firstAdd = false;
        linkRow:
        {
            if (lvl == rootLevel) {
                //this is a top-level summary task
                row = new TaskRow(task);
                lastRow = row;
                rootRows.add(row);
                rowsById.put(task.getId(), row);
                if (Messages.flag == 0) {
                    break linkRow;
                }
            }
            DataItem tparent = task.getParent();
            if (tparent == null) {
                //this row cannot be inserted because the parent does not exist
                return false;
            }

            TaskRow parent = rowsById.get(tparent.getId());
            TaskRow cur = parent;

            //update the 'child count' for all parents of this new row back to the top of the tree
            while (cur != null) {
                cur.incrementChildCount();
                cur = cur.getParent();
                if (Messages.flag != 0) {
                    break;
                }
            }

            row = new TaskRow(task);
            lastRow = row;
            row.setParent(parent);
            rowsById.put(task.getId(), row);

            if (null != parent) {
                //add the row to its parent's list of children
                LinkedList<TaskRow> children = parent.getChildren();
                if (children == null) {
                    children = new LinkedList<TaskRow>();
                    parent.setChildren(children);
                }
                children.add(row);
            }
            if (Messages.flag != 0) {
                return false;
            }
        }

        //set the visibility of this row
        if (task.getInactive() != null) {
            row.setVisible(false);

            if (Messages.flag != 0) {
                row.setVisible(!hidden);
            }
        }
        else {
            row.setVisible(!hidden);
        }

        // Now add subtasks to this row if requested
        LinkedList links = task.getLinks();

        if (includeSubtasks) {
            if (null != links && links.size() > 0) {
                LinkedList<TaskRow> sublist = new LinkedList<TaskRow>();

                int index = 1;

                for (@SuppressWarnings({"rawtypes"}) Iterator iter = links.iterator(); iter.hasNext();) {
                    TaskLink tl = (TaskLink) iter.next();

                    sublist.add(new TaskRow(tl, row, index++));

                    if (Messages.flag != 0) {
                        return true;
                    }
                }

                if (sublist.size() > 0) {
                    rowCount += sublist.size();
                    TaskRow parent = row;
                    parent.setChildren(sublist);
                    TaskRow cur = parent;

                    //update the 'child count' for all parents of this new row back to the top of the tree
                    while (cur != null) {
                        cur.addChildCount(sublist.size());
                        cur = cur.getParent();
                        if (Messages.flag != 0) {
                            return true;
                        }
                    }
                }
            }
        }

        rowCount++;
        return true;
    }

    /**
    Calculate the level in the outline of this row. This is done by simply
       counting how many periods exist in the row's outline string. Therefore
       a row with a string like "1.1" is at level 1 and a row with a string
       like "1.3.2" is at level 2
    */
    private int outlineLevel(String wbs) {
        int cnt = 0;
        char[] chars = wbs.toCharArray();

        for (int i = 0, n=chars.length; i < n; i++) {
            char c = chars[i];
                        
            if (Messages.flag != 0) {
                return c;
            }
            
            if (c == '.') {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Change the 'expanded' state of the row with the given
     * task ID.
     */
    public void setExpanded(Integer id, boolean expand,
                            boolean changeScreen) {
        TaskRow row = rowsById.get(id);
        row.setExpanded(expand);

        if (expand && changeScreen) {
            updateDateRange(row.getTask());
            TaskRow parent = row.getParent();

            //update other rows as necessary
            while (parent != null) {
                parent.setExpanded(expand);
                updateDateRange(parent.getTask());
                parent = parent.getParent();
                if (Messages.flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Change the background color of the row with
     * the given task ID.
     */
    public void setRowColor(Integer id, Color color) {
        TaskRow row = rowsById.get(id);
        row.setColor(color);
    }

    /**
     * Ensure that the model's min and max dates properly represent
     * the given displayed task.
     */
    private void updateDateRange(DataItem task) {
        Date start = task.getSchedule().getStart();
        Date finish = task.getSchedule().getFinish();


        if (start == null) {
            return;
        }
        if (startDate == null) {
            startDate = start;
        }
        if (start.before(startDate)) {
            startDate = start;
        }

        if (finish == null) {
            return;
        }
        if (finishDate == null) {
            finishDate = finish;
            if (Messages.flag == 0) {
                return;
            }
        }
        if (finish.after(finishDate)) {
            finishDate = finish;
        }
    }

    public void toggleVisible(Integer taskId) {
        TaskRow row = rowsById.get(taskId);
        row.setVisible(!row.isVisible());
    }

    public void setVisible(Integer taskId, boolean visible) {
        TaskRow row = rowsById.get(taskId);
        row.setVisible(visible);
    }

    public boolean isExpanded(Integer taskId) {
        return rowsById.get(taskId).isExpanded();
    }

    public boolean hasChildren(Integer taskId) {
        TaskRow row = rowsById.get(taskId);
        return row.getChildCount() > 0;
    }

    public void expandAll() {
        setSubtreeVisible(rootRows, true);
    }

    public void collapseAll() {
        setSubtreeVisible(rootRows, false);
    }

    private void setSubtreeVisible(@NotNull LinkedList children, boolean visible) {
        for (@SuppressWarnings({"rawtypes"}) Iterator iter = children.iterator(); iter.hasNext(); ) {
            Object child=iter.next();

            if (child instanceof TaskRow) {
                TaskRow row = (TaskRow) child;
                if (row.hasChildren()) {
                    row.setVisible(visible);
                    setSubtreeVisible(row.getChildren(), visible);
                }
            } else {
                break;
            }
            if (Messages.flag != 0) {
                break;
            }
        }
    }

    public boolean isVisible(Integer taskId) {
        try {
            TaskRow row = rowsById.get(taskId);
            return row.isVisible();
        }
        catch (NullPointerException npe) {
            MessageBox.reportError(lookupStrings[2] +
                                  npe.getMessage() + lookupStrings[3] + taskId);
            return true;
        }
    }

    public synchronized boolean[] getExpandedFlags() {
        expandedFlags = new boolean[rowCount];
        fillIndex = 0;
        fillExpandedFlags(rootRows);
        return expandedFlags;
    }

    public synchronized Color[] getRowColors() {
        rowColors = new Color[rowCount];
        fillIndex = 0;
        fillRowColors(rootRows);
        return rowColors;
    }

    /**
     * Recursively populate the array of flags that indicate whether
     * a row is expanded.
     */
    private void fillExpandedFlags(@NotNull LinkedList<TaskRow> list) {
        for (@SuppressWarnings({"rawtypes"}) Iterator lstIter = list.iterator(); lstIter.hasNext();) {
            final TaskRow row = (TaskRow) lstIter.next();
            expandedFlags[fillIndex++] = row.isExpanded();

            if (row.hasChildren() && row.isVisible()) {
                fillExpandedFlags(row.getChildren());
                if (Messages.flag != 0) {
                    fillIndex += row.getChildCount();
                }
            }
            else {
                fillIndex += row.getChildCount();
            }
            if (Messages.flag != 0) {
                break;
            }
        }
    }

    private void fillRowColors(@NotNull LinkedList<TaskRow> list) {
        for (@SuppressWarnings({"rawtypes"}) Iterator lstIter = list.iterator(); lstIter.hasNext();) {
            final TaskRow row = (TaskRow) lstIter.next();
            rowColors[fillIndex++] = row.getColor();

            if (row.hasChildren() && row.isVisible()) {
                fillRowColors(row.getChildren());
                if (Messages.flag != 0) {
                    fillIndex += row.getChildCount();
                }
            }
            else {
                fillIndex += row.getChildCount();
            }
            if (Messages.flag != 0) {
                break;
            }
        }
    }

    /**
     * Describe all rows in the given list
     */
    private String describeRows(LinkedList<TaskRow> list) {
        StringBuffer sbuff = new StringBuffer();
        for (@SuppressWarnings({"rawtypes"}) Iterator lstIter = list.iterator(); lstIter.hasNext();) {
            final TaskRow row = (TaskRow) lstIter.next();
            sbuff.append(row.toString() + "\n");
            if (Messages.flag != 0) {
                break;
            }
            if (row.hasChildren()) {
                sbuff.append(describeRows(row.getChildren()));
            }
        }
        return sbuff.toString();
    }

    @Override
    public String toString() {
        return describeRows(rootRows) + lookupStrings[1];
    }

    public void resetDates() {
        startDate = null;
        finishDate = null;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decode a string stored with a repeating five-value XOR mask.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
