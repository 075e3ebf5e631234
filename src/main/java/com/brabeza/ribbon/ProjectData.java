package com.brabeza.ribbon;

import java.util.LinkedList;
import java.util.Vector;

import com.brabeza.Item;
import com.brabeza.NProject;
import com.brabeza.NoteItem;

/**
 * The records (resources) of the open project that the report view shows:
 * those whose ids it was given.
 */
public class ProjectData {
    public static boolean debug = false;

    private LinkedList<NoteItem> records = new LinkedList<NoteItem>();
    private final Vector<NoteItem> rows = new Vector<NoteItem>();

    public void load(Item item) {
        // An item that is not an NProject gives an empty record list, so no rows can match.
        records = item instanceof NProject ? ((NProject) item).getRecords() : new LinkedList<NoteItem>();
        // Rows of the previous project are dropped until setRows is called again.
        rows.clear();
    }

    /**
     * Shows the records with the given ids.
     */
    public void setRows(Vector ids) {
        rows.clear();
        // Rows keep the project's record order, not the order of the ids; a duplicate id still
        // adds the record once.
        for (NoteItem record : records) {
            // A null id vector leaves the view empty.
            if (ids != null && ids.contains(record.getId())) {
                rows.add(record);
            }
        }
    }

    public void clear() {
        rows.clear();
    }

    public int getRowCount() {
        return rows.size();
    }

    public NoteItem getRow(int row) {
        return rows.elementAt(row);
    }
}
