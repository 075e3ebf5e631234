package com.brabeza.ribbon;

/**
 * Guard flags of branches that never run; they keep their default value.
 */
public class AppFlags {
    public static boolean enabled = false;
    public static boolean flag = false;
    public static boolean debugMode = false;
    public static boolean branchFlag = false;
}
