/*
 * Builds, once at class load, a table of 230 entries giving each DataItem field id a value kind
 * and an optional MPXJ TaskField. typeOf classifies ids by fixed ids and inclusive ranges, falling
 * back to TEXT; sourceOf builds numbered custom-field constant names from range offsets and maps
 * the rest in a switch. get is a plain array lookup, so an id outside 0..229 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.brabeza;

import net.sf.mpxj.TaskField;

/**
 * The 230 fields of a DataItem: the kind of value each holds and the MPXJ task field it is read from.
 */
public class FieldCatalog {

    /**
     * Also sizes each DataItem's field array, so both share the id range 0 to 229.
     */
    public static final int FIELD_COUNT = 230;

    private static final FieldCatalog[] FIELDS = new FieldCatalog[FIELD_COUNT];

    static {
        for (int i = 0; i < FIELD_COUNT; i++) {
            FIELDS[i] = new FieldCatalog(typeOf(i), sourceOf(i));
        }
    }

    private final FieldType type;
    private final TaskField source;

    private FieldCatalog(FieldType type, TaskField source) {
        this.type = type;
        this.source = source;
    }

    /**
     * Returns the field with the given ID (0..229).
     */
    public static FieldCatalog get(int fieldId) {
        return FIELDS[fieldId];
    }

    public FieldType getType() {
        return type;
    }

    /**
     * The MPXJ task field this field is read from, or null when it has none.
     */
    public TaskField getSource() {
        return source;
    }

    /**
     * The MPXJ name of the field, or "" when it has no MPXJ field.
     */
    public String getName() {
        // This is the header text ColumnMeta.getTitle shows; id 10, which has no source, gives "".
        return source == null ? "" : source.getName();
    }

    private static boolean in(int id, int from, int to) {
        return id >= from && id <= to;
    }

    private static FieldType typeOf(int id) {
        if (id == 4 || id == 13 || id == 20 || id == 183) {
            return FieldType.DURATION;
        }
        if (id == 2 || id == 3 || id == 14 || id == 17 || id == 21 || id == 22 || id == 24
                || in(id, 39, 48) || in(id, 62, 71) || id == 130 || id == 131 || in(id, 140, 149)) {
            return FieldType.DATE;
        }
        // The flag range 74..96 is wider than the FLAG1..FLAG20 sources at 74..93; ids 94 to 96
        // are flags too but take ROLLUP, HIDE_BAR and LEVEL_ASSIGNMENTS from the switch.
        if (id == 7 || id == 11 || id == 60 || id == 61 || in(id, 74, 96) || id == 139 || id == 189 || id == 191) {
            return FieldType.FLAG;
        }
        // ColumnInfo renders 98..117 as double and the other NUMBER ids 0, 5, 8 and 181 as
        // integers.
        if (id == 0 || id == 5 || id == 8 || in(id, 98, 117) || id == 181) {
            return FieldType.NUMBER;
        }
        if (id == 9 || id == 188) {
            return FieldType.LINK;
        }
        // 180 and 226 are the ENUM ids DataItem keeps non-null with Status and TaskType defaults.
        if (id == 25 || id == 180 || id == 226) {
            return FieldType.ENUM;
        }
        // Every id not listed above, including the custom text range 150..179 and ids with no
        // source, is TEXT.
        return FieldType.TEXT;
    }

    private static TaskField sourceOf(int id) {
        if (in(id, 39, 48)) {
            // The name comes from the offset: id 39 gives DATE1 and id 48 gives DATE10.
            return TaskField.valueOf("DATE" + (id - 38));
        }
        if (in(id, 62, 71)) {
            return TaskField.valueOf("START" + (id - 61));
        }
        if (in(id, 74, 93)) {
            // Id 74 gives FLAG1 and id 93 gives FLAG20.
            return TaskField.valueOf("FLAG" + (id - 73));
        }
        if (in(id, 98, 117)) {
            return TaskField.valueOf("NUMBER" + (id - 97));
        }
        if (in(id, 140, 149)) {
            return TaskField.valueOf("FINISH" + (id - 139));
        }
        if (in(id, 150, 179)) {
            // Id 150 gives TEXT1 and id 179 gives TEXT30.
            return TaskField.valueOf("TEXT" + (id - 149));
        }
        switch (id) {
            case 0: return TaskField.ID;
            case 1: return TaskField.NAME;
            case 2: return TaskField.START;
            case 3: return TaskField.FINISH;
            case 4: return TaskField.DURATION;
            case 5: return TaskField.PERCENT_COMPLETE;
            case 6: return TaskField.NOTES;
            case 7: return TaskField.MILESTONE;
            case 8: return TaskField.OUTLINE_LEVEL;
            case 9: return TaskField.PREDECESSORS;
            case 11: return TaskField.CRITICAL;
            case 13: return TaskField.ACTUAL_DURATION;
            case 14: return TaskField.ACTUAL_START;
            case 17: return TaskField.ACTUAL_FINISH;
            case 20: return TaskField.REMAINING_DURATION;
            case 21: return TaskField.BASELINE_START;
            case 22: return TaskField.BASELINE_FINISH;
            case 24: return TaskField.DEADLINE;
            case 25: return TaskField.PRIORITY;
            case 60: return TaskField.SUMMARY;
            case 61: return TaskField.ESTIMATED;
            case 94: return TaskField.ROLLUP;
            case 95: return TaskField.HIDE_BAR;
            case 96: return TaskField.LEVEL_ASSIGNMENTS;
            case 130: return TaskField.EARLY_START;
            case 131: return TaskField.LATE_FINISH;
            case 139: return TaskField.EXTERNAL_TASK;
            case 180: return TaskField.STATUS;
            case 181: return TaskField.UNIQUE_ID;
            case 183: return TaskField.WORK;
            // Ids 6 and 184 both map to NOTES.
            case 184: return TaskField.NOTES;
            case 185: return TaskField.HYPERLINK;
            case 186: return TaskField.SUBPROJECT_FILE;
            case 188: return TaskField.RESOURCE_NAMES;
            case 189: return TaskField.MARKED;
            case 226: return TaskField.TYPE;
            // Ids with no case here, such as 10, 12, 187 and 227, have no source and an empty
            // name.
            default: return null;
        }
    }
}
