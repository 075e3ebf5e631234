/*
 * Supplies the texts a diagram node draws for one task, read from the task's field values each
 * time a getter is called; dates go through DateFormatter and anything else through toString.
 */
package com.brabeza.ribbon;

import java.util.Date;

import com.brabeza.DataItem;

/** The task a diagram node (ShapePanel) shows. */
public class AppModel {
    final DataItem item;

    public AppModel(DataItem item) {
        this.item = item;
    }

    public String getName() {
        return item.getName();
    }

    /** start date */
    public String getTopLeftInfo() {
        return date(2);
    }

    /** ID */
    public String getTopRightInfo() {
        return text(item.getId());
    }

    /** finish date */
    public String getMiddleLeftInfo() {
        return date(3);
    }

    /** duration */
    public String getMiddleRightInfo() {
        String text = item.getDurationText();
        return text != null ? text : text(item.getValue(4));
    }

    public int getPercentComplete() {
        // A value that is not a number, including null, gives 0; a fractional one is truncated, so
        // 42.7 shows as 42.
        Object value = item.getValue(5);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** the task of the selected node */
    public boolean isHighlighted() {
        // Compares by identity, so only the model of the selected node itself is highlighted.
        return ShapePanel.selected != null && ShapePanel.selected.task == this;
    }

    private String date(int field) {
        Object value = item.getValue(field);
        return value instanceof Date ? DateFormatter.formatWithLocalePattern((Date) value) : text(value);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
