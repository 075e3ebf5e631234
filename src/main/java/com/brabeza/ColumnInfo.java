package com.brabeza;

/**
 * A column of the task table: field, alignment and width.
 */
public class ColumnInfo extends ColumnDefinition {

    /**
     * How a cell of the column is rendered.
     */
    public enum DataType {
        _String, _Integer, _double, _Boolean, _Date, _Quantity, _Object
    }

    private final Alignment alignment;

    public ColumnInfo(int fieldId, Alignment alignment, int width) {
        super(fieldId, width);
        this.alignment = alignment;
    }

    /**
     * The column for a field, with its default alignment (numbers to the right).
     */
    public static ColumnInfo forIndex(int fieldId) {
        FieldType type = FieldCatalog.get(fieldId).getType();
        // Width 0; an ID outside 0..229 throws from FieldCatalog.get.
        return new ColumnInfo(fieldId, type == FieldType.NUMBER || type == FieldType.DURATION ? Alignment.RIGHT : Alignment.LEFT, 0);
    }

    /**
     * Header text.
     */
    public String getName() {
        return getTitle();
    }

    public int getFieldId() {
        return getColumnId();
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public DataType getDataType() {
        int id = getFieldId();
        switch (getType()) {
            case DURATION:
                return DataType._Quantity;
            case DATE:
                return DataType._Date;
            case FLAG:
                return DataType._Boolean;
            case NUMBER:
                // Ids 98..117 are the MPXJ NUMBER1..NUMBER20 fields and render as _double; the
                // other number fields (ID, percent complete, outline level, unique ID) render as
                // _Integer.
                return id >= 98 && id <= 117 ? DataType._double : DataType._Integer;
            case TEXT:
                return DataType._String;
            default:
                // ENUM and LINK fields render as _Object.
                return DataType._Object;
        }
    }
}
