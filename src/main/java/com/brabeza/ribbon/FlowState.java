/*
 * Holds one package-wide counter, level, which starts at zero.
 */
package com.brabeza.ribbon;

public class FlowState {
    static int level = 0;
}
