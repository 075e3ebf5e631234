package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The search over the open project: finds the notes and the activity fields that hold the words
 * (or the date) of a search text, and keeps the texts searched last.
 */
public class SourceHandle {

    /**
     * The most texts kept in recentTitles; older ones drop off the end.
     */
    private static final int RECENT_COUNT = 10;

    /** Text fields searched, in the order of the result view modes: name, note, custom texts. */
    private static final int[] TEXT_FIELDS;
    /** Date fields searched: pairs shown together go under the first of them. */
    private static final int[][] DATE_FIELDS = {
        { 2, 2, 3 }, { 17, 17, 14 }, { 22, 22, 21 }, { 131, 131, 130 }
    };

    static {
        // 32 fields: 1, 184, then 150 through 179.
        TEXT_FIELDS = new int[2 + 30];
        TEXT_FIELDS[0] = 1;
        TEXT_FIELDS[1] = 184;
        for (int i = 0; i < 30; i++) {
            TEXT_FIELDS[2 + i] = 150 + i;
        }
    }

    private final LinkedList<String> recentTitles = new LinkedList<String>();

    public LinkedList getRecentTitles() {
        return recentTitles;
    }

    /**
     * Searches the document.
     * @param text the words to find; a word that reads as a date (in the given order) is searched as a date
     * @param field the one field to search, or 0 for all
     * @param order the order of day, month and year in dates typed by the user
     * @param document the open project
     * @return Vector of ResultRow, one for each record and field that matches
     */
    public Vector search(String text, int field, DateOrder order, NProject document) {
        Vector<ResultRow> results = new Vector<ResultRow>();
        Vector<Object> terms = new Vector<Object>();
        Vector<String> words = new Vector<String>();
        Vector<Date> dates = new Vector<Date>();
        // After trim, a blank text splits into [""], which the next check skips.
        for (String token : text.trim().split("\\s+")) {
            if (token.length() == 0) {
                continue;
            }
            // A token that reads as a date is searched only as a date, never as a word.
            Date date = parseDate(token, order);
            if (null != date) {
                dates.add(date);
                terms.add(date);
            } else {
                words.add(token.toLowerCase());
                terms.add(token);
            }
        }
        // Every non-blank text is remembered, even when no document is open.
        remember(text.trim());
        if (terms.isEmpty() || null == document) {
            return results;
        }

        // Notes are searched only for all fields or for field 6, and every note hit is reported as
        // field 6.
        if (null != document.getRecords() && (0 == field || 6 == field)) {
            for (NoteItem note : document.getRecords()) {
                if (containsAll(note.getTopic(), words)) {
                    results.add(new ResultRow(note, new int[] { 6 }, terms));
                }
            }
        }
        if (null == document.getItems()) {
            return results;
        }
        for (DataItem item : document.getItems()) {
            for (int id : TEXT_FIELDS) {
                // One row can give several results, one for each field that matches.
                if ((0 == field || id == field) && item.getValue(id) instanceof String
                        && containsAll((String) item.getValue(id), words)) {
                    results.add(new ResultRow(item, new int[] { id }, terms));
                }
            }
            for (int[] pair : DATE_FIELDS) {
                // Reports pair[0] when either pair[1] or pair[2] falls on a searched day. For
                // example, {17, 17, 14} reports 17 when 14 matches.
                if ((0 == field || pair[0] == field)
                        && (matchesDay(item.getValue(pair[1]), dates) || matchesDay(item.getValue(pair[2]), dates))) {
                    results.add(new ResultRow(item, new int[] { pair[0] }, terms));
                }
            }
            for (int id = 39; id <= 149; id++) {
                // Checks fields 39–48, 62–71 and 140–149, each reported under its own ID.
                if ((id <= 48 || (id >= 62 && id <= 71) || id >= 140) && (0 == field || id == field)
                        && matchesDay(item.getValue(id), dates)) {
                    results.add(new ResultRow(item, new int[] { id }, terms));
                }
            }
        }
        return results;
    }

    private void remember(String text) {
        if (text.length() == 0) {
            return;
        }
        // Removing the text first moves a repeated text to the front instead of storing it twice.
        recentTitles.remove(text);
        recentTitles.addFirst(text);
        while (recentTitles.size() > RECENT_COUNT) {
            recentTitles.removeLast();
        }
    }

    private static boolean containsAll(String value, Vector<String> words) {
        // With no words, nothing matches as text, so a date-only search finds only date hits.
        if (null == value || words.isEmpty()) {
            return false;
        }
        String lower = value.toLowerCase();
        for (String word : words) {
            // A substring match: every word must appear, in any order.
            if (lower.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesDay(Object value, Vector<Date> dates) {
        if (!(value instanceof Date)) {
            return false;
        }
        // Compares calendar days in the default time zone; the time of day is ignored.
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        a.setTime((Date) value);
        Iterator<Date> it = dates.iterator();
        while (it.hasNext()) {
            b.setTime(it.next());
            if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                    && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a date typed with any of the separators . / - in the given order, or returns null.
     */
    private static Date parseDate(String token, DateOrder order) {
        // Exactly three parts are needed: "3.14" is rejected, while mixed separators such as
        // "1/2-2020" pass.
        String[] parts = token.split("[./-]");
        if (parts.length != 3) {
            return null;
        }
        for (String part : parts) {
            // Digits only, so signs and empty parts such as "1//2" are rejected.
            if (part.length() == 0 || !part.chars().allMatch(Character::isDigit)) {
                return null;
            }
        }
        String pattern;
        if (DateOrder.MDY == order) {
            pattern = "M/d/y";
        } else if (DateOrder.YMD == order) {
            pattern = "y/M/d";
        } else {
            // Any other order, including null, reads as day/month/year.
            pattern = "d/M/y";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient parsing rejects out-of-range values such as 31/2/2020 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            // The parts are rejoined with "/" to fit the pattern, whatever separators were typed.
            return format.parse(String.join("/", parts));
        } catch (ParseException e) {
            return null;
        }
    }
}
