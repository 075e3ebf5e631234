/*
 * Builds one DecimalFormat from a pattern and the two separators passed in, and formats Double
 * values with it.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats numbers with a pattern and given separators.
 */
public class NumberFormatter {

    private final DecimalFormat format;

    public NumberFormatter(String pattern, char decimalSeparator, char groupingSeparator) {
        // Symbols other than the two separators come from the default locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        format = new DecimalFormat(pattern, symbols);
    }

    /**
     * A null value gives the empty string rather than an error.
     */
    public String format(Double value) {
        return value == null ? "" : format.format(value.doubleValue());
    }
}
