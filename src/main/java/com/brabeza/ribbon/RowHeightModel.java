package com.brabeza.ribbon;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Zoom level of a tab's timeline (0 = weeks and days ... 4 = years and months)
 * and the time scale that level gives for the tab's date range.
 */
public class RowHeightModel {
    private int level;
    private Date start = null;
    private Date end = null;
    /**
     * The level-0 density, used until a range is first set.
     */
    private float pixelsPerDay = 40.0f;
    private TimeScale timeScale = null;

    public RowHeightModel(int level) {
        this.level = level;
    }

    public void setDateRange(Date start, Date end) {
        // Both dates are needed for a scale; until then getTimeScale returns null.
        this.start = start;
        this.end = end;
        rebuildScale();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Clamps to 0..4, so going past either end changes nothing, though the scale is still
        // rebuilt.
        this.level = Math.max(0, Math.min(4, level));
        rebuildScale();
    }

    public void increaseLevel() {
        setLevel(level + 1);
    }

    public void decreaseLevel() {
        setLevel(level - 1);
    }

    /**
     * @return the scale of the current level, or null before a date range is set
     */
    public TimeScale getTimeScale() {
        return timeScale;
    }

    /**
     * @return the last date the scale shows
     */
    public Date getEnd() {
        return end;
    }

    /**
     * @return pixels per day at the current level
     */
    public float getStep(Calendar day) {
        // Every day has the same width at a level; the day passed in does not change it.
        return pixelsPerDay;
    }

    private void rebuildScale() {
        if (start == null || end == null) {
            return;
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(start);
        Date rangeStart;
        switch (level) {
            case 0:
                // from the start of the week
                cal.add(Calendar.DAY_OF_MONTH, -1 * (cal.get(Calendar.DAY_OF_WEEK) - 1));
                rangeStart = startOfDay(cal);
                pixelsPerDay = 40.0f;
                break;
            case 1:
            case 2:
                // from the start of the month
                cal.set(Calendar.DAY_OF_MONTH, 1);
                rangeStart = startOfDay(cal);
                // Level 1 gives 40/3, about 13.3 pixels a day; level 2 gives 40/7, about 5.7.
                pixelsPerDay = (1 == level) ? 40.0f / 3 : 40.0f / 7;
                break;
            case 3:
                // from the start of the quarter before
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / 3 * 3 - 3);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                rangeStart = startOfDay(cal);
                // Integer division: 365/12 and 366/12 are both 30, so about 1.33 pixels a day.
                pixelsPerDay = 40.0f / (cal.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
                break;
            // The constructor does not clamp, so any level other than 0 to 3 lands here.
            default:
                // from the start of the year
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                rangeStart = startOfDay(cal);
                // Same density as level 3; only the start of the range differs.
                pixelsPerDay = 40.0f / (cal.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
                break;
        }
        // The scale object is reused once built, so holders of getTimeScale see the new range.
        if (timeScale == null) {
            timeScale = new TimeScale(rangeStart, pixelsPerDay);
        } else {
            timeScale.reset(rangeStart, pixelsPerDay);
        }
    }

    private static Date startOfDay(Calendar cal) {
        // Ranges start at midnight in the default time zone.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
