package com.brabeza;

/**
 * How a {@link Criterion} compares the value of an item with its own values.
 */
public enum CriterionOperator {
    /**
     * Passes every item and encodes to empty text, so filters nothing.
     */
    IS_ANY_VALUE,
    EQUALS,
    NOT_EQUALS,
    IS_WITHIN,
    IS_GREATER_THAN_OR_EQUAL_TO,
    IS_LESS_THAN_OR_EQUAL_TO
}
