package com.brabeza.ribbon;

/**
 * What DatePromptDialog asks for.
 */
public enum PromptMode {
    /**
     * Reordering these changes their ordinal values and the order values() returns.
     */
    DATE, NUMBER
}
