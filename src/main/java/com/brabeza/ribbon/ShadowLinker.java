package com.brabeza.ribbon;

import com.brabeza.DataItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Links the data of a linked (sub)project file to the row of the document that names it,
 * while the file is merged into the document (between {@link #begin()} and {@link #end()}).
 */
public class ShadowLinker {

    /**
     * One shared linker, so begin and end switch linking on and off for all callers.
     */
    private static final ShadowLinker instance = new ShadowLinker();

    private final LinkedHashMap<DataItem, Object> links = new LinkedHashMap<DataItem, Object>();
    private final ArrayList<Object> merged = new ArrayList<Object>();
    private boolean linking = false;

    public static ShadowLinker getInstance() {
        return instance;
    }

    public void begin() {
        linking = true;
    }

    public void end() {
        linking = false;
    }

    public void link(DataItem entry, Object linkData) {
        // Outside begin and end, or with no entry, the call does nothing.
        if (linking && entry != null) {
            // A second link for the same entry replaces the stored data.
            links.put(entry, linkData);
            // linkData must be a list here, or the cast fails.
            ListenerRegistry.getInstance().addRows(entry, (List<DataItem>) linkData);
        }
    }

    public void merge(Object mergedData) {
        if (linking && mergedData != null) {
            merged.add(mergedData);
        }
    }
}
