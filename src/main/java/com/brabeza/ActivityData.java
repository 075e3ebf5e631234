package com.brabeza;

import java.util.LinkedList;
import java.util.List;

/**
 * Details of an activity: its text (notes), how many resources work on it, and its outside references.
 */
public class ActivityData {

    private final int count;
    private final String text;
    private final List<Relation> relations;

    public ActivityData(int count, String text, List<Relation> relations) {
        this.count = count;
        // Null text becomes "" and null relations a new empty list, so the getters never return
        // null.
        this.text = text == null ? "" : text;
        this.relations = relations == null ? new LinkedList<Relation>() : relations;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    public List<Relation> getRelations() {
        // The list given to the constructor, kept as is rather than copied.
        return relations;
    }
}
