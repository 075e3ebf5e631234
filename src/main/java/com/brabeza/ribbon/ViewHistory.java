package com.brabeza.ribbon;

import java.util.ArrayList;

/**
 * The back/forward history of shown views. While locked, nothing is added.
 */
public class ViewHistory {

    /**
     * Static, so the program has one history; position indexes entries and is -1 when there are
     * none.
     */
    private static final ArrayList<ViewEntry> entries = new ArrayList<ViewEntry>();
    private static int position = -1;
    private static boolean locked = false;

    public static void add(ViewEntry entry) {
        // Adding the entry already current, the same object, does nothing, so showing it again
        // makes no duplicate.
        if (locked || entry == null || entry == current()) {
            return;
        }
        // Adding after going back drops every forward entry. Example: 4 entries at position 1 keep
        // 2, the new one becomes the third.
        while (entries.size() > position + 1) {
            entries.remove(entries.size() - 1);
        }
        entries.add(entry);
        position = entries.size() - 1;
    }

    public static ViewEntry current() {
        return (position < 0 ? null : entries.get(position));
    }

    public static boolean canGoBack() {
        return position > 0;
    }

    public static boolean canGoForward() {
        return position < entries.size() - 1;
    }

    public static void clear() {
        entries.clear();
        position = -1;
    }

    /** Goes back to the first entry. */
    public static void rewind() {
        // Later entries are kept, so forward can step through them again.
        position = (entries.isEmpty() ? -1 : 0);
    }

    /**
     * While locked, add is ignored; moving back and forward still works.
     */
    public static void setLocked(boolean value) {
        locked = value;
    }

    /** Steps one entry back; returns it, or null at the start. */
    public static ViewEntry back() {
        if (!canGoBack()) {
            return null;
        }
        return entries.get(--position);
    }

    /** Steps one entry forward; returns it, or null at the end. */
    public static ViewEntry forward() {
        if (!canGoForward()) {
            return null;
        }
        return entries.get(++position);
    }
}
