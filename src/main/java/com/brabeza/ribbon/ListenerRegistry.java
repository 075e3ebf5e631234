package com.brabeza.ribbon;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.DataItem;

/**
 * The RecordListeners of the program, to be told when the records of the open document change.
 */
public class ListenerRegistry {

    /**
     * The one shared registry, created when the class loads.
     */
    private static final ListenerRegistry instance = new ListenerRegistry();

    private final List<RecordListener> listeners = new ArrayList<RecordListener>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(RecordListener listener) {
        // There is no duplicate check: a listener added twice is told twice, in the order added.
        listeners.add(listener);
    }

    /**
     * Tells every listener that the given rows were added under the given row.
     */
    public void addRows(DataItem row, List<DataItem> children) {
        for (RecordListener listener : listeners) {
            // Every listener gets the same parent row and the same list.
            listener.onEventsChanged(row, children);
        }
    }
}
