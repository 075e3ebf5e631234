package com.brabeza.ribbon;

/**
 * Program constants.
 */
public class Constants {
    /** Guard flag of a branch that never runs; stays false. */
    public static final boolean DEBUG = false;
}
