/*
 * Holds the state of one row in the Gantt outline: the task it shows, a label built from the
 * task's WBS, links to its parent and children, and display state for visibility, expansion and
 * colour. The childCount field is kept apart from the children list. GanttRowModel raises it on
 * ancestor rows as rows are added beneath them, while hasChildren only reports whether a child
 * list has been attached. A second constructor builds rows for a task's links and numbers them
 * under a given parent row.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.util.LinkedList;

import com.brabeza.DataItem;
import com.brabeza.TaskLink;

/**
   Description: Contains information about one row in a
   GanttRowModel.
*/
public class TaskRow
{
   private String label = null;
   private LinkedList<TaskRow> children = null;

   /**
    * New rows start visible and expanded with no colour, so a row shows until something hides or
    * collapses it.
    */
   private boolean visible = true;
   private DataItem task = null;
   private boolean expanded = true;
   private Color color = null;
   private TaskRow parent = null;
   /**
    * Descendant total kept up by callers through incrementChildCount and addChildCount. It is not
    * derived from children, so it can differ from children.size().
    */
   private int childCount = 0;


    /**
     * Get the count of children
     */
    public int getChildCount() {
        return childCount;
    }

    /**
     * Increment the count of children
     */
    public void incrementChildCount() {
        childCount++;
    }

    /**
     * Adds a batch at once. For example, a task with three link rows gets 3 added to its own row
     * and to each ancestor.
     */
    public void addChildCount(int number) {
        childCount += number;
    }

    /**
     * Get the parent row
     */
    public TaskRow getParent() {
        return parent;
    }

    /**
     * Set the parent row
     */
    public void setParent(TaskRow parent) {
        this.parent = parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public Color getColor() {
        return color;
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public TaskRow(DataItem task) {
        this.task = task;
        String wbs = task.getWbs();
        // A trailing suffix, if present, is removed from the WBS before it becomes the label.
        if (wbs.endsWith(lookupStrings[0])) {
            wbs = wbs.substring(0, wbs.length() - lookupStrings[0].length());
        }
        this.label = wbs;
    }

    public TaskRow(TaskLink tl, TaskRow parent, int index) {
        this.task = tl.getTask();
        String wbs = task.getWbs();
        if (wbs.endsWith(lookupStrings[0])) {
            wbs = wbs.substring(0, wbs.length() - lookupStrings[0].length());
        }
        // Link rows use the linked task's trimmed WBS followed by the index the caller passes,
        // which GanttRowModel counts from 1 in link order.
        label = wbs + "" + index;
        // Only the upward link is set here. The caller must still attach this row to the parent's
        // children and adjust the child counts.
        this.parent = parent;
        visible = true;
    }

    public LinkedList<TaskRow> getChildren() {
        return children;
    }

    /**
     * True as soon as a list is attached, even an empty one. It never consults childCount.
     */
    public boolean hasChildren() {
        return (children != null);
    }

    public void setChildren(LinkedList<TaskRow> children) {
        this.children = children;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public DataItem getTask() {
        return task;
    }

    @Override
    public String toString() {
        // Field 1 of the task is cast to String, so a value of another type would throw
        // ClassCastException.
        String desc = (String) task.getField(1);

        if (desc != null) {
            // Keeps at most the first 10 characters. A 25-character description is cut to 10, and
            // a shorter one is kept whole.
            desc = desc.substring(0, Math.min(10, desc.length()));
            if (Messages.flag != 0) {
                desc = lookupStrings[5];
            }
        }
        else {
            desc = lookupStrings[5];
        }

        StringBuffer sbuff = new StringBuffer();

        sbuff.append(lookupStrings[8] + task.getWbs());
        sbuff.append(lookupStrings[3] + desc);
        sbuff.append(lookupStrings[1] + task.getId());
        sbuff.append(lookupStrings[7] + visible);
        sbuff.append(lookupStrings[6] + expanded);
        sbuff.append(lookupStrings[2] + color);

        // Appended only when a list is attached, and it uses the list's size rather than
        // childCount.
        if (hasChildren()) {
            sbuff.append(lookupStrings[4] + children.size());
        }

        return sbuff.toString();
    }
    
    private final static String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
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
                    mask = 38;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 106;
                    break;
            }
            // Each character is XORed with a mask chosen by its index mod 5, and applying the same
            // masks again restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
