/*
 * Holds one package-wide switch, bumpLevel, which starts false.
 */
package com.brabeza.ribbon;

public class FlowOptions {
    static boolean bumpLevel = false;
}
