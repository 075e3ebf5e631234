package com.brabeza.ribbon;

/**
 * The five dimensions of a FilterToolBar; the ordinal indexes its selections.
 */
public enum FilterField {
    /**
     * Reordering these changes which selection each ordinal indexes.
     */
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
