package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectProperties;
import net.sf.mpxj.Resource;

/**
 * The open project (MainFrame.getDocument()): lookups on the loaded document.
 */
public class NProject extends Item {

    /** Separates the encoded criteria of one list. */
    private static final char CRITERIA_SEPARATOR = '\u001f';

    public NProject() {
    }

    /**
     * Number format with the project's decimal and thousands separators.
     */
    public NumberFormat getNumberFormat() {
        // Without a project, the format keeps the default locale's separators.
        DecimalFormat format = new DecimalFormat();
        if (project != null) {
            ProjectProperties properties = project.getProjectProperties();
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setDecimalSeparator(properties.getDecimalSeparator());
            symbols.setGroupingSeparator(properties.getThousandsSeparator());
            format.setDecimalFormatSymbols(symbols);
        }
        return format;
    }

    /**
     * The resources.
     */
    public LinkedList<NoteItem> getRecords() {
        return records;
    }

    /**
     * Names of the resource groups.
     */
    public Set<String> getGroupNames() {
        // The TreeSet sorts the names and removes duplicates. Resources with a null or empty group
        // are skipped.
        Set<String> names = new TreeSet<String>();
        if (project != null) {
            for (Resource resource : project.getResources()) {
                String group = resource.getGroup();
                if (group != null && group.length() > 0) {
                    names.add(group);
                }
            }
        }
        return names;
    }

    /**
     * Encodes a list of filter criteria as one string: the text of each criterion.
     */
    public String encodeCriteria(List<?> criteria) {
        StringBuilder sb = new StringBuilder();
        if (criteria != null) {
            for (Object criterion : criteria) {
                // The separator goes only between criteria: three criteria give two separators,
                // and an empty or null list gives "".
                if (sb.length() > 0) {
                    sb.append(CRITERIA_SEPARATOR);
                }
                // A null criterion is written as the text "null".
                sb.append(String.valueOf(criterion));
            }
        }
        return sb.toString();
    }

    /**
     * Whether an encoded criteria list filters nothing: every criterion in it has an empty text
     * (an "any value" criterion), or it is empty.
     */
    public boolean isAnyValue(String encoded) {
        if (encoded == null) {
            return true;
        }
        for (int i = 0; i < encoded.length(); i++) {
            if (encoded.charAt(i) != CRITERIA_SEPARATOR) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first day of the week as a java.util.Calendar day.
     */
    public int getFirstDayOfWeek() {
        DayOfWeek day = project == null ? null : project.getProjectProperties().getWeekStartDay();
        if (day == null) {
            // With no week start day, the default locale's first day is used.
            return Calendar.getInstance().getFirstDayOfWeek();
        }
        // DayOfWeek runs MONDAY=1..SUNDAY=7 and Calendar runs SUNDAY=1..SATURDAY=7. MONDAY gives
        // 1%7+1 = 2 (Calendar.MONDAY), and SUNDAY gives 7%7+1 = 1 (Calendar.SUNDAY).
        return day.getValue() % 7 + 1;
    }

    /**
     * The name of the project's calendar that dates are calculated with ("" when it has none).
     */
    public String getChartData() {
        ProjectCalendar calendar = project == null ? null : project.getDefaultCalendar();
        if (calendar == null || calendar.getName() == null) {
            return "";
        }
        return calendar.getName();
    }
}
