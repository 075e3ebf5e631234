/*
 * Holds the inputs of one date calculation and derives its result on demand. The setters store
 * dates and amounts, result() picks a case from the inputs that are set, and describe() formats
 * it, prefixed by the base text when there is one.
 */
package com.brabeza.ribbon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.brabeza.DataItem;
import com.brabeza.Measure;

//  A date calculation of the DateCalcPanel: a date moved by an amount, or the number of days between two dates
public class Calculation {
    private static final long DAY = 24L * 60L * 60L * 1000L;

    private String base = "";
    private Date firstDate = null;
    private Date secondDate = null;
    private Date lastDate = null;
    private Date offsetDate = null;
    private Measure amount = null;
    private Measure offset = null;
    private Measure delta = null;
    private Integer count = null;

    public void setOwner(DataItem owner) {
        // a calculation works on its dates and amounts alone; no part of it reads the task
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setFirstDate(Date date) {
        firstDate = date;
    }

    public void setSecondDate(Date date) {
        secondDate = date;
    }

    public void setLastDate(Date date) {
        lastDate = date;
    }

    public void setOffsetDate(Date date) {
        offsetDate = date;
    }

    public void setAmount(Measure measure) {
        amount = measure;
    }

    public void setOffset(Measure measure) {
        offset = measure;
    }

    public void setDelta(Measure measure) {
        delta = measure;
    }

    public void setCount(int count) {
        this.count = count;
    }

    //  The problems that keep the calculation from a result; empty when it has one
    public ArrayList validate(DataItem item) {
        ArrayList<String> messages = new ArrayList<String>();
        // Only a missing result is reported, as a single message.
        if (null == result()) {
            messages.add(Messages.getText(""));
        }
        return messages;
    }

    //  The result: a date in the short date format, or a number of days
    public String describe() {
        Object result = result();
        String text = (result instanceof Date) ? DateFormatter.shortDateFormat().format((Date) result) : String.valueOf(result);
        return (null == base || base.length() == 0) ? text : base + " " + text;
    }

    /**
     * Cases are tried in order and the first match wins. With a first date, an amount moves it
     * forward, or else a second date gives the days between. With only a last date, a count, an
     * offset, an offset date and a delta are tried in that order; for example, a last date of 10
     * March with count 3 gives 7 March.
     */
    private Object result() {
        if (null != firstDate) {
            if (null != amount) {
                return move(firstDate, amount, 1);
            }
            if (null != secondDate) {
                return days(firstDate, secondDate);
            }
        } else if (null != lastDate) {
            if (null != count) {
                return move(lastDate, count, Calendar.DATE, -1);
            }
            if (null != offset) {
                return move(lastDate, offset, -1);
            }
            if (null != offsetDate) {
                return days(offsetDate, lastDate);
            }
            if (null != delta) {
                return move(lastDate, delta, 1);
            }
        }
        return null;
    }

    private static Long days(Date from, Date to) {
        // The millisecond difference is divided by a day and rounded, so a span of 47 hours across
        // a clock change still counts as 2 days; a negative span gives a negative count.
        return Math.round((to.getTime() - from.getTime()) / (double) DAY);
    }

    private static Date move(Date date, Measure measure, int sign) {
        int field;
        switch (measure.getUnit()) {
            case MINUTES:
                field = Calendar.MINUTE;
                break;
            case HOURS:
                field = Calendar.HOUR_OF_DAY;
                break;
            case WEEKS:
                field = Calendar.WEEK_OF_YEAR;
                break;
            case MONTHS:
                field = Calendar.MONTH;
                break;
            case YEARS:
                field = Calendar.YEAR;
                break;
            // DAYS and any other unit move by calendar date.
            default:
                field = Calendar.DATE;
                break;
        }
        // The amount is rounded to whole units before adding, so 1.6 weeks moves by 2 weeks and
        // 0.4 months by none.
        return move(date, (int) Math.round(measure.getAmount()), field, sign);
    }

    private static Date move(Date date, int amount, int field, int sign) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar.add carries into larger fields and clamps the day, so adding one month to 31
        // January gives the last day of February.
        calendar.add(field, sign * amount);
        return calendar.getTime();
    }
}
