package com.brabeza.ribbon;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The column filters of the task grid: for each model column, the text its
 * cells must contain.
 */
public class ColumnMenuItems {
    /**
     * Kept in insertion order and keyed by model column. Stored texts are trimmed and never empty.
     */
    private final LinkedHashMap<Integer, String> filters = new LinkedHashMap<Integer, String>();

    /**
     * @return the filter text of the given model column, or null
     */
    public Object findFor(int column) {
        return filters.get(Integer.valueOf(column));
    }

    public int size() {
        return filters.size();
    }

    /**
     * Sets the filter text of a column; an empty or null text removes it.
     */
    public void put(int column, String text) {
        // Text of spaces only counts as empty, so put(3, "  ") clears the filter of column 3.
        if (text == null || text.trim().length() == 0) {
            filters.remove(Integer.valueOf(column));
        } else {
            filters.put(Integer.valueOf(column), text.trim());
        }
    }

    public void remove(int column) {
        filters.remove(Integer.valueOf(column));
    }

    public Map<Integer, String> getFilters() {
        // Returns a copy, so changes to it do not reach the filters.
        return new LinkedHashMap<Integer, String>(filters);
    }

    /**
     * @return true if every column filter finds its text in the given model row
     */
    public boolean matches(RecordTableModel model, int modelRow) {
        // Every filter must match. With no filters, every row matches.
        for (Map.Entry<Integer, String> filter : filters.entrySet()) {
            String text = cellText(model.getCellValue(modelRow, filter.getKey().intValue()));
            // A case-insensitive substring test on the displayed text, so dates and durations
            // match as they are shown.
            if (!text.toLowerCase().contains(filter.getValue().toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    static String cellText(Object value) {
        if (value == null) {
            // A null cell gives empty text, which no filter can match, since stored filters are
            // never empty.
            return "";
        }
        if (value instanceof Date) {
            return DateFormatter.formatWithLocalePattern((Date) value);
        }
        if (value instanceof Quantity) {
            return ((Quantity) value).toDisplayString();
        }
        return value.toString();
    }
}
