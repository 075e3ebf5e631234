package com.brabeza;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One condition of a record filter: the value of a field of a DataItem compared
 * with one or two values. A list of criteria is tested in order; each criterion
 * after the first is joined to the result so far with AND when its flag is set,
 * with OR otherwise.
 */
public class Criterion {

    /** Pseudo field: the names of the resources assigned to the item. */
    public static final int RESOURCE = -1;
    /** Pseudo field: whether the item is a summary. */
    public static final int SUMMARY = -3;
    /** Pseudo field: whether the item is a milestone (start equals finish). */
    public static final int MILESTONE = -4;

    private final int field;
    private final CriterionOperator operator;
    private final Object value1;
    private final Object value2;
    private final boolean and;

    public Criterion(int field, CriterionOperator operator, Object value1, Object value2, boolean and) {
        this.field = field;
        this.operator = operator;
        this.value1 = value1;
        this.value2 = value2;
        this.and = and;
    }

    /** Whether the item passes this one criterion. */
    public boolean matches(DataItem item, NProject document) {
        // Checked first, so even the resource pseudo field passes.
        if (operator == CriterionOperator.IS_ANY_VALUE) {
            return true;
        }
        if (field == RESOURCE) {
            // Passes when any assigned resource's name satisfies the comparison; without a
            // document no resource is found.
            boolean found = false;
            List<Integer> keys = item.getAssignments();
            if (keys != null && document != null) {
                for (Integer key : keys) {
                    DataItem resource = document.getItem(key);
                    if (resource != null && compare(resource.getName())) {
                        found = true;
                        break;
                    }
                }
            }
            return operator == CriterionOperator.NOT_EQUALS ? !found : found;
        }
        Object value;
        if (field == SUMMARY) {
            value = Boolean.valueOf(Boolean.TRUE.equals(item.isSummary()));
        } else if (field == MILESTONE) {
            // A milestone here means start (field 2) is set and equals finish (field 3).
            value = Boolean.valueOf(item.getValue(2) != null && item.getValue(2).equals(item.getValue(3)));
        } else {
            value = item.getValue(field);
        }
        return compare(value);
    }

    private boolean compare(Object value) {
        switch (operator) {
            case EQUALS:
                return same(value, value1);
            case NOT_EQUALS:
                return !same(value, value1);
            case IS_WITHIN:
                // Both bounds are inclusive; a null value fails every range test.
                return value != null && order(value, value1) >= 0 && order(value, value2) <= 0;
            case IS_GREATER_THAN_OR_EQUAL_TO:
                return value != null && order(value, value1) >= 0;
            case IS_LESS_THAN_OR_EQUAL_TO:
                return value != null && order(value, value1) <= 0;
            default:
                return true;
        }
    }

    private static boolean same(Object value, Object wanted) {
        // Null matches only null.
        if (value == null || wanted == null) {
            return value == wanted;
        }
        if (value instanceof Number && wanted instanceof Number) {
            // Numbers compare by double value, so Integer 100 matches the Double 100.0 read back
            // from the encoded text.
            return ((Number) value).doubleValue() == ((Number) wanted).doubleValue();
        }
        if (value instanceof Enum) {
            // Enums compare by name, matching the "s" text their encoded form decodes to.
            return ((Enum) value).name().equals(wanted.toString());
        }
        return value.equals(wanted);
    }

    private static int order(Object value, Object bound) {
        if (value instanceof Date && bound instanceof Date) {
            return ((Date) value).compareTo((Date) bound);
        }
        if (value instanceof Number && bound instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), ((Number) bound).doubleValue());
        }
        // Mixed or other types compare by their text.
        return String.valueOf(value).compareTo(String.valueOf(bound));
    }

    /** Whether the item passes the list of criteria (an empty or null list passes everything). */
    public static boolean matches(List<Criterion> criteria, DataItem item, NProject document) {
        if (criteria == null || criteria.isEmpty()) {
            return true;
        }
        boolean result = true;
        boolean first = true;
        // No precedence: terms fold left to right, so A OR B AND C is (A OR B) AND C. The first
        // criterion's flag is ignored.
        for (Criterion criterion : criteria) {
            boolean m = criterion.matches(item, document);
            if (first) {
                result = m;
                first = false;
            } else if (criterion.and) {
                result = result && m;
            } else {
                result = result || m;
            }
        }
        return result;
    }

    /**
     * Whether the item passes every encoded criteria list of a filter bar
     * (FilterToolBar.getSelections(): one list a FilterField, encoded by
     * NProject.encodeCriteria). This is the test the filter owners apply to their rows.
     */
    public static boolean matchesAll(List<String> selections, DataItem item, NProject document) {
        if (selections == null) {
            return true;
        }
        // Lists are combined with AND; an empty string decodes to no criteria and passes.
        for (String encoded : selections) {
            if (!matches(decode(encoded), item, document)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The encoded text of this criterion, as NProject.encodeCriteria joins it:
     * empty for IS_ANY_VALUE, which filters nothing.
     */
    @Override
    public String toString() {
        if (operator == CriterionOperator.IS_ANY_VALUE) {
            return "";
        }
        // Example: field 5 NOT_EQUALS 100, joined with AND, encodes as
        // "[5|NOT_EQUALS|f100.0|n|true]".
        return HEAD + field + SEP + operator.name() + SEP + encodeValue(value1) + SEP + encodeValue(value2) + SEP + and + END;
    }

    /**
     * Reads the criteria back from NProject.encodeCriteria's text; any other
     * text (such as a caption) gives an empty list, which filters nothing.
     */
    public static LinkedList<Criterion> decode(String encoded) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        if (encoded == null) {
            return criteria;
        }
        // Text outside brackets is skipped; an unclosed "[" ends the scan.
        int start = encoded.indexOf(HEAD);
        while (start >= 0) {
            int end = encoded.indexOf(END, start);
            if (end < 0) {
                break;
            }
            // Limit -1 keeps trailing empty parts, so the count of five holds when the last values
            // are empty.
            String[] parts = encoded.substring(start + HEAD.length(), end).split(SEP_PATTERN, -1);
            if (parts.length == 5) {
                // Bad numbers, unknown operator names and bad escapes all throw
                // IllegalArgumentException and drop just that entry.
                try {
                    criteria.add(new Criterion(Integer.parseInt(parts[0]), CriterionOperator.valueOf(parts[1]),
                            decodeValue(parts[2]), decodeValue(parts[3]), Boolean.parseBoolean(parts[4])));
                } catch (IllegalArgumentException e) {
                    // not a criterion
                }
            }
            start = encoded.indexOf(HEAD, end);
        }
        return criteria;
    }

    private static String encodeValue(Object value) {
        if (value == null) {
            return "n";
        }
        if (value instanceof Date) {
            return "d" + ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return "b" + value;
        }
        if (value instanceof Number) {
            // Numbers always become doubles: 100 encodes as "f100.0".
            return "f" + ((Number) value).doubleValue();
        }
        String text = value instanceof Enum ? ((Enum) value).name() : value.toString();
        try {
            // URL-encoding escapes "|", "[" and "]", so text values cannot break the framing.
            return "s" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object decodeValue(String text) {
        // Empty text or "n" decodes to null.
        if (text.length() == 0 || text.charAt(0) == 'n') {
            return null;
        }
        String rest = text.substring(1);
        switch (text.charAt(0)) {
            case 'd':
                return new Date(Long.parseLong(rest));
            case 'b':
                return Boolean.valueOf(rest);
            case 'f':
                return Double.valueOf(rest);
            // Strings and enum names both come back as String.
            default:
                try {
                    return URLDecoder.decode(rest, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
        }
    }

    /**
     * Framing characters; URL-encoded strings never contain them raw.
     */
    private static final String HEAD = "[";
    private static final String END = "]";
    private static final String SEP = "|";
    private static final String SEP_PATTERN = "\\|";
}
