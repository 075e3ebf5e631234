package com.brabeza;

import com.brabeza.ribbon.CellValue;
import com.brabeza.ribbon.Quantity;

/**
 * An amount of time (a duration or an amount of work) in a unit.
 */
public class Measure implements CellValue {

    /**
     * The calendar settings a measure is read with.
     */
    public static class Properties {
        private final TimeUnit defaultDurationUnit;
        /**
         * Minutes in one working day, for example 480 for 8-hour days.
         */
        private final int minutesPerDay;

        public Properties(TimeUnit defaultDurationUnit, int minutesPerDay) {
            this.defaultDurationUnit = defaultDurationUnit;
            this.minutesPerDay = minutesPerDay;
        }

        public TimeUnit getDefaultDurationUnit() {
            return defaultDurationUnit;
        }

        public int getMinutesPerDay() {
            return minutesPerDay;
        }
    }

    private final double amount;
    private final TimeUnit unit;
    private final Properties properties;
    private String displayText = null;

    public Measure(double amount, TimeUnit unit, Properties properties) {
        this.amount = amount;
        // A null unit is stored as DAYS, so getUnit never returns null.
        this.unit = unit == null ? TimeUnit.DAYS : unit;
        this.properties = properties;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Same as getAmount() (work is read in hours).
     */
    public double getValue() {
        return amount;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * Text shown instead of the amount, or null.
     */
    public String getDisplayText() {
        return displayText;
    }

    @Override
    public String toString() {
        // The display text comes from Quantity, not from displayText.
        return new Quantity(this).toDisplayString();
    }
}
