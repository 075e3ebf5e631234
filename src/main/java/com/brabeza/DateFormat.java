/*
 * Represents a date display format as one of 20 shared constants with ids 0 to 19, or as a
 * per-document copy built by of(). A copy keeps a known format's id and name and adds the
 * document's date order and separator. of() matches an MPXJ ProjectDateFormat by comparing its
 * enum constant name with the names stored here, so each name must equal the MPXJ name exactly.
 */
package com.brabeza;

/**
 * A date display format: one of the 20 format ids (value 0..19, the index the
 * options dialog uses), and for a document's own format the order of day,
 * month and year and the separator it uses.
 */
public final class DateFormat {

    public static final DateFormat DD_MM_YY_HH_MM = new DateFormat(0, "DD_MM_YY_HH_MM");
    public static final DateFormat DD_MM_YY = new DateFormat(1, "DD_MM_YY");
    public static final DateFormat DD_MMMMM_YYYY_HH_MM = new DateFormat(2, "DD_MMMMM_YYYY_HH_MM");
    public static final DateFormat DD_MMMMM_YYYY = new DateFormat(3, "DD_MMMMM_YYYY");
    public static final DateFormat DD_MMM_HH_MM = new DateFormat(4, "DD_MMM_HH_MM");
    public static final DateFormat DD_MMM_YY = new DateFormat(5, "DD_MMM_YY");
    public static final DateFormat DD_MMMMM = new DateFormat(6, "DD_MMMMM");
    public static final DateFormat DD_MMM = new DateFormat(7, "DD_MMM");
    public static final DateFormat EEE_DD_MM_YY_HH_MM = new DateFormat(8, "EEE_DD_MM_YY_HH_MM");
    public static final DateFormat EEE_DD_MM_YY = new DateFormat(9, "EEE_DD_MM_YY");
    public static final DateFormat EEE_DD_MMM_YY = new DateFormat(10, "EEE_DD_MMM_YY");
    public static final DateFormat EEE_HH_MM = new DateFormat(11, "EEE_HH_MM");
    public static final DateFormat DD_MM = new DateFormat(12, "DD_MM");
    public static final DateFormat DD = new DateFormat(13, "DD");
    public static final DateFormat HH_MM = new DateFormat(14, "HH_MM");
    public static final DateFormat EEE_DD_MMM = new DateFormat(15, "EEE_DD_MMM");
    public static final DateFormat EEE_DD_MM = new DateFormat(16, "EEE_DD_MM");
    public static final DateFormat EEE_DD = new DateFormat(17, "EEE_DD");
    public static final DateFormat DD_MM_YYYY = new DateFormat(18, "DD_MM_YYYY");
    public static final DateFormat YYYY_MM_DD = new DateFormat(19, "YYYY_MM_DD");

    /**
     * Lists the constants in id order, so ALL[i].value equals i; of() scans it in this order and
     * takes the first name match.
     */
    private static final DateFormat[] ALL = {DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY,
        DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM, DD_MMM, EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM,
        DD_MM, DD, HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD, DD_MM_YYYY, YYYY_MM_DD};

    private final int value;
    private final String name;
    private final DateOrder formatFirst;
    /**
     * Null for the shared constants; only a copy built by of() has a separator.
     */
    private final String dateSeparator;

    private DateFormat(int value, String name) {
        this(value, name, DateOrder.DMY, null);
    }

    private DateFormat(int value, String name, DateOrder formatFirst, String dateSeparator) {
        this.value = value;
        this.name = name;
        this.formatFirst = formatFirst;
        this.dateSeparator = dateSeparator;
    }

    /**
     * The date format of a project as MPXJ reads it (format, date order and
     * separator), or null when it names a format that is not one of the 20.
     */
    public static DateFormat of(net.sf.mpxj.ProjectProperties properties) {
        net.sf.mpxj.ProjectDateFormat format = properties.getDateFormat();
        // A project with no date format gives null, the same result as a format that matches none
        // of the 20.
        if (format == null) {
            return null;
        }
        for (DateFormat known : ALL) {
            // A format named YYYY_MM_DD, for example, matches the entry with value 19.
            if (known.name.equals(format.name())) {
                net.sf.mpxj.DateOrder order = properties.getDateOrder();
                // A new instance is built each call, and there is no equals override, so the
                // result is never identical to the shared constant with the same value; compare
                // getValue() instead. DateOrder.valueOf throws IllegalArgumentException for an
                // MPXJ order name other than DMY, MDY or YMD, and a missing order falls back to
                // DMY.
                return new DateFormat(known.value, known.name, order == null ? DateOrder.DMY : DateOrder.valueOf(order.name()),
                        String.valueOf(properties.getDateSeparator()));
            }
        }
        return null;
    }

    /**
     * The same for a document's copy as for the constant it matched, so it can index ALL or the
     * options dialog directly.
     */
    public int getValue() {
        return value;
    }

    public DateOrder getFormatFirst() {
        return formatFirst;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }
}
