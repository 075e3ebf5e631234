package com.brabeza.ribbon;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.Criterion;
import com.brabeza.CriterionOperator;
import com.brabeza.OptionUCriteria;

/**
 * Builds the criteria of the status, type, level and resource combos of a
 * FilterToolBar from the index chosen in them (index 0 is "any": no criteria).
 */
public class FilterHelper {

    private final FilterToolBar bar;

    public FilterHelper(FilterToolBar bar) {
        this.bar = bar;
    }

    /**
     * Status entries 1..7: complete, not complete, not started, in progress,
     * late (finish before today, not complete), on time (not complete, finish
     * today or later), future (starts after today). Field 5 is percent complete.
     */
    LinkedList<Criterion> statusCriteria(int index) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        Integer done = Integer.valueOf(100);
        Integer none = Integer.valueOf(0);
        switch (index) {
            case 1:
                criteria.add(new Criterion(5, CriterionOperator.EQUALS, done, null, true));
                break;
            case 2:
                criteria.add(new Criterion(5, CriterionOperator.NOT_EQUALS, done, null, true));
                break;
            case 3:
                criteria.add(new Criterion(5, CriterionOperator.EQUALS, none, null, true));
                break;
            case 4:
                // In progress: neither 0 nor 100 percent complete.
                criteria.add(new Criterion(5, CriterionOperator.NOT_EQUALS, none, null, true));
                criteria.add(new Criterion(5, CriterionOperator.NOT_EQUALS, done, null, true));
                break;
            case 5:
                // The list is replaced by the one OptionUCriteria.create builds.
                criteria = OptionUCriteria.create();
                break;
            case 6:
                criteria.add(new Criterion(5, CriterionOperator.NOT_EQUALS, done, null, true));
                // Midnight today is the bound, so a finish earlier today still counts as on time.
                criteria.add(new Criterion(3, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, today(0), null, true));
                break;
            case 7:
                // today(1) is midnight tomorrow, so items starting later today are not future.
                criteria.add(new Criterion(2, CriterionOperator.IS_GREATER_THAN_OR_EQUAL_TO, today(1), null, true));
                break;
            // Index 0 and unknown indexes give an empty list, which filters nothing.
            default:
                break;
        }
        return criteria;
    }

    /**
     * Type entries 1..4: summaries, tasks (not summaries), milestones (no
     * duration: start equals finish), flagged items (field 11). Entry 5, the
     * default while files are pending, filters nothing.
     */
    LinkedList<Criterion> typeCriteria(int index) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        switch (index) {
            case 1:
                criteria.add(new Criterion(Criterion.SUMMARY, CriterionOperator.EQUALS, Boolean.TRUE, null, true));
                break;
            case 2:
                criteria.add(new Criterion(Criterion.SUMMARY, CriterionOperator.EQUALS, Boolean.FALSE, null, true));
                break;
            case 3:
                criteria.add(new Criterion(Criterion.MILESTONE, CriterionOperator.EQUALS, Boolean.TRUE, null, true));
                break;
            case 4:
                criteria.add(new Criterion(11, CriterionOperator.EQUALS, Boolean.TRUE, null, true));
                break;
            // Index 0, entry 5 and unknown indexes filter nothing.
            default:
                break;
        }
        return criteria;
    }

    /**
     * Level entries: 1 the lowest level (items that are not summaries), then
     * entry n + 1 keeps the outline levels 1..n (field 8).
     */
    LinkedList<Criterion> levelCriteria(int index) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        if (index == 1) {
            criteria.add(new Criterion(Criterion.SUMMARY, CriterionOperator.EQUALS, Boolean.FALSE, null, true));
        } else if (index > 1) {
            // Entry n + 1 keeps levels up to n, e.g. entry 3 keeps levels 1 and 2.
            criteria.add(new Criterion(8, CriterionOperator.IS_LESS_THAN_OR_EQUAL_TO, Integer.valueOf(index - 1), null, true));
        }
        return criteria;
    }

    /** Resource entries: a resource name, or the group prefix and a group name. */
    LinkedList<Criterion> resourceCriteria(int index) {
        // The selected item, not the index, names the resource or group.
        Object selected = bar.getResourceCombo(true).getSelectedItem();
        if (index <= 0 || selected == null) {
            // Returns null, not an empty list, for "any" or no selection; callers must check for
            // it.
            return null;
        }
        return bar.accessBuildCriteria(selected.toString());
    }

    // start of today (days = 0) or of a later day
    private static Date today(int days) {
        Calendar day = Calendar.getInstance();
        CalendarUtil.truncate(day, false);
        // Days are added after truncating, so the result stays at the start of a day.
        day.add(Calendar.DAY_OF_YEAR, days);
        return day.getTime();
    }
}
