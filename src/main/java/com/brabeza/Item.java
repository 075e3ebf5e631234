package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import com.brabeza.spv.uncefact.D09B.MSPDIReader;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

/**
 * A loaded project document: its rows (DataItems) in outline order, its resources and its dates.
 * It is read with MPXJ through MSPDIReader.
 */
public class Item {

    /**
     * Rows are kept in outline order. itemsByKey also holds the resource rows from addRecord, so
     * it can hold keys that this list does not.
     */
    protected final LinkedList<DataItem> items = new LinkedList<DataItem>();
    protected final Map<Integer, DataItem> itemsByKey = new HashMap<Integer, DataItem>();
    protected final LinkedList<NoteItem> records = new LinkedList<NoteItem>();
    protected ProjectFile project = null;
    private Date startDate = null;
    private Date endDate = null;
    private String fileName = null;
    private String primaryFile = null;
    private boolean merged = false;
    private boolean readOnly = false;
    private final LinkedList tabs = new LinkedList();
    private final ArrayList<Integer> blockedIds = new ArrayList<Integer>();
    private final LinkedList<DataItem> mergedData = new LinkedList<DataItem>();
    private final LinkedList<DataItem> linkData = new LinkedList<DataItem>();
    /**
     * Passed to the reader on every load. merge sets it on a new document before loading, so that
     * the file's keys start past this document's highest key.
     */
    private int keyOffset = 0;

    public Item() {
    }

    /**
     * Reads a project file into this document.
     * @param fileName the file
     * @param legacy   whether the program runs in its legacy mode (the file is read the same way)
     * @throws SaveException when MPXJ cannot read the file, with MPXJ's message
     */
    public void load(String fileName, boolean legacy) throws SaveException {
        // clear() leaves the tabs, the blocked IDs, the link data, readOnly and keyOffset as they
        // are.
        clear();
        new MSPDIReader().read(fileName, this, keyOffset);
        // Set only after the reader returns without throwing.
        this.fileName = fileName;
        File file = new File(fileName);
        // File.canWrite is false for a file that does not exist, so such a document is read-only.
        readOnly = !file.canWrite();
    }

    private void clear() {
        items.clear();
        itemsByKey.clear();
        records.clear();
        mergedData.clear();
        project = null;
        startDate = null;
        endDate = null;
        merged = false;
        primaryFile = null;
    }

    /**
     * Called by the reader: sets the MPXJ project and its dates.
     */
    public void setProject(ProjectFile project, Date startDate, Date endDate) {
        this.project = project;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Called by the reader: adds a row (in outline order).
     */
    public void addItem(DataItem item) {
        items.add(item);
        itemsByKey.put(item.getKey(), item);
    }

    /**
     * Called by the reader: adds a resource, with the row that stands for it.
     */
    public void addRecord(NoteItem record, DataItem row) {
        records.add(record);
        // The resource's row goes only into the key map, never into items.
        itemsByKey.put(row.getKey(), row);
    }

    /**
     * Reads another file. With no dependant item, the file replaces this document's content
     * (the primary file of a merged set); otherwise its rows are added to this document.
     * @return the document read from the file
     */
    public Item merge(DataItem dependant, String fileName) throws SaveException {
        Item other = new NProject();
        // With a dependant, this document must hold at least one key: Collections.max throws
        // NoSuchElementException on an empty set. For example, a highest key of 40 gives the other
        // document an offset of 40.
        if (dependant != null) {
            // a file made apart numbers its tasks from 1 as well: its rows take keys past the document's highest
            other.keyOffset = Collections.max(itemsByKey.keySet());
        }
        other.load(fileName, false);
        if (dependant == null) {
            // Kept before fileName is replaced. clear() also resets primaryFile to null, so it is
            // set again at the end.
            String first = this.fileName;
            clear();
            project = other.project;
            startDate = other.startDate;
            endDate = other.endDate;
            items.addAll(other.items);
            itemsByKey.putAll(other.itemsByKey);
            records.addAll(other.records);
            this.fileName = fileName;
            readOnly = other.readOnly;
            primaryFile = first;
        } else {
            for (DataItem item : other.items) {
                // When a key is already present, the document keeps its own row and drops the
                // file's row.
                if (!itemsByKey.containsKey(item.getKey())) {
                    itemsByKey.put(item.getKey(), item);
                    mergedData.add(item);
                    // Must be added before later rows are checked: a parent comes before its
                    // children in outline order, so a child sees its parent here.
                    other.linkData.add(item);
                    // the file's rows go under the entry that links it, one outline level deeper;
                    // its top rows, and rows whose parent was not read in, become the entry's children
                    item.setWbs(dependant.getWbs() + "." + item.getWbs());
                    // The levels add up: a dependant at 2 and a top row at 1 give 3. Both values
                    // must be Integers; a null value throws NullPointerException when unboxed.
                    item.setField(8, (Integer) dependant.getField(8) + (Integer) item.getField(8));
                    if (!other.linkData.contains(item.getParent())) {
                        dependant.addChild(item);
                    }
                }
            }
            merged = true;
            // Set only on the first merge, so later merges keep the first file's name.
            if (primaryFile == null) {
                primaryFile = this.fileName;
            }
        }
        // The returned document's linkData lists exactly the rows added here.
        return other;
    }

    /**
     * Writes the project to another file, in the format its extension names (MSPDI otherwise).
     */
    public void transform(String targetName) throws SaveException {
        FileFormat format = FileFormat.MSPDI;
        // Only the text after the last dot counts: "plan.v2.mpx" gives "MPX". An extension that
        // names no FileFormat keeps MSPDI.
        int dot = targetName.lastIndexOf('.');
        if (dot >= 0) {
            String extension = targetName.substring(dot + 1).toUpperCase(Locale.ROOT);
            for (FileFormat f : FileFormat.values()) {
                if (f.name().equals(extension)) {
                    format = f;
                }
            }
        }
        write(format, targetName);
    }

    /**
     * Saves the project as MSPDI XML.
     */
    public void save(String targetName) throws SaveException {
        write(FileFormat.MSPDI, targetName);
    }

    private void write(FileFormat format, String targetName) throws SaveException {
        // Without a project there is nothing to write; the target name becomes the message.
        if (project == null) {
            throw new SaveException(targetName);
        }
        try {
            new UniversalProjectWriter(format).write(project, targetName);
        } catch (IOException | RuntimeException e) {
            throw new SaveException(e.getMessage(), e);
        }
    }

    public LinkedList<DataItem> getItems() {
        return items;
    }

    /**
     * The row with the given key (tasks and resource rows), or null.
     */
    public DataItem getItem(Integer key) {
        return itemsByKey.get(key);
    }

    /**
     * The project's own date format (null without a project, or for a format that is not one of the 20).
     */
    public DateFormat getDateFormat() {
        return project == null ? null : DateFormat.of(project.getProjectProperties());
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Whether rows of another file were merged into this document.
     */
    public boolean isMerged() {
        return merged;
    }

    /**
     * The file this document was first read from, when another was read into it.
     */
    public String getPrimaryFile() {
        return primaryFile;
    }

    /**
     * Tab layouts stored with the document (project files hold none: MainFrame adds the default).
     */
    public LinkedList getTabs() {
        return tabs;
    }

    /**
     * The settings the views apply (the document itself).
     */
    public Item getViewSettings() {
        return this;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Whether MPXJ recognised the file.
     */
    public boolean isFormatKnown() {
        return project != null;
    }

    /**
     * The rows of this file that another document read in under the entry linking it, in outline order.
     */
    public LinkedList<DataItem> getLinkData() {
        return linkData;
    }

    /**
     * The rows merged in from other files.
     */
    public LinkedList<DataItem> getMergedData() {
        return mergedData;
    }

    /**
     * IDs of the features the document blocks (project files block none).
     */
    public ArrayList<Integer> getBlockedIds() {
        return blockedIds;
    }

    /**
     * Whether the document restricts features: when it blocks any.
     */
    public boolean isRestricted() {
        return !blockedIds.isEmpty();
    }

    /**
     * Sets the font name documents are shown with.
     */
    public static void applyFontName(String name) {
        // the model draws nothing: no part of the program reads the font name back
    }
}
