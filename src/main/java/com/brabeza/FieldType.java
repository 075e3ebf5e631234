package com.brabeza;

/**
 * Kind of value a field holds.
 */
public enum FieldType {
    /**
     * Constants are listed in a fixed order, so each one's ordinal value depends on its position.
     * Adding a constant at the end keeps the existing ordinals.
     */
    TEXT, NUMBER, DATE, DURATION, FLAG, LINK, ENUM
}
