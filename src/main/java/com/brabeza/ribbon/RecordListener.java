package com.brabeza.ribbon;

import java.util.List;

import com.brabeza.DataItem;
import com.brabeza.NoteItem;

/**
 * Told by the ListenerRegistry when the records of the open document change.
 */
public interface RecordListener {

    void onBegin();

    void onEnd();

    void onEventsChanged(DataItem event, List<DataItem> changed);

    /**
     * Gets NoteItem records, while onEventsChanged gets DataItem events and their changed items.
     */
    void onRecordsChanged(List<NoteItem> records);
}
