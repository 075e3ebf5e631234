package com.brabeza.ribbon;

/**
 * Table of the TimelinePanel being loaded; the ordinal is the tab index
 */
public enum LoadState
{
    /**
     * The ordinal is the tab index, so reordering these constants changes which tab each one
     * names.
     */
    STARTING,
    ENDING,
    IN_PROGRESS,
    NONE
}
